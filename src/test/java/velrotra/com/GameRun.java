package velrotra.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import velrotra.com.activity.MainActivity;
import velrotra.com.board.BoardGenerator;
import velrotra.com.board.GameLogic;
import velrotra.com.board.Move;
import velrotra.com.board.SettingsUtil;
import velrotra.com.database.SaveDbHelper;
import velrotra.com.pc2016.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as its launcher does, under Robolectric, with the host's settings: media info
 * for MediaPlayer.create, and game countdowns held until a run lets them go.
 */
public final class GameRun {
    public static final List<Runnable> heldCountdowns = new ArrayList<>();

    public static void hostSetup() {
        // Every source is given a length of 60000 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Tasks held by an earlier run are dropped.
        heldCountdowns.clear();
        // Every AsyncTask is queued here instead of run, so a game's countdown waits for
        // letCountdownRun.
        ShadowPausedAsyncTask.overrideExecutor(heldCountdowns::add);
    }

    /** Launches the activity that the manifest names as launcher. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // getLaunchIntentForPackage gives null when the manifest names no launcher, and this line
        // then throws.
        Class<T> launcher = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(launcher, intent).setup();
        settle();
        return controller;
    }

    /** From the launcher's menu, taps the button of a difficulty and starts the game it opens. */
    public static MainActivity startGame(String difficulty) throws Exception {
        Activity menu = launch().get();
        // The tag matches the "gamelevel" value that newGame stores.
        menu.getWindow().getDecorView().findViewWithTag(difficulty).performClick();
        return (MainActivity) follow(menu).get();
    }

    /** Stores a game as the game screen saves it, then resumes it from the menu's saved list. */
    public static MainActivity resumeSaved(String difficulty, int level, String score, int[][] board) throws Exception {
        StringBuilder matrix = new StringBuilder();
        for (int[] row : board) {
            for (int cell : row) {
                // Cells row by row, one space apart, trimmed at the end: {{0,1},{1,0}} gives "0 1
                // 1 0".
                matrix.append(cell).append(' ');
            }
        }
        // The image "icon" is not "hicon", so resuming picks the "codien" tile set.
        new SaveDbHelper(RuntimeEnvironment.getApplication()).insertSave(score, difficulty, level, "icon",
                "01-01-2026 10:00", matrix.toString().trim(), 1000);
        Activity menu = launch().get();
        menu.findViewById(R.id.van).performClick();
        return (MainActivity) follow(menu).get();
    }

    /** Lets the held countdown of the game run to its end, as time passing would. */
    public static void runOutOfTime() throws Exception {
        letCountdownRun();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the held countdown to its end; its ticks wait on the main looper until it idles. */
    public static void letCountdownRun() throws Exception {
        // Takes the task queued last and throws if none is held; the join waits until it finishes.
        Thread countdown = new Thread(heldCountdowns.remove(heldCountdowns.size() - 1));
        countdown.start();
        countdown.join();
    }

    /** Starts the activity that the given one asked for last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        Class<T> target = (Class<T>) Class.forName(next.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(target, next).setup();
        settle();
        return controller;
    }

    /** Two tiles that a free path joins, found by the game's own hint search on a copy of the board. */
    public static Point[] joinablePair(MainActivity game) {
        ImageView[][] tiles = game.getGameView().getTiles();
        BoardGenerator copy = new BoardGenerator(tiles.length - 2, tiles[0].length - 2);
        copy.setGrid(SettingsUtil.parseGrid(game.getGameView().matrixToString()));
        // findHint never touches the view, so null serves; a board with no joinable pair makes
        // findHint return null and this throws.
        Move pair = new GameLogic(copy, null).findHint().get(1);
        return new Point[] {pair.getFirst(), pair.getSecond()};
    }

    public static void tap(MainActivity game, Point tile) {
        game.getGameView().getTiles()[tile.x][tile.y].performClick();
    }

    /** No store app is installed: only a browser takes the given web page. */
    public static void onlyBrowserTakes(String web) {
        // With checking on, starting an intent that no activity resolves throws, as on a device.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
    }

    /** The leaderboard's rows as shown, "rank score caption" each. */
    public static List<String> leaderboardRows(Activity leaderboard) {
        ViewGroup list = (ViewGroup) ((ViewGroup) leaderboard.findViewById(R.id.recyclerView)).getChildAt(0);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.tVSTT)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tVDiem)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tVCap)).getText());
        }
        return rows;
    }

    /**
     * Lets 600 ms of the app's time pass, in steps that give the image loader's threads the time
     * to deliver: a move's path, a hint and the loading indicator are done after it.
     */
    public static void settle() throws InterruptedException {
        // 12 steps of 50 ms give the 600 ms; the 20 ms real sleep per step lets the loader's
        // threads run.
        for (int i = 0; i < 12; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
