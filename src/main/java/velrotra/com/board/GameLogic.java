/*
 * Holds the tile grid of a pair-matching board and the rules for linking two equal tiles and for
 * closing the gaps once a pair is gone. The grid array is taken from a BoardGenerator without
 * copying, so clearPair and the shift methods change that same array until shuffleTiles swaps in a
 * new one. findConnectingPath tries, in order, a straight or U-shaped route, a one-turn corner,
 * then two-turn routes with a vertical or a horizontal middle leg, each built on isPathClear;
 * findHint runs it over every pair. applyMove slides tiles with the four shift methods, which
 * treat the pair's cells as empty only once they hold 0, as clearPair leaves them, and it updates
 * boardView's tile views as it goes.
 */
package velrotra.com.board;

import android.graphics.Point;
import android.view.View;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Random;

import velrotra.com.activity.GameBoard;

public class GameLogic {
    /**
     * Full array size including the one-cell empty border, and the inner playable size; the
     * defaults are replaced in the constructor.
     */
    private int rows = 11, cols = 18, innerRows = rows - 2, innerCols = cols - 2;
    private GameBoard boardView;
    /**
     * Scratch list shared by the four shift methods; each clears it before collecting the values
     * it moves.
     */
    private ArrayList<Integer> removedValues = new ArrayList<>();
    private int[][] grid;
    /**
     * Picks the random shift type in applyMove.
     */
    private Random random;

    public GameLogic(BoardGenerator generator, GameBoard boardView) {
        this.grid = generator.getGrid();
        rows = generator.getRows();
        cols = generator.getCols();
        innerRows = rows - 2;
        innerCols = cols - 2;

        this.boardView = boardView;
        random = new Random();
    }

    // Inner cells are numbered row by row starting at 1; returns the first connectable pair found.
    public ArrayList<Move> findHint() {
        Point a, b;
        // Number i maps to row i/innerCols+1 and column i%innerCols, except multiples of
        // innerCols, which end their row: with 16 columns, 17 is (2,1) and 32 is (2,16).
        for (int i = 1; i <= innerRows * innerCols; i++) {
            if (i % innerCols == 0) a = new Point(i / innerCols, innerCols);
            else
                a = new Point(i / innerCols + 1, i - i / innerCols * innerCols);
            // j starts after i, so each unordered pair is tested once; the scan is quadratic in
            // the cell count.
            for (int j = i + 1; j <= innerRows * innerCols; j++) {
                if (j % innerCols == 0) b = new Point(j / innerCols, innerCols);
                else
                    b = new Point(j / innerCols + 1, j - j / innerCols * innerCols);
                // Only equal nonzero values are tried, since findConnectingPath would also accept
                // two empty cells.
                if (grid[a.x][a.y] == grid[b.x][b.y] && grid[a.x][a.y] != 0) {
                    Move route = findConnectingPath(a.x, a.y, b.x, b.y);
                    if (route != null) {
                        // The hint holds the route's turning points first, then the two tiles;
                        // null comes back when no pair on the board can be linked.
                        ArrayList<Move> hint = new ArrayList<Move>();
                        hint.add(route);
                        hint.add(new Move(a, b));
                        return hint;
                    }
                }
            }
        }
        return null;
    }

    public void pushTowardCenterVertical(Point a) {
        int midRow = innerRows / 2;
        // Rows midRow and midRow+1 already count as the centre, so nothing moves. With 9 inner
        // rows midRow is 4: a tile at row 2 pulls rows 3..4 up into it, leaving the gap at row 4;
        // one at row 7 pulls rows 6..5 down, leaving the gap at row 5.
        if (a.x == midRow || a.x == midRow + 1) return;
        if (a.x < midRow) {
            shiftDown(a, midRow);
        } else {
            shiftUp(a, midRow + 1);
        }
    }

