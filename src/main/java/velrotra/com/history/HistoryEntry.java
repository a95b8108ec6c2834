package velrotra.com.history;

/**
 * One saved game record; score and time are kept as text for direct display.
 */
public class HistoryEntry {
    private String score;
    private String mode;
    private String time;
    private String image;
    private String level;
    private String name;
    private int rank;
    /**
     * Parameter order differs from field order: level comes before image, then time; callers must
     * follow this order.
     */
    public HistoryEntry(String score, String mode, String level, String image, String time, String name, int rank){
        this.score = score;
        this.mode = mode;
        this.level = level;
        this.image = image;
        this.time = time;
        this.name = name;
        this.rank = rank;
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
    public String getName(){
        return name;
    }

    public int getRank() {
        return rank;
    }
}
