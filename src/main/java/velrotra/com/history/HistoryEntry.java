/*
 * Record of one saved game: six strings used by the history list, plus the remaining time as an
 * int. Every field is set once in the constructor and only read through getters. The constructor
 * takes its arguments in the order score, mode, level, image, time, id, timeLeft, which differs
 * from the order the fields are declared in.
 */
package velrotra.com.history;

public class HistoryEntry {
    private String score;
    private String mode;
    private String time;
    private String image;
    private String level;
    private String id;
    private int timeLeft;
    public HistoryEntry(String score, String mode, String level, String image, String time, String id, int timeLeft){
        this.score = score;
        this.mode = mode;
        this.level = level;
        this.image = image;
        this.time = time;
        this.id = id;
        this.timeLeft = timeLeft;
    }

    public String getScore(){
        return score;
    }
    public String getMode(){
        return mode;
    }
    public String getTime(){
        return time;
    }

    public String getImage() {
        return image;
    }

    public String getLevel() {
        return level;
    }
    public String getId(){
        return id;
    }

    public int getTimeLeft() {
        return timeLeft;
    }
}