    /**
     * Compacts the column below a toward a: cells a.x+1..destRow are emptied, then their nonzero
     * values are written from a.x downward. a's own cell is overwritten, so a must already be
     * cleared.
     */
    public void shiftDown(Point a, int destRow) {
        removedValues.clear();
        for (int i = a.x + 1; i <= destRow; i++) {
            if (grid[i][a.y] != 0)
                removedValues.add(grid[i][a.y]);
            grid[i][a.y] = 0;
            // Cells are hidden as they are emptied; only the refilled ones are shown again, so the
            // empties left at the far end stay hidden.
            boardView.getTiles()[i][a.y].setVisibility(View.INVISIBLE);
        }
        // Nonzero values keep their order, so gaps inside the range are squeezed out too: with
        // a.x=2, destRow=5 and values 0,7,0 in rows 3..5, row 2 gets 7 and rows 3..5 end up empty.
        for (int i = 0; i < removedValues.size(); i++) {
            grid[a.x + i][a.y] = removedValues.get(i);
            // Each moved value gets its image reloaded into its new tile view, sized to the
            // board's tile size.
            Picasso.with(boardView.getMainActivity()).load(boardView.resIdFor(grid[a.x + i][a.y])).resize(boardView.getTileWidth(), boardView.getTileHeight()).into(boardView.getTiles()[a.x + i][a.y]);
            boardView.getTiles()[a.x + i][a.y].setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only zeroes the two grid cells; tile views are left as they are.
     */
    public void clearPair(Point a, Point b) {
        grid[a.x][a.y] = 0;
        grid[b.x][b.y] = 0;
    }

    /**
     * Slides tiles into the gaps left by a removed pair; types 1 and 2, and any value of 0 or
     * below, change nothing. In each shift case, when both cells lie on the line being shifted and
     * one cell's range covers the other, only that one is shifted: a single compaction closes both
     * gaps, since the other cell is zero and skipped, and a second shift from its old cell would
     * move the wrong tiles. Otherwise both are shifted.
     */
    public void applyMove(Point a, Point b, int moveType) {
        int type = moveType;
        // Values above 18 pick a random shift type from a band of four
        if (moveType > 18) {
            // Each band of three maps to four types, that is two shift cases: 20 gives 3..6,
            // either pull-up or pull-down; anything above 30 gives 1..18, including the no-move
            // types.
            if (moveType > 18 && moveType <= 21)
                type = random.nextInt(4) + 3;
            else if (moveType > 21 && moveType <= 24)
                type = random.nextInt(4) + 7;
            else if (moveType > 24 && moveType <= 27)
                type = random.nextInt(4) + 11;
            else if (moveType > 27 && moveType <= 30)
                type = random.nextInt(4) + 15;
            else
                type = random.nextInt(18) + 1;
        }
        switch (type) {
            case 1:
            case 2:
                break;

            case 3:
            case 4:
                // Tiles below each gap move up and empties gather at the bottom inner row; in one
                // column only the upper cell is shifted, as its range already covers the lower
                // one.
                if (a.y == b.y) {
                    if (a.x < b.x) {
                        shiftDown(a, innerRows);
                        break;
                    }
                } else
                    shiftDown(a, innerRows);
                shiftDown(b, innerRows);
                break;

            case 5:
            case 6:
                // Tiles above move down and empties gather at row 1; in one column only the lower
                // cell is shifted.
                if (a.y == b.y) {
                    if (a.x >= b.x) {
                        shiftUp(a, 1);
                        break;
                    }
                } else
                    shiftUp(a, 1);
                shiftUp(b, 1);
                break;

            case 7:
            case 8:
                // Tiles to the right move left and empties gather at the last inner column; in one
                // row only the left cell is shifted.
                if (a.x == b.x) {
                    if (a.y < b.y) {
                        shiftRight(a, innerCols);
                        break;
                    }
                } else
                    shiftRight(a, innerCols);
                shiftRight(b, innerCols);
                break;

            case 9:
            case 10:
                // Tiles to the left move right and empties gather at column 1; in one row only the
                // right cell is shifted.
                if (a.x == b.x) {
                    if (a.y >= b.y) {
                        shiftLeft(a, 1);
                        break;
                    }
                } else
                    shiftLeft(a, 1);
                shiftLeft(b, 1);
                break;

            case 11:
            case 12:
                // Gaps move to the middle columns. In one row, both in the left half shift only
                // the leftmost, both in the right half only the rightmost, and one in each half
                // shifts both, as their ranges do not overlap.
                if (a.x == b.x) {
                    if ((a.y <= innerCols / 2 && b.y <= innerCols / 2)) {
                        if (a.y < b.y) {
                            pushTowardCenterHorizontal(a);
                            break;
                        }
                    } else if ((a.y <= innerCols / 2 || b.y <= innerCols / 2)) {
                        pushTowardCenterHorizontal(a);
                    } else {
                        if (a.y > b.y) {
                            pushTowardCenterHorizontal(a);
                            break;
                        }
                    }
                } else
                    pushTowardCenterHorizontal(a);
                pushTowardCenterHorizontal(b);
                break;

            case 13:
            case 14:
                // Gaps move to the outer columns. In one row, both in the left half shift only the
                // rightmost, both in the right half only the leftmost, and one in each half shifts
                // both.
                if (a.x == b.x) {
                    if (a.y <= innerCols / 2 && b.y <= innerCols / 2) {
                        if (a.y > b.y) {
                            pushToEdgeHorizontal(a);
                            break;
                        }
                    } else if (a.y <= innerCols / 2 || b.y <= innerCols / 2) {
                        pushToEdgeHorizontal(a);
                    } else {
                        if (a.y < b.y) {
                            pushToEdgeHorizontal(a);
                            break;
                        }
                    }
                } else
                    pushToEdgeHorizontal(a);
                pushToEdgeHorizontal(b);
                break;

            case 15:
            case 16:
                // Gaps move to the middle rows; in one column the upper cell is shifted when both
                // are in the top half, the lower one when both are in the bottom half, and both
                // otherwise.
                if (a.y == b.y) {
                    if (a.x <= innerRows / 2 && b.x <= innerRows / 2) {
                        if (a.x < b.x) {
                            pushTowardCenterVertical(a);
                            break;
                        }
                    } else if ((a.x <= innerRows / 2 || b.x <= innerRows / 2)) {
                        pushTowardCenterVertical(a);
                    } else {
                        if (a.x > b.x) {
                            pushTowardCenterVertical(a);
                            break;
                        }
                    }
                } else
                    pushTowardCenterVertical(a);
                pushTowardCenterVertical(b);
                break;

            case 17:
            case 18:
                // Gaps move to the top and bottom rows; in one column the lower cell is shifted
                // when both are in the top half, the upper one when both are in the bottom half,
                // and both otherwise.
                if (a.y == b.y) {
                    if (a.x <= innerRows / 2 && b.x <= innerRows / 2) {
                        if (a.x > b.x) {
                            pushToEdgeVertical(a);
                            break;
                        }
                    } else if (a.x <= innerRows / 2 || b.x <= innerRows / 2) {
                        pushToEdgeVertical(a);
                    } else {
                        if (a.x < b.x) {
                            pushToEdgeVertical(a);
                            break;
                        }
                    }
                } else
                    pushToEdgeVertical(a);
                pushToEdgeVertical(b);
                break;
        }
    }

    /**
     * Checks only the cells strictly between the two ends, so the ends may hold tiles and adjacent
     * cells always pass. Points on one row compare columns; otherwise the points are taken to
     * share column y1, and y2 is not read.
     */
    public boolean isPathClear(int x1, int y1, int x2, int y2) {
        if (x1 == x2) {
            for (int i = Math.min(y1, y2) + 1; i < Math.max(y1, y2); i++) {
                if (grid[x1][i] != 0)
                    return false;
            }
            return true;
        } else {
            for (int i = Math.min(x1, x2) + 1; i < Math.max(x1, x2); i++) {
                if (grid[i][y1] != 0)
                    return false;
            }
            return true;
        }
    }

    /**
     * For two cells on one row or column: a clear straight line returns the two cells themselves.
     * Otherwise it looks for a U-shaped detour, stepping away from x1 row by row, first down to
     * the bottom border row, then up to row 0. It returns the two turning cells once both corners
     * are empty and the crossing segment is clear; the empty border rows let the detour run
     * outside the tiles.
     */
    public Move findLinePath(int x1, int y1, int x2, int y2) {
        if (x1 == x2) {
            if (isPathClear(x1, y1, x2, y2)) {
                return new Move(new Point(x1, y1), new Point(x2, y2));
            } else {
                // A tile in either end column at row i blocks every farther row, so the downward
                // scan stops.
                for (int i = x1 + 1; i < rows; i++) {
                    if (grid[i][Math.min(y1, y2)] != 0 || grid[i][Math.max(y1, y2)] != 0)
                        break;
                    if (isPathClear(i, Math.min(y1, y2), i, Math.max(y1, y2)))
                        return new Move(new Point(i, Math.min(y1, y2)), new Point(i, Math.max(y1, y2)));
                }
                // Going up, a tile in the lower-numbered column ends this direction, while one in
                // the other column returns null at once.
                for (int i = x1 - 1; i >= 0; i--) {
                    if (grid[i][Math.min(y1, y2)] != 0)
                        break;
                    else if (grid[i][Math.max(y1, y2)] != 0)
                        return null;
                    if (isPathClear(i, Math.min(y1, y2), i, Math.max(y1, y2)))
                        return new Move(new Point(i, Math.min(y1, y2)), new Point(i, Math.max(y1, y2)));
                }
            }
            return null;
        } else {
            // Same column: the same search runs over columns, first rightward to the last border
            // column, then leftward to column 0.
            if (isPathClear(x1, y1, x2, y2)) {
                return new Move(new Point(x1, y1), new Point(x2, y2));
            } else {
                for (int i = y1 + 1; i < cols; i++) {
                    if (grid[Math.min(x1, x2)][i] != 0 || grid[Math.max(x1, x2)][i] != 0)
                        break;
                    if (isPathClear(Math.min(x1, x2), i, Math.max(x1, x2), i))
                        return new Move(new Point(Math.min(x1, x2), i), new Point(Math.max(x1, x2), i));
                }
                for (int i = y1 - 1; i >= 0; i--) {
                    if (grid[Math.min(x1, x2)][i] != 0)
                        break;
                    else if (grid[Math.max(x1, x2)][i] != 0)
                        return null;
                    if (isPathClear(Math.min(x1, x2), i, Math.max(x1, x2), i))
                        return new Move(new Point(Math.min(x1, x2), i), new Point(Math.max(x1, x2), i));
                }
            }
            return null;
        }
    }

    /**
     * Collects the nonzero inner values row by row and scatters them over randomly chosen distinct
     * inner cells, using the same numbering as findHint; cells not drawn stay 0, so the count of
     * each value is kept. grid becomes a new array, so the generator's array no longer sees later
     * changes, and no tile view is touched here.
     */
    public void shuffleTiles() {
        ArrayList<Integer> linear = new ArrayList<>();
        for (int i = 1; i < rows - 1; i++) {
            for (int j = 1; j < cols - 1; j++) {
                if (grid[i][j] != 0)
                    linear.add(grid[i][j]);
            }
        }
        grid = new int[rows][cols];
        ArrayList<Integer> numbers = new ArrayList<>();
        for (int i = 1; i <= innerRows * innerCols; i++) {
            numbers.add(i);
        }
        Random rand = new Random();
        for (int i = 0; i < linear.size(); i++) {
            int index = rand.nextInt(numbers.size());
            int value = numbers.get(index);
            if (value % innerCols == 0) {
                grid[value / innerCols][innerCols] = linear.get(i);
            } else {
                grid[value / innerCols + 1][value - value / innerCols * innerCols] = linear.get(i);
            }
            numbers.remove(index);
        }
    }

    /**
     * The top half, midRow included, sends the gap to row 1 by pulling the tiles above it down;
     * the bottom half sends it to the last inner row by pulling the tiles below it up.
     */
    public void pushToEdgeVertical(Point a) {
        int midRow = innerRows / 2;
        if (a.x <= midRow) shiftUp(a, 1);
        else shiftDown(a, innerRows);
    }

    /**
     * Rows a.x-1 up to destRow are emptied and their nonzero values are rewritten from a.x upward,
     * so empties gather next to destRow. With a.x=5, destRow=1 and values 3,0,8,0 in rows 4..1,
     * rows 5 and 4 get 3 and 8, and rows 3..1 are empty.
     */
    public void shiftUp(Point a, int destRow) {
        removedValues.clear();
        for (int i = a.x - 1; i >= destRow; i--) {
            if (grid[i][a.y] != 0)
                removedValues.add(grid[i][a.y]);
            grid[i][a.y] = 0;
            boardView.getTiles()[i][a.y].setVisibility(View.INVISIBLE);
        }
        for (int i = 0; i < removedValues.size(); i++) {
            grid[a.x - i][a.y] = removedValues.get(i);
            Picasso.with(boardView.getMainActivity()).load(boardView.resIdFor(grid[a.x - i][a.y])).resize(boardView.getTileWidth(), boardView.getTileHeight()).into(boardView.getTiles()[a.x - i][a.y]);
            boardView.getTiles()[a.x - i][a.y].setVisibility(View.VISIBLE);
        }
    }

    /**
     * One-turn route: the points are ordered by column, then corner (a.x, b.y) is tried before
     * (b.x, a.y); the corner must be empty and both legs clear. With a=(2,3) and b=(5,7) the first
     * corner is (2,7). The Move holds the corner twice.
     */
    public Move findCornerPath(int x1, int y1, int x2, int y2) {
        Point a, b;
        if (y1 < y2) {
            a = new Point(x1, y1);
            b = new Point(x2, y2);
        } else {
            a = new Point(x2, y2);
            b = new Point(x1, y1);
        }
        if (isPathClear(a.x, a.y, a.x, b.y)
                && isPathClear(a.x, b.y, b.x, b.y) && grid[a.x][b.y] == 0) {
            return new Move(new Point(a.x, b.y), new Point(a.x, b.y));
        } else if (isPathClear(a.x, a.y, b.x, a.y)
                && isPathClear(b.x, a.y, b.x, b.y) && grid[b.x][a.y] == 0) {
            return new Move(new Point(b.x, a.y), new Point(b.x, a.y));
        }
        return null;
    }

    /**
     * Columns midCol and midCol+1 count as the centre. Left of them, the tiles up to midCol are
     * pulled left into a; right of them, the tiles down to midCol+1 are pulled right into a.
     */
    public void pushTowardCenterHorizontal(Point a) {
        int midCol = innerCols / 2;
        if (a.y == midCol || a.y == midCol + 1) return;
        if (a.y < midCol) {
            shiftRight(a, midCol);
        } else {
            shiftLeft(a, midCol + 1);
        }
    }

    /**
     * Columns a.y+1..destCol are emptied and their nonzero values are rewritten from a.y
     * rightward, so tiles move left and empties gather at destCol; a destCol at or left of a.y
     * moves nothing.
     */
    public void shiftRight(Point a, int destCol) {
        removedValues.clear();
        for (int i = a.y + 1; i <= destCol; i++) {
            if (grid[a.x][i] != 0)
                removedValues.add(grid[a.x][i]);
            grid[a.x][i] = 0;
            boardView.getTiles()[a.x][i].setVisibility(View.INVISIBLE);
        }
        for (int i = 0; i < removedValues.size(); i++) {
            grid[a.x][a.y + i] = removedValues.get(i);
            Picasso.with(boardView.getMainActivity()).load(boardView.resIdFor(grid[a.x][a.y + i])).resize(boardView.getTileWidth(), boardView.getTileHeight()).into(boardView.getTiles()[a.x][a.y + i]);
            boardView.getTiles()[a.x][a.y + i].setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the live array, which shuffleTiles may have replaced.
     */
    public int[][] getGrid() {
        return this.grid;
    }

    /**
     * Two-turn route whose middle leg runs along column i: from a along row a.x to column i, along
     * column i to row b.x, then along row b.x to b. Columns are scanned right of a up to the last
     * border column, then left down to column 0, and each direction stops at the first tile in a's
     * row. The returned Move holds the two turning cells.
     */
    public Move findHorizontalPath(int x1, int y1, int x2, int y2) {
        Point a, b;
        if (y1 < y2) {
            a = new Point(x1, y1);
            b = new Point(x2, y2);
        } else {
            a = new Point(x2, y2);
            b = new Point(x1, y1);
        }
        for (int i = a.y + 1; i < cols; i++) {
            if (grid[a.x][i] != 0)
                break;
            // i equal to b.y is skipped because the second turn would be b's own cell; the
            // leftward scan needs no such check, since b.y is never left of a.y.
            if (i != b.y && isPathClear(a.x, i, b.x, i) &&
                    isPathClear(b.x, i, b.x, b.y) && grid[b.x][i] == 0) {
                return new Move(new Point(a.x, i), new Point(b.x, i));
            }
        }
        for (int i = a.y - 1; i >= 0; i--) {
            if (grid[a.x][i] != 0)
                break;
            if (isPathClear(a.x, i, b.x, i) &&
                    isPathClear(b.x, i, b.x, b.y) && grid[b.x][i] == 0) {
                return new Move(new Point(a.x, i), new Point(b.x, i));
            }
        }
        return null;
    }

    /**
     * The left half, midCol included, sends the gap to column 1; the right half sends it to the
     * last inner column.
     */
    public void pushToEdgeHorizontal(Point a) {
        int midCol = innerCols / 2;
        if (a.y <= midCol) shiftLeft(a, 1);
        else shiftRight(a, innerCols);
    }

    /**
     * Columns a.y-1 down to destCol are emptied and their nonzero values are rewritten from a.y
     * leftward, so tiles move right and empties gather at destCol.
     */
    public void shiftLeft(Point a, int destCol) {
        removedValues.clear();
        for (int i = a.y - 1; i >= destCol; i--) {
            if (grid[a.x][i] != 0)
                removedValues.add(grid[a.x][i]);
            grid[a.x][i] = 0;
            boardView.getTiles()[a.x][i].setVisibility(View.INVISIBLE);
        }
        for (int i = 0; i < removedValues.size(); i++) {
            grid[a.x][a.y - i] = removedValues.get(i);
            Picasso.with(boardView.getMainActivity()).load(boardView.resIdFor(grid[a.x][a.y - i])).resize(boardView.getTileWidth(), boardView.getTileHeight()).into(boardView.getTiles()[a.x][a.y - i]);
            boardView.getTiles()[a.x][a.y - i].setVisibility(View.VISIBLE);
        }
    }

    /**
     * Two-turn route whose middle leg runs along row i: from a along its column to row i, across
     * row i to column b.y, then along that column to b. Rows are scanned below a to the bottom
     * border, then above it to row 0, and each direction stops at the first tile in a's column.
     * Row b.x is skipped, since the second turn would be b itself.
     */
    public Move findVerticalPath(int x1, int y1, int x2, int y2) {
        Point a, b;
        if (y1 < y2) {
            a = new Point(x1, y1);
            b = new Point(x2, y2);
        } else {
            a = new Point(x2, y2);
            b = new Point(x1, y1);
        }
        for (int i = a.x + 1; i < rows; i++) {
            if (grid[i][a.y] != 0)
                break;
            if (i != b.x && isPathClear(i, a.y, i, b.y) &&
                    isPathClear(i, b.y, b.x, b.y) && grid[i][b.y] == 0) {
                return new Move(new Point(i, a.y), new Point(i, b.y));
            }
        }
        for (int i = a.x - 1; i >= 0; i--) {
            if (grid[i][a.y] != 0)
                break;
            if (i != b.x && isPathClear(i, a.y, i, b.y) &&
                    isPathClear(i, b.y, b.x, b.y) && grid[i][b.y] == 0) {
                return new Move(new Point(i, a.y), new Point(i, b.y));
            }
        }
        return null;
    }

    /**
     * Returns a Move of turning cells for a route of at most two turns, or null when the cells
     * coincide, hold different values or cannot be linked. It checks only that the values are
     * equal, so two empty cells can also be linked; findHint rules that out. Straight or U routes
     * are tried only when the cells share a row or column, then one corner, then the two searches
     * with a middle leg.
     */
    public Move findConnectingPath(int x1, int y1, int x2, int y2) {
        if (x1 == x2 && y1 == y2)
            return null;
        if (grid[x1][y1] == grid[x2][y2]) {
            Move path = null;
            if (x1 == x2 || y1 == y2)
                path = findLinePath(x1, y1, x2, y2);
            if (path != null)
                return path;
            path = findCornerPath(x1, y1, x2, y2);
            if (path != null)
                return path;

            path = findHorizontalPath(x1, y1, x2, y2);
            if (path != null)
                return path;
            return findVerticalPath(x1, y1, x2, y2);
        }
        return null;
    }
}
