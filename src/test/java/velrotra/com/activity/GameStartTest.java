/*
 * Starts a medium game through the GameRun helpers and checks its opening state: the level text, a
 * zero score, a tile picture in every inner cell, and tiles dealt in groups of four. Tile images
 * load asynchronously, so the test polls until the board is drawn before it counts tile kinds from
 * the board's text form.
 */
package velrotra.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import velrotra.com.GameRun;
import velrotra.com.pc2016.R;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
    /** Every inner cell of the 8 by 14 board shows a tile picture. */
    private static boolean drawn(ImageView[][] tiles) {
        // Rows 1 to 8 and columns 1 to 14 skip the border cells at index 0 and at the far edge,
        // which stay empty. The loop returns false at the first cell that is hidden or has no
        // drawable.
        for (int row = 1; row <= 8; row++) {
            for (int col = 1; col <= 14; col++) {
                if (tiles[row][col].getVisibility() != View.VISIBLE || tiles[row][col].getDrawable() == null) {
                    return false;
                }
            }
        }
        return true;
    }

    @Test
    public void newGameShowsFullBoardAtLevelOneWithScoreZero() throws Exception {
        GameRun.hostSetup();
        MainActivity activity = GameRun.startGame("trungbinh");

        assertEquals("Tầng:1", ((TextView) activity.findViewById(R.id.tVLevel)).getText().toString());
        assertEquals(0, activity.getScore());
        // trungbinh is 8 rows of 14 tiles inside an empty border.
        ImageView[][] tiles = activity.getGameView().getTiles();
        // The image loader decodes on its own threads: give a slow machine more time.
        for (int wait = 0; wait < 20 && !drawn(tiles); wait++) {
            // The loop runs at most 20 rounds; if the board is still not drawn after that, the
            // assertion below fails.
            GameRun.settle();
        }
        assertTrue(drawn(tiles));
        Map<String, Integer> kinds = new HashMap<>();
        // Each cell value in the board text becomes a key, and its value counts how often that
        // cell appears.
        for (String cell : activity.getGameView().matrixToString().split(" ")) {
            kinds.merge(cell, 1, Integer::sum);
        }
        // The 10 by 16 grid has 160 cells, and 112 of them are tiles, which leaves 48 empty cells:
        // the 32 cells of the top and bottom rows plus the 16 side cells of rows 1 to 8. remove
        // also drops the empty cells from the map, so only tile kinds are left; if there were no
        // "0" key, it would return null and the check would fail.
        assertEquals(Integer.valueOf(10 * 16 - 112), kinds.remove("0"));
        // The 112 tiles divide into 28 kinds of four tiles each.
        assertEquals(28, kinds.size());
        for (int count : kinds.values()) {
            assertEquals(4, count);
        }
    }
}
