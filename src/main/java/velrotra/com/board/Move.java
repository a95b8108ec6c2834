package velrotra.com.board;

import android.graphics.Point;

/**
 * Two points of a move: the turn points of a connecting path, or the two tiles of a hint.
 */
public class Move {
    private Point first;
    private Point second;

    /**
     * The points are stored as given, so later changes to them show in this Move.
     */
    public Move(Point first, Point second) {
        this.first = first;
        this.second = second;
    }

    public Point getFirst() {
        return first;
    }

    public Point getSecond() {
        return second;
    }
}
