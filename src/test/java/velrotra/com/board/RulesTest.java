/*
 * Checks the board rules on their own: the path that joins two tiles, shuffling, time limits, tile
 * layout, reading a saved grid from text, and reading leaderboard records. The board helper builds
 * a GameLogic over a hand-made 4 by 4 grid. The turns helper reduces a Move to its two turn
 * points, so each path check compares one short string.
 */
package velrotra.com.board;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import velrotra.com.GameRun;
import velrotra.com.activity.LeaderboardActivity;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /** A 4 by 4 board inside its border, with the given {row, col, kind} cells. */
    private static GameLogic board(int[]... cells) {
        // A 6 by 6 grid gives the 4 by 4 board a one-cell border on every side, and cells that are
        // not listed stay 0, which means empty.
        int[][] grid = new int[6][6];
        for (int[] cell : cells) {
            grid[cell[0]][cell[1]] = cell[2];
        }
        BoardGenerator generator = new BoardGenerator(4, 4);
        // The hand-made grid replaces the generator's own grid, so the test controls exactly which
        // cells hold tiles.
        generator.setGrid(grid);
        return new GameLogic(generator, null);
    }

    private static String turns(Move move) {
        // The asserts below show that x is the row and y the column: the U path round the top
        // border gives turns in row 0.
        return move.getFirst().x + "," + move.getFirst().y + " " + move.getSecond().x + "," + move.getSecond().y;
    }

    @Test
    public void pathShapesAndBlockedPair() {
        // Straight, with an empty cell between.
        assertEquals("1,1 1,3", turns(board(new int[] {1, 1, 5}, new int[] {1, 3, 5}).findConnectingPath(1, 1, 1, 3)));
        // U round the top border, over two other tiles and with the way below closed.
        GameLogic u = board(new int[] {1, 1, 5}, new int[] {1, 2, 6}, new int[] {1, 3, 7}, new int[] {1, 4, 5},
                new int[] {2, 1, 8});
        // The ends are passed in the order (1,4) then (1,1), yet the turns come out in the order
        // (0,1), (0,4). The expected order of the turns does not follow the order of the
        // arguments.
        assertEquals("0,1 0,4", turns(u.findConnectingPath(1, 4, 1, 1)));
        // One bend, the corner held twice.
        assertEquals("2,3 2,3", turns(board(new int[] {2, 1, 5}, new int[] {4, 3, 5}).findConnectingPath(2, 1, 4, 3)));
        // Two bends, both corners taken.
        GameLogic z = board(new int[] {2, 1, 5}, new int[] {4, 3, 5}, new int[] {2, 3, 6}, new int[] {4, 1, 7});
        // With (2,3) and (4,1) taken, the path has to cross column 2, bending at (2,2) and again
        // at (4,2).
        assertEquals("2,2 4,2", turns(z.findConnectingPath(2, 1, 4, 3)));
        // Walled in on all four sides; also the same cell and two kinds never join.
        GameLogic walled = board(new int[] {2, 2, 5}, new int[] {4, 4, 5}, new int[] {1, 2, 6},
                new int[] {3, 2, 7}, new int[] {2, 1, 8}, new int[] {2, 3, 9});
        // The tiles at (1,2), (3,2), (2,1) and (2,3) close in all four sides of (2,2), so no path
        // exists even though the other 5 is free.
        assertNull(walled.findConnectingPath(2, 2, 4, 4));
        assertNull(walled.findConnectingPath(2, 2, 2, 2));
        // The cell (1,2) is next to (2,2) but holds kind 6 rather than 5, so the two tiles do not
        // join.
        assertNull(walled.findConnectingPath(2, 2, 1, 2));
    }

    private static int[] counts(int[][] grid) {
        // Any cell value of 40 or more, or below 0, throws here, so every count also checks the
        // range of the cell values.
        int[] counts = new int[40];
        for (int[] row : grid) {
            for (int cell : row) {
                counts[cell]++;
            }
        }
        return counts;
    }

    @Test
    public void shuffleKeepsEveryTileInsideTheBorder() {
        BoardGenerator generator = new BoardGenerator(8, 14);
        // Two inner cells are emptied, so the shuffle must keep the number of empty cells as well
        // as the number of each tile kind.
        generator.getGrid()[3][5] = 0;
        generator.getGrid()[7][2] = 0;
        GameLogic logic = new GameLogic(generator, null);
        int[] before = counts(logic.getGrid());
        logic.shuffleTiles();
        // The same count of each value, including 0, before and after the shuffle means no tile
        // was lost, added or changed in kind.
        assertArrayEquals(before, counts(logic.getGrid()));
        for (int i = 0; i < 16; i++) {
            assertEquals(0, logic.getGrid()[0][i] + logic.getGrid()[9][i]);
        }
        for (int i = 0; i < 10; i++) {
            assertEquals(0, logic.getGrid()[i][0] + logic.getGrid()[i][15]);
        }
    }

    @Test
    public void timeLimitsByDifficultyAndLevelBand() {
        // The checked levels sit on both sides of 18/19 and 50/51. For example, kho gives 420 at
        // level 18 and 419 at level 19, and 388 at level 50 and 375 at level 51, so moving a band
        // edge changes these results.
        assertEquals(590, TimeLimits.computeTimeLimit(1, "kho"));
        assertEquals(420, TimeLimits.computeTimeLimit(18, "kho"));
        assertEquals(419, TimeLimits.computeTimeLimit(19, "kho"));
        assertEquals(388, TimeLimits.computeTimeLimit(50, "kho"));
        assertEquals(375, TimeLimits.computeTimeLimit(51, "kho"));
        assertEquals(471, TimeLimits.computeTimeLimit(1, "trungbinh"));
        assertEquals(317, TimeLimits.computeTimeLimit(19, "trungbinh"));
        assertEquals(270, TimeLimits.computeTimeLimit(51, "trungbinh"));
        assertEquals(117, TimeLimits.computeTimeLimit(1, "de"));
        // Both de and cucde give 60 at level 19.
        assertEquals(60, TimeLimits.computeTimeLimit(19, "de"));
        assertEquals(98, TimeLimits.computeTimeLimit(1, "cucde"));
        assertEquals(64, TimeLimits.computeTimeLimit(18, "cucde"));
        assertEquals(60, TimeLimits.computeTimeLimit(19, "cucde"));
    }

    private static String layout(TileLayout l) {
        // The layout string is tile width, tile height, x offset and y offset, joined by dashes.
        return l.getTileWidth() + "-" + l.getTileHeight() + "-" + l.getOffsetX() + "-" + l.getOffsetY();
    }

    @Test
    public void layoutTableAgreesWithComputedFallback() {
        LayoutCalculator calculator = new LayoutCalculator();
        // Screens are given as width and height in pixels, and boards as rows and columns.
        int[][] screens = {{1180, 660}, {725, 435}, {1679, 1001}};
        int[][] boards = {{9, 16}, {8, 14}, {6, 10}, {6, 8}};
        for (int[] screen : screens) {
            for (int[] board : boards) {
                TileLayout table = calculator.lookupLayout(screen[0], screen[1], board[0], board[1]);
                TileLayout computed = calculator.computeLayout(screen[0], screen[1], board[0], board[1]);
                // Only the 9 by 16 and 8 by 14 boards must match the computed layout exactly.
                if (board[0] > 6) {
                    assertEquals(layout(computed), layout(table));
                } else {
                    // The small boards keep smaller tiles than would fit, centred the same way.
                    assertEquals(table.getTileWidth(), table.getTileHeight());
                    // Whatever tile size the table picks, the board is centred. For example, 1180
                    // wide minus 8 columns of tiles, halved, gives the x offset.
                    assertEquals((screen[0] - board[1] * table.getTileWidth()) / 2.0f, table.getOffsetX(), 0);
                    assertEquals((screen[1] - board[0] * table.getTileHeight()) / 2.0f, table.getOffsetY(), 0);
                }
            }
        }
        // On an 800 by 432 screen, 8 rows of 54 fill the height exactly, so the y offset is 0.
        // Then (800 - 14 * 54) / 2 = 22 gives the x offset.
        assertEquals("54-54-22.0-0.0", layout(calculator.lookupLayout(800, 432, 8, 14)));
    }

    @Test
    public void parseGridForEachBoardSizeAndUnknownSize() {
        // These are the four board sizes with their borders included, and their cell counts (198,
        // 160, 80, 96) all differ. That lets parseGrid pick the shape from the number of values
        // alone.
        int[][] sizes = {{11, 18}, {10, 16}, {8, 10}, {8, 12}};
        for (int[] size : sizes) {
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < size[0] * size[1]; i++) {
                // Taking i % 37 keeps every value small while still letting a test tell cells
                // apart.
                text.append(i % 37).append(' ');
            }
            int[][] grid = SettingsUtil.parseGrid(text.toString());
            assertEquals(size[0], grid.length);
            assertEquals(size[1], grid[0].length);
            // The grid is read row by row, so cell (2,3) holds value number 2 * cols + 3; on the
            // 10 by 16 board that is 35.
            assertEquals((2 * size[1] + 3) % 37, grid[2][3]);
        }
        // Five values match no board size, so parseGrid gives a single cell holding 0.
        assertEquals("[[0]]", Arrays.deepToString(SettingsUtil.parseGrid("1 2 3 4 5")));
    }

    @Test
    public void leaderboardRecordsParsedSkippingBrokenOnes() {
        // The stored records are: one with no fields, one whose level carries the "Tầng:" prefix,
        // one with a plain number, and one marked kho.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putString("score1", "abc").putString("score2", "30|Tầng:2|trungbinh")
                .putString("score3", "40|7|trungbinh").putString("score4", "25|Tầng:4|kho")
                .putString("stt", "5").commit();
        LeaderboardActivity board = Robolectric.buildActivity(LeaderboardActivity.class).setup().get();
        // Tasks posted to the main thread run here before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The rows come out highest score first and are renumbered from 1. The record "abc" is
        // skipped, the level prefix is stripped, and the kho record does not appear among the rows
        // shown.
        assertEquals("[STT Điểm Tầng, 1 40 7, 2 30 2]", GameRun.leaderboardRows(board).toString());
    }
}
