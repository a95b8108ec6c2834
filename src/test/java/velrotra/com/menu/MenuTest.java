/*
 * Drives the menu screen through the GameRun helpers. Each difficulty opens a board of its size,
 * with the tile set chosen by the check box. A saved game is listed with its details and resumes
 * with the same board, score, level and timer. Tapping an app card opens a store address, or a web
 * address when the host is set up that way.
 */
package velrotra.com.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import velrotra.com.GameRun;
import velrotra.com.activity.MainActivity;
import velrotra.com.pc2016.R;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    @Before
    public void setUp() {
        GameRun.hostSetup();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void difficultyTapOpensBoardOfItsSizeWithChosenTileSet() throws Exception {
        String[] difficulties = {"cucde", "de", "trungbinh", "kho"};
        int[][] sizes = {{6, 8}, {6, 10}, {8, 14}, {9, 16}};
        for (int i = 0; i < difficulties.length; i++) {
            // A fresh menu is launched for each round, yet the check box state carries over from
            // one round to the next.
            Activity menu = GameRun.launch().get();
            // The tile set box flips on every other round: hicon, icon, hicon, icon.
            menu.findViewById(R.id.checkHuyenThoai).performClick();
            // Difficulty buttons are found by a tag equal to the difficulty key.
            menu.getWindow().getDecorView().findViewWithTag(difficulties[i]).performClick();
            MainActivity game = GameRun.<MainActivity>follow(menu).get();

            // The tile array has a border cell on each side, so the 6 by 8 board gives an 8 by 10
            // array.
            assertEquals(sizes[i][0] + 2, game.getGameView().getTiles().length);
            assertEquals(sizes[i][1] + 2, game.getGameView().getTiles()[0].length);
            int firstTile = i % 2 == 0 ? R.drawable.hicon1 : R.drawable.icon1;
            // resIdFor(1) shows which tile set the game took: hicon on rounds 0 and 2, icon on
            // rounds 1 and 3.
            assertEquals(firstTile, game.getGameView().resIdFor(1));
        }
    }

    @Test
    public void savedGameIsListedAndResumesWhereItWasSaved() throws Exception {
        ActivityController<MenuActivity> menu = GameRun.launch();
        menu.get().getWindow().getDecorView().findViewWithTag("de").performClick();
        // The menu is paused and stopped, as happens when the game screen opens over it.
        menu.pause().stop();
        MainActivity game = GameRun.<MainActivity>follow(menu.get()).get();
        // Joining one pair is what gives the score of 20 checked later.
        Point[] pair = GameRun.joinablePair(game);
        GameRun.tap(game, pair[0]);
        GameRun.tap(game, pair[1]);
        GameRun.settle();
        // An odd progress value lets the resume check tell the saved timer apart from a fresh one.
        game.getTimerBar().setProgress(777);
        String board = game.getGameView().matrixToString();

        game.findViewById(R.id.btnSave).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(game.isFinishing());
        // The menu is brought back through its lifecycle so it shows the saved game.
        menu.restart().start().resume();
        GameRun.settle();

        assertEquals("20", text(menu.get(), R.id.tVDiemS));
        // The difficulty key de is shown by its display name.
        assertEquals("Dễ", text(menu.get(), R.id.tVMode));
        assertEquals("1", text(menu.get(), R.id.tVLevelS));
        assertEquals("Cổ điển", text(menu.get(), R.id.tVHinhAnh));
        // The time is expected as two digits, two digits and four digits joined by dashes, then
        // hours and minutes.
        assertTrue(text(menu.get(), R.id.tvTime).matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d"));

        // The check box is flipped before resuming; the resumed game below must still match its
        // saved state.
        menu.get().findViewById(R.id.checkHuyenThoai).performClick();
        menu.get().findViewById(R.id.van).performClick();
        menu.pause().stop();
        MainActivity resumed = GameRun.<MainActivity>follow(menu.get()).get();
        assertEquals(board, resumed.getGameView().matrixToString());
        assertEquals(20, resumed.getScore());
        assertEquals("Tầng:1", text(resumed, R.id.tVLevel));
        assertEquals(777, resumed.getTimerBar().getProgress());

        menu.restart().start().resume();
        GameRun.settle();
        // Once the game has been resumed, the saved-game entry is gone from the menu.
        assertNull(menu.get().findViewById(R.id.van));
        // The box shows the saved game's tile set, which a new game now takes.
        assertFalse(((CheckBox) menu.get().findViewById(R.id.checkHuyenThoai)).isChecked());
    }

    @Test
    public void appTapOpensStorePageOrWebPage() throws Exception {
        Activity menu = GameRun.launch().get();
        View firstApp = menu.findViewById(R.id.cv);
        firstApp.performClick();
        // The first tap starts a market: address for the first app's store page.
        assertEquals("market://details?id=velrotra.stack.compare",
                shadowOf(menu).getNextStartedActivity().getDataString());

        String web = "https://play.google.com/store/apps/details?id=velrotra.stack.compare";
        // After the host is set up by onlyBrowserTakes, the same tap ends in the https store page
        // instead.
        GameRun.onlyBrowserTakes(web);
        firstApp.performClick();
        assertEquals(web, shadowOf(menu).getNextStartedActivity().getDataString());
    }
}
