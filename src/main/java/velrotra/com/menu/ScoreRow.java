package velrotra.com.menu;

/**
 * One leaderboard row: rank, score and caption, all as shown text.
 */
public class ScoreRow {
    private String rank;
    private String score;
    private String caption;

    /**
     * All three are kept as shown text; nothing is parsed or checked here.
     */
    public ScoreRow(String rank, String score, String caption) {
        this.rank = rank;
        this.score = score;
        this.caption = caption;
    }

    public String getRank() {
        return rank;
    }

    public String getScore() {
        return score;
    }

    public String getCaption() {
        return caption;
    }
}
