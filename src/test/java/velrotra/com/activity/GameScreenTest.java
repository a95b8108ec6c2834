/*
 * Drives the game screen under Robolectric from end to end. Each test reaches MainActivity through
 * the launcher menu, or by resuming a game stored with SaveDbHelper, then taps tiles and buttons
 * and checks the score, the board, dialogs, sounds and the stored preferences. The board is read
 * back through matrixToString and the tile views. Pairs to match come from the game's own hint
 * search via GameRun. Time moves only by hand: countdowns are held by the executor GameRun
 * installs and run when a test lets them go, and settle advances the main looper so drawn paths
 * and delayed steps finish.
 */
package velrotra.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import velrotra.com.GameRun;
import velrotra.com.board.SettingsUtil;
import velrotra.com.database.SaveDbHelper;
import velrotra.com.pc2016.R;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    /**
     * The preference file that the menu writes and the game reads; stored scores appear under keys
     * score1, score2 and so on, and the leaderboard test seeds its entries here.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences settings = app.getSharedPreferences("settings", Context.MODE_PRIVATE);

    /**
     * Runs before each test: it sets the media info provider and the countdown executor, and
     * empties heldCountdowns, so runOutOfTime and letCountdownRun take the countdown of this
     * test's own game.
     */
    @Before
    public void setUp() {
        GameRun.hostSetup();
    }

    /**
     * Rebuilds the board as numbers from matrixToString, which lists every cell row by row, border
     * included, separated by spaces. The size comes from the tile array. For example, with 10
     * columns the cell at i = 12 lands at row 12 / 10 = 1, column 12 % 10 = 2.
     */
    private static int[][] grid(MainActivity game) {
        ImageView[][] tiles = game.getGameView().getTiles();
        String[] cells = game.getGameView().matrixToString().split(" ");
        int[][] grid = new int[tiles.length][tiles[0].length];
        for (int i = 0; i < cells.length; i++) {
            grid[i / grid[0].length][i % grid[0].length] = Integer.parseInt(cells[i]);
        }
        return grid;
    }

    /**
     * Null entries are skipped. A matched tile stays in the array but turns INVISIBLE, so each
     * cleared pair lowers the count by two.
     */
    private static int visibleTiles(MainActivity game) {
        int count = 0;
        for (ImageView[] row : game.getGameView().getTiles()) {
            for (ImageView tile : row) {
                if (tile != null && tile.getVisibility() == View.VISIBLE) count++;
            }
        }
        return count;
    }

    /**
     * Clears one pair the way a player would: the hint search picks the pair, two taps select it,
     * and settle lets the drawn path finish so both tiles are hidden before the next step.
     */
    private static void match(MainActivity game) throws Exception {
        Point[] pair = GameRun.joinablePair(game);
        GameRun.tap(game, pair[0]);
        GameRun.tap(game, pair[1]);
        GameRun.settle();
    }

    /** The game-over dialog, shown just before the loading indicator of the ad. */
    private static AlertDialog gameOver() {
        // Walks the shown dialogs from newest to oldest. ProgressDialog is itself an AlertDialog,
        // so it must be ruled out explicitly to get past the loading indicator that follows the
        // game-over dialog.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; ; i--) {
            if (shown.get(i) instanceof AlertDialog && !(shown.get(i) instanceof ProgressDialog)) {
                return (AlertDialog) shown.get(i);
            }
        }
    }

    /**
     * Presses a button in the newest dialog by its view id, such as btn_yes or btn_no of the
     * game's confirm layout.
     */
    private static void confirm(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    /** A cucde board (6 by 8 inside its border) whose cells are all given by kind(row, col). */
    private interface Kind {
        int at(int row, int col);
    }

    /**
     * The outer ring is left at 0 as the empty border; kind is called only for rows 1..6 and
     * columns 1..8. For example, with kind = (r, c) -> r, row 3 holds eight 3s.
     */
    private static int[][] cucde(Kind kind) {
        int[][] board = new int[8][10];
        for (int row = 1; row <= 6; row++) {
            for (int col = 1; col <= 8; col++) {
                board[row][col] = kind.at(row, col);
            }
        }
        return board;
    }

    @Test
    public void matchingPairScoresAndVanishesWhileMismatchOnlyClears() throws Exception {
        MainActivity game = GameRun.startGame("trungbinh");
        // The SoundPool is read out of the game's sound object by its field name. Its mismatch
        // sound is marked as loaded, so wasResourcePlayed can report whether it was played.
        SoundPool sounds = ReflectionHelpers.getField(game.soundEffects, "mSoundPool");
        shadowOf(sounds).notifyResourceLoaded(R.raw.sai, true);
        int[][] grid = grid(game);
        Point[] pair = GameRun.joinablePair(game);
        Point other = null;
        // Takes the first tile of row 1 whose kind differs from the pair's first tile, to build a
        // mismatch.
        for (int col = 1; other == null; col++) {
            if (grid[1][col] != grid[pair[0].x][pair[0].y]) other = new Point(1, col);
        }

        // A mismatch plays the sai sound, leaves the first tile without a ColorDrawable background
        // and adds nothing to the score.
        GameRun.tap(game, pair[0]);
        GameRun.tap(game, other);
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.sai));
        assertFalse(game.getGameView().getTiles()[pair[0].x][pair[0].y].getBackground() instanceof ColorDrawable);
        assertEquals(0, game.getScore());

        // The child count taken before the match marks where the drawn path goes: a PathView sits
        // at that index right after the taps, and is gone again after settle.
        int rootChildren = game.getRootLayout().getChildCount();
        GameRun.tap(game, pair[0]);
        GameRun.tap(game, pair[1]);
        // A matched pair at this difficulty is worth 20 points.
        assertEquals(20, game.getScore());
        assertTrue(game.getRootLayout().getChildAt(rootChildren) instanceof PathView);
        GameRun.settle();
        assertEquals(rootChildren, game.getRootLayout().getChildCount());
        assertEquals(View.INVISIBLE, game.getGameView().getTiles()[pair[0].x][pair[0].y].getVisibility());
        assertEquals(View.INVISIBLE, game.getGameView().getTiles()[pair[1].x][pair[1].y].getVisibility());
        // A trungbinh game starts with 112 tiles; one pair is gone.
        assertEquals(112 - 2, visibleTiles(game));
    }

    @Test
    public void clearingLastPairStartsNextLevelWithNewBoardAndScoreKept() throws Exception {
        int[][] board = new int[8][10];
        board[2][3] = 5;
        board[5][7] = 5;
        // The stored board holds a single pair, kind 5 at (2,3) and (5,7), with score 100 at level
        // 1, so one match empties the board.
        MainActivity game = GameRun.resumeSaved("cucde", 1, "100", board);
        Drawable background = ((ImageView) game.findViewById(R.id.imgBackground)).getDrawable();

        match(game);
        GameRun.settle();

        // After the last pair, the level text moves to 2 and the score is 100 + 20 = 120. A cucde
        // board fills all 6 by 8 = 48 inner cells again, and the background drawable is replaced.
        assertEquals("Tầng:2", ((TextView) game.findViewById(R.id.tVLevel)).getText().toString());
        assertEquals(120, game.getScore());
        assertEquals(48, visibleTiles(game));
        assertNotSame(background, ((ImageView) game.findViewById(R.id.imgBackground)).getDrawable());
    }

    @Test
    public void fromLevelThreeTheRemainingTilesShiftAfterEachPair() throws Exception {
        // Row r holds the pairs 4r-3, 4r-3, 4r-2, 4r-2, ...; level 3 shifts each column of the
        // pair from the cleared cell on.
        MainActivity game = GameRun.resumeSaved("cucde", 3, "0", cucde((row, col) -> 4 * row - 3 + (col - 1) / 2));
        // Both tapped tiles are of kind 4·1 − 3 = 1. After the shift, columns 1 and 2 hold in each
        // row the tile from the row below. For example, row 2 held 4·2 − 3 = 5, which now sits in
        // row 1, giving 4·1 + 1. Row 6 ends empty and hidden, and 48 − 2 = 46 tiles remain.
        GameRun.tap(game, new Point(1, 1));
        GameRun.tap(game, new Point(1, 2));
        GameRun.settle();

        int[][] grid = grid(game);
        for (int col = 1; col <= 2; col++) {
            for (int row = 1; row <= 5; row++) {
                assertEquals(4 * row + 1, grid[row][col]);
            }
            assertEquals(0, grid[6][col]);
            assertEquals(View.INVISIBLE, game.getGameView().getTiles()[6][col].getVisibility());
        }
        assertEquals(46, visibleTiles(game));
    }

    @Test
    public void boardWithNoJoinablePairIsReshuffledKeepingEveryTile() throws Exception {
        // The ring holds 24 different kinds; inside, kinds 25..36 stand twice, each copy walled in.
        int[][] board = cucde((row, col) -> row == 1 || row == 6 || col == 1 || col == 8
                ? (row == 1 ? col : row == 6 ? 8 + col : col == 1 ? 15 + row : 19 + row)
                : 25 + ((row - 2) % 2) * 6 + col - 2);
        // The ring's 24 kinds are all unique. Inner rows 2 and 4 both hold 25..30, and rows 3 and
        // 5 both hold 31..36, so each pair is split by a full row. With no joinable pair, the game
        // must reshuffle this board as it loads.
        MainActivity game = GameRun.resumeSaved("cucde", 1, "0", board);

        // The stored board and the shown one must differ, yet every kind keeps its count. Index 0
        // counts empty cells: 80 − 48 = 32 border cells. Kind 25, for example, counts 2 both
        // before and after.
        int[][] grid = grid(game);
        assertNotEquals(java.util.Arrays.deepToString(board), java.util.Arrays.deepToString(grid));
        int[] before = new int[37];
        int[] after = new int[37];
        for (int row = 0; row < 8; row++) {
            for (int col = 0; col < 10; col++) {
                before[board[row][col]]++;
                after[grid[row][col]]++;
            }
        }
        assertEquals(java.util.Arrays.toString(before), java.util.Arrays.toString(after));
        // The hint search must find a pair on the reshuffled board; the pair itself is not used.
        GameRun.joinablePair(game);
    }

    @Test
    public void hintCostsFortyOnlyWhileRunningWithEnoughPoints() throws Exception {
        MainActivity game = GameRun.startGame("trungbinh");
        View help = game.findViewById(R.id.btnHelp);
        // At score 0 the hint is refused with the hetdiem toast, and all 112 tiles stay.
        help.performClick();
        assertEquals(app.getString(R.string.hetdiem), ShadowToast.getTextOfLatestToast());
        assertEquals(112, visibleTiles(game));

        match(game);
        match(game);
        match(game);
        // Three matches bring the score to 60. While the game is paused, the hint is still refused
        // and the score stays unchanged.
        game.findViewById(R.id.btnPausePlay).performClick();
        ShadowToast.reset();
        help.performClick();
        assertEquals(app.getString(R.string.hetdiem), ShadowToast.getTextOfLatestToast());
        assertEquals(60, game.getScore());

        // Once play resumes, the hint costs 60 − 40 = 20 points. It draws a PathView and removes
        // its pair, so 112 − 6 − 2 = 104 tiles remain, and no toast appears.
        game.findViewById(R.id.btnPausePlay).performClick();
        int rootChildren = game.getRootLayout().getChildCount();
        ShadowToast.reset();
        help.performClick();
        assertEquals(20, game.getScore());
        assertTrue(game.getRootLayout().getChildAt(rootChildren) instanceof PathView);
        GameRun.settle();
        assertEquals(112 - 8, visibleTiles(game));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void pauseHidesBoardAndStopsTimerUntilPlay() throws Exception {
        MainActivity game = GameRun.startGame("de");
        View pausePlay = game.findViewById(R.id.btnPausePlay);
        game.getTimerBar().setProgress(500);
        // The countdown's last ticks are still on their way when the pause comes.
        int heldBefore = GameRun.heldCountdowns.size();
        // The held countdown runs on its own thread to its end. Its progress ticks are posted to
        // the main looper and wait there, so they are still pending when pause is clicked.
        GameRun.letCountdownRun();

        pausePlay.performClick();
        assertEquals(View.INVISIBLE, game.getGameView().getVisibility());
        assertEquals(View.INVISIBLE, game.findViewById(R.id.imgBackground).getVisibility());
        assertEquals(View.VISIBLE, game.findViewById(R.id.textPause).getVisibility());
        assertEquals(View.VISIBLE, game.findViewById(R.id.av_banner).getVisibility());
        // The stopped countdown ends without a game over, and its late ticks leave the bar alone.
        shadowOf(Looper.getMainLooper()).idle();
        // No AlertDialog at all shows that the stopped countdown raised no game over.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // heldBefore was counted before letCountdownRun took one task out. An equal count
        // therefore means play queued exactly one new countdown, while the bar keeps the 500 set
        // earlier.
        pausePlay.performClick();
        assertEquals(View.VISIBLE, game.getGameView().getVisibility());
        assertEquals(View.VISIBLE, game.findViewById(R.id.imgBackground).getVisibility());
        assertEquals(View.INVISIBLE, game.findViewById(R.id.textPause).getVisibility());
        assertEquals(View.INVISIBLE, game.findViewById(R.id.av_banner).getVisibility());
        assertEquals(500, game.getTimerBar().getProgress());
        assertEquals(heldBefore, GameRun.heldCountdowns.size());
    }

    @Test
    public void leavingTheScreenPausesTheGame() throws Exception {
        ActivityController<velrotra.com.menu.MenuActivity> menu = GameRun.launch();
        menu.get().getWindow().getDecorView().findViewWithTag("de").performClick();
        ActivityController<MainActivity> controller = GameRun.follow(menu.get());
        // Pausing and stopping the activity, as leaving the screen does, must put the game in its
        // paused state: the button's tag becomes "pause", the board is hidden and the pause text
        // is shown.
        controller.pause().stop();
        MainActivity game = controller.get();
        assertEquals("pause", game.findViewById(R.id.btnPausePlay).getTag());
        assertEquals(View.INVISIBLE, game.getGameView().getVisibility());
        assertEquals(View.VISIBLE, game.findViewById(R.id.textPause).getVisibility());
    }

    @Test
    public void soundAndMusicTogglesAreKeptForTheNextLaunch() throws Exception {
        ActivityController<velrotra.com.menu.MenuActivity> menu = GameRun.launch();
        menu.get().getWindow().getDecorView().findViewWithTag("de").performClick();
        ActivityController<MainActivity> controller = GameRun.follow(menu.get());
        MainActivity game = controller.get();
        // The SoundPool and the MediaPlayer are reached through their field names. Music plays as
        // soon as the game starts.
        SoundPool sounds = ReflectionHelpers.getField(game.soundEffects, "mSoundPool");
        shadowOf(sounds).notifyResourceLoaded(R.raw.click, true);
        MediaPlayer music = ReflectionHelpers.getField(ReflectionHelpers.getField(game, "music"), "mediaPlayer");
        assertTrue(music.isPlaying());

        // With btnSound off, two taps play no click sound; after turning it back on, a single tap
        // does.
        game.findViewById(R.id.btnSound).performClick();
        GameRun.tap(game, new Point(1, 1));
        GameRun.tap(game, new Point(1, 1));
        assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.click));
        game.findViewById(R.id.btnSound).performClick();
        GameRun.tap(game, new Point(1, 1));
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.click));

        // btnEffect stops the music and starts it again.
        game.findViewById(R.id.btnEffect).performClick();
        assertFalse(music.isPlaying());
        game.findViewById(R.id.btnEffect).performClick();
        assertTrue(music.isPlaying());

        // Both sounds are left muted when this game is destroyed. The next game, started from the
        // menu, must show the soundmute and effectmute tags and keep its music silent.
        game.findViewById(R.id.btnSound).performClick();
        game.findViewById(R.id.btnEffect).performClick();
        controller.pause().stop().destroy();

        MainActivity next = GameRun.startGame("de");
        assertEquals("soundmute", next.findViewById(R.id.btnSound).getTag());
        assertEquals("effectmute", next.findViewById(R.id.btnEffect).getTag());
        MediaPlayer nextMusic = ReflectionHelpers.getField(ReflectionHelpers.getField(next, "music"), "mediaPlayer");
        assertFalse(nextMusic.isPlaying());
    }

    @Test
    public void newGameYesStoresScoreAndRestartsNoOnlyCloses() throws Exception {
        MainActivity game = GameRun.startGame("de");
        match(game);
        String board = game.getGameView().matrixToString();

        // Answering No only closes the dialog: the score of 20 and the board are unchanged.
        game.findViewById(R.id.btnNewGame).performClick();
        confirm(R.id.btn_no);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(20, game.getScore());
        assertEquals(board, game.getGameView().matrixToString());

        game.findViewById(R.id.btnNewGame).performClick();
        assertEquals(app.getString(R.string.newgame),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_dia)).getText().toString());
        // Answering Yes stores the score as score, level text and difficulty joined by '|', then
        // restarts at level 1 with score 0 and a new board.
        confirm(R.id.btn_yes);
        assertEquals("20|Tầng:1|de", settings.getString("score1", null));
        assertEquals(0, game.getScore());
        assertEquals("Tầng:1", ((TextView) game.findViewById(R.id.tVLevel)).getText().toString());
        assertNotEquals(board, game.getGameView().matrixToString());
    }

    @Test
    public void exitAndBackKeyAskThenStoreScoreAndFinish() throws Exception {
        MainActivity game = GameRun.startGame("de");
        match(game);

        // The back key asks the same question. Answering No keeps the activity open and stores no
        // score.
        game.onBackPressed();
        confirm(R.id.btn_no);
        assertFalse(game.isFinishing());
        assertNull(settings.getString("score1", null));

        // Exit with Yes stores the score, sets result code 1 and finishes.
        game.findViewById(R.id.btnExit).performClick();
        confirm(R.id.btn_yes);
        assertTrue(game.isFinishing());
        assertEquals(1, shadowOf(game).getResultCode());
        assertEquals("20|Tầng:1|de", settings.getString("score1", null));
    }

    @Test
    public void saveStoresTheWholeGameAndFinishes() throws Exception {
        MainActivity game = GameRun.startGame("kho");
        match(game);
        // The timer bar's progress is what the save row keeps as its time.
        game.getTimerBar().setProgress(1234);
        String board = game.getGameView().matrixToString();

        game.findViewById(R.id.btnSave).performClick();
        confirm(R.id.btn_yes);

        // The row holds the score, the difficulty, level 1 as a number, and "icon" as the tile
        // set, which the menu maps back to codien because it is not "hicon". It also holds a date
        // in the form dd-mm-yyyy hh:mm, the board as matrixToString gives it, and the time 1234.
        Cursor row = new SaveDbHelper(app).queryAll();
        assertTrue(row.moveToFirst());
        assertEquals("20", row.getString(row.getColumnIndex("score")));
        assertEquals("kho", row.getString(row.getColumnIndex("mode")));
        assertEquals(1, row.getInt(row.getColumnIndex("level")));
        assertEquals("icon", row.getString(row.getColumnIndex("icon")));
        assertTrue(row.getString(row.getColumnIndex("date")).matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d"));
        assertEquals(board, row.getString(row.getColumnIndex("matrix")));
        assertEquals(1234, row.getInt(row.getColumnIndex("time")));
        row.close();
        assertEquals(app.getString(R.string.luuTC), ShadowToast.getTextOfLatestToast());
        assertTrue(game.isFinishing());
        assertEquals(1, shadowOf(game).getResultCode());
        // A saved game is not also a leaderboard score.
        assertNull(settings.getString("score1", null));
    }

    @Test
    public void timeOutShowsGameOverWithItsThreeChoices() throws Exception {
        MainActivity game = GameRun.startGame("de");
        match(game);
        // Time running out stores the score and shows the game-over dialog, followed by the
        // loading indicator of showLoadingThenAd. Two settles advance 1200 ms, past its 1000 ms
        // delay, so the indicator is dismissed and the loaded interstitial is shown.
        GameRun.runOutOfTime();
        AlertDialog over = gameOver();
        assertTrue(over.isShowing());
        assertEquals("20|Tầng:1|de", settings.getString("score1", null));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        GameRun.settle();
        GameRun.settle();
        assertFalse(loading.isShowing());
        assertTrue(game.interstitialAd.wasShown());

        // The positive button restarts at level 1 with score 0; a second time out followed by the
        // negative button finishes the activity.
        over.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        GameRun.settle();
        assertEquals(0, game.getScore());
        assertEquals("Tầng:1", ((TextView) game.findViewById(R.id.tVLevel)).getText().toString());
        GameRun.runOutOfTime();
        gameOver().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        GameRun.settle();
        assertTrue(game.isFinishing());

        MainActivity rated = GameRun.startGame("de");
        GameRun.runOutOfTime();
        // The neutral button starts the market link for the app's store page and finishes the
        // activity.
        gameOver().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        GameRun.settle();
        assertEquals("market://details?id=velrotra.com.pc2016", shadowOf(rated).getNextStartedActivity().getDataString());
        assertTrue(rated.isFinishing());

        // No store app: the web page opens instead.
        String web = "https://play.google.com/store/apps/details?id=velrotra.com.pc2016";
        // With checkActivities on, starting an intent that nothing resolves fails. The market link
        // is therefore refused, and the https page that the browser resolves is started instead.
        GameRun.onlyBrowserTakes(web);
        MainActivity webRated = GameRun.startGame("de");
        GameRun.runOutOfTime();
        gameOver().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        GameRun.settle();
        assertEquals(web, shadowOf(webRated).getNextStartedActivity().getDataString());
        assertTrue(webRated.isFinishing());
    }

    /**
     * Clicks the first view showing the bangdiem text and starts the activity it asked for.
     */
    private static ActivityController<LeaderboardActivity> openLeaderboard(MainActivity game) throws Exception {
        ArrayList<View> found = new ArrayList<>();
        game.getWindow().getDecorView().findViewsWithText(found, game.getString(R.string.bangdiem),
                View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        return GameRun.follow(game);
    }

    @Test
    public void leaderboardShowsTopFortyOfTheChosenTabAndRemembersIt() throws Exception {
        SharedPreferences.Editor seed = settings.edit();
        // Seeds 41 de scores, 10 to 410 at levels 1 to 41, plus two trungbinh scores; stt holds
        // the 43 entries.
        for (int i = 1; i <= 41; i++) {
            seed.putString("score" + i, (i * 10) + "|Tầng:" + i + "|de");
        }
        seed.putString("score42", "0|Tầng:1|trungbinh");
        seed.putString("score43", "50|Tầng:3|trungbinh");
        seed.putString("stt", "43").commit();
        MainActivity game = GameRun.startGame("de");

        ActivityController<LeaderboardActivity> opened = openLeaderboard(game);
        LeaderboardActivity board = opened.get();
        // The first tab shown lists the trungbinh scores under the header row, and the score of 0
        // is left out.
        assertEquals("[STT Điểm Tầng, 1 50 3]", GameRun.leaderboardRows(board).toString());

        // The de tab shows the header and at most 40 rows: scores run from 410 at level 41 down to
        // 20 at level 2, so the 10 at level 1 is dropped. The seeded key score1 is gone after the
        // leaderboard has read the scores.
        board.findViewById(R.id.buttonDe).performClick();
        GameRun.settle();
        List<String> de = GameRun.leaderboardRows(board);
        assertEquals(41, de.size());
        assertEquals("1 410 41", de.get(1));
        assertEquals("40 20 2", de.get(40));
        assertNull(settings.getString("score1", null));
        opened.pause().stop();

        // Reopening shows 41 rows again, so the de tab chosen before is kept.
        LeaderboardActivity again = openLeaderboard(game).get();
        assertEquals(41, GameRun.leaderboardRows(again).size());
    }

    @Test
    public void vipPlayerSeesNoAdOnPauseAndNoInterstitialOnTimeOut() throws Exception {
        // With vip set, pausing shows no banner ad.
        SettingsUtil.saveSetting(app, "vip", "yes");
        MainActivity game = GameRun.startGame("de");
        game.findViewById(R.id.btnPausePlay).performClick();
        assertEquals(View.INVISIBLE, game.findViewById(R.id.av_banner).getVisibility());
        game.findViewById(R.id.btnPausePlay).performClick();

        // The game-over dialog still appears on time out, but no loading indicator follows it and
        // the interstitial is never shown.
        GameRun.runOutOfTime();
        assertTrue(gameOver().isShowing());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        GameRun.settle();
        assertFalse(game.interstitialAd.wasShown());
    }
}
