/*
 * Runs the tile game screen: it reads difficulty, icon set and sound settings from the "settings"
 * preferences, then builds a GameBoard sized to the board container once that container has been
 * laid out. startLevel sets up each level with a background image, score, level text and a
 * countdown whose steps are shown on the progress bar; it either starts fresh or restores a saved
 * game from the "DATA" intent bundle. The pause/play, sound and music buttons store their state in
 * view tags, which ButtonListener flips and the lifecycle methods read. At the end a game can be
 * written to the save database, or a finished score can be appended to the preferences that
 * LeaderboardActivity reads.
 */
package velrotra.com.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import velrotra.com.audio.MusicPlayer;
import velrotra.com.audio.SoundEffects;
import velrotra.com.board.LayoutCalculator;
import velrotra.com.board.SettingsUtil;
import velrotra.com.board.TileLayout;
import velrotra.com.board.TimeLimits;
import velrotra.com.countdown.CountdownTask;
import velrotra.com.database.SaveDbHelper;
import velrotra.com.dialog.ConfirmDialog;
import velrotra.com.listener.ButtonListener;
import velrotra.com.pc2016.R;

public class MainActivity extends BaseActivity {

    //ads
    private AdView adView;
    //sounds
    private MusicPlayer music;
    /**
     * Set by onStop when it turns the music off, so that onResume turns it back on only in that
     * case.
     */
    private boolean musicResumePending = false;
    public SoundEffects soundEffects;
    //game components
    private int rows;
    private int columns;
    private String iconType;
    private int level;
    /**
     * Bundle from the "DATA" intent extra, or null for a new game; startLevel reads "level",
     * "score" and "time" from it, and getSavedMatrix reads "matrix".
     */
    private Bundle gameData;
    /**
     * Once a game is saved, saveScore stops adding its score to the leaderboard.
     */
    private boolean gameSaved = false;
    /**
     * Set when startLevel(-1) restores a saved game; it then makes the score and remaining time
     * come from gameData.
     */
    private boolean fromSavedGame = false;
    private TileLayout boardLayout;
    //widget references
    private TextView scoreText;
    private TextView levelText;
    private TextView pauseText;
    private GameBoard gameView;
    private ProgressBar timerBar;
    private ImageView pausePlayButton;
    private ImageView soundButton;
    private ImageView effectButton;
    private ImageView backgroundImage;
    private RelativeLayout rootLayout;
    private RelativeLayout boardContainer;
    //this value will be updated when board layout is initialized
    private int boardWidth = 0;
    private int boardHeight = 0;

    private CountdownTask countdownTask;

    //replace background image with another one on each new level
    private List<Object> imageIds = new ArrayList<Object>();

    private void loadImageIds() {
        //make a list of drawable IDs
        //when replacing background images, choose one of these at random
        Resources res = getResources();
        String pkgName = getPackageName();

        // Loads 38 "hoa" and 12 "qua" drawables, 50 entries in all, then shuffles them so the
        // image for each level differs from one run to the next.
        for(int index=1; index<=38; index++) {
            imageIds.add(res.getIdentifier("drawable/hoa"+index, "drawable", pkgName));
        }

        for(int index=1; index<=12; index++) {
            imageIds.add(res.getIdentifier("drawable/qua"+index, "drawable", pkgName));
        }

        Collections.shuffle(imageIds);
    }

    /**
     * Returns countdown steps: the bar's current progress, which is the steps left, when the bar
     * exists; otherwise the level's full limit times 10, so a limit of 60 gives 600 steps.
     */
    private int getTimeLimit() {
        //init time limit, will be adjusted based on game level
        //timer steps are the level's time limit * 10
        int timeLimit = 0;

        //if the timer bar is not available, compute time limit from level and difficulty
        if(timerBar == null) {
            timeLimit = TimeLimits.computeTimeLimit(level, getSetting("gamelevel"));
            timeLimit *= 10;
        } else {
            timeLimit = timerBar.getProgress();
        }

        return timeLimit;
    }

    public boolean isFromSavedGame() {
        return fromSavedGame;
    }

    public String getSavedMatrix() {
        return gameData.getString("matrix");
    }

    public void toggleMusic() {
        music.togglePlayback();
    }

    public void showSaveDialog() {
        logEvent("dialogSave");
        ConfirmDialog dialog = new ConfirmDialog("save", this);
        //make dialog background transparent
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Sets the initial tags "effect", "sound" and "play", which every tag-based state check relies
     * on. Each button gets its own ButtonListener.
     */
    public void bindViews() {
        levelText = this.findViewById(R.id.tVLevel);
        scoreText = this.findViewById(R.id.tVScores);
        pauseText = this.findViewById(R.id.textPause);

        View v = this.findViewById(R.id.btnHelp);
        v.setOnClickListener(new ButtonListener(this));

        v = this.findViewById(R.id.btnSave);
        v.setOnClickListener(new ButtonListener(this));

        v = this.findViewById(R.id.btnEffect);
        v.setTag("effect");
        v.setOnClickListener(new ButtonListener(this));
        effectButton = (ImageView) v;

        v = this.findViewById(R.id.btnExit);
        v.setOnClickListener(new ButtonListener(this));

        v = this.findViewById(R.id.btnNewGame);
        v.setOnClickListener(new ButtonListener(this));

        v = this.findViewById(R.id.btnSound);
        v.setTag("sound");
        v.setOnClickListener(new ButtonListener(this));
        soundButton = (ImageView) v;

        v = this.findViewById(R.id.btnPausePlay);
        v.setTag("play");
        v.setOnClickListener(new ButtonListener(this));
        pausePlayButton = (ImageView) v;

        backgroundImage = this.findViewById(R.id.imgBackground);
        timerBar = this.findViewById(R.id.progressBar);
        boardContainer = this.findViewById(R.id.layout_board);
        rootLayout = this.findViewById(R.id.root);

        //init ad id here, so the parent class can use it
        adUnitId = getString(R.string.ad_unit_full2);
        loadInterstitialAd();

        adView = findViewById(R.id.av_banner);

        AdRequest.Builder adRequest = new AdRequest.Builder();
        adView.loadAd(adRequest.build());
    }

    public void saveSetting(String key, String value) {
        SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * A level of -1 means resume the saved game in gameData, and the real level is read from it.
     * Otherwise the given level starts fresh.
     */
    public void startLevel(int level) {
        logEvent("initBoard");
        // The board layout is computed only once, so every later level reuses the first measured
        // size.
        initBoardLayout();

        if(level == -1) {
            fromSavedGame = true;
            level = Integer.parseInt(gameData.getString("level"));
        }

        this.level = level;

        //replace background image
        if(!imageIds.isEmpty()) {
            //get an image id
            int idx = level - 1;

            //make sure image index doesn't go out of range; otherwise get random image
            if(idx > (imageIds.size() - 1)) {
                Random rand = new Random();
                idx = rand.nextInt(imageIds.size());
            }

            Object imageId = imageIds.get(idx);

            (imageId instanceof  String
                    ? Picasso.with(this).load(imageId.toString()) //url
                    : Picasso.with(this).load((Integer) imageId)) //drawable id
                    .placeholder(R.color.black).error(R.color.black).fit().centerCrop().into(backgroundImage);
        }

        // A new level always starts running, so a paused button is switched back to the "play"
        // tag.
        if(pausePlayButton.getTag().toString().equals("pause")) {
            pausePlayButton.setTag("play");
            Picasso.with(this).load(R.drawable.play).into(pausePlayButton);
        }

        if(level == 1) {
            scoreText.setText("0");
        }

        if(fromSavedGame) {
            //resume score value
            String score = gameData.getString("score");
            scoreText.setText(score);
        }

        levelText.setText(MessageFormat.format("{0}:{1}", this.getString(R.string.tang), level));

        // The bar's maximum is always the full limit for the level, while a restored game starts
        // from the saved remaining steps, so the bar shows the fraction of time left.
        int newTimeLimit = TimeLimits.computeTimeLimit(this.level, this.getSetting("gamelevel"));
        newTimeLimit *= 10;

        timerBar.setMax(newTimeLimit);

        //if game is being resumed, set timer step count to part set in saved game
        if(this.fromSavedGame) {
            newTimeLimit = gameData.getInt("time");
        }

        //start the game countdown
        startCountdown(newTimeLimit);

        //create the game board view
        gameView = new GameBoard(iconType, rows, columns, level, this, this.boardLayout, this.boardWidth);
        gameView.setX(this.boardLayout.getOffsetX());
        gameView.setY(this.boardLayout.getOffsetY());

        //clear the display
        boardContainer.removeAllViews();
        //add the game board
        boardContainer.addView(gameView);

        //hide pause screen items and show the background
        if(adView != null) adView.setVisibility(View.INVISIBLE);
        if(pauseText != null) pauseText.setVisibility(View.INVISIBLE);
        if(backgroundImage != null) this.backgroundImage.setVisibility(View.VISIBLE);
    }

    public void setFromSavedGame(boolean newState) {
        fromSavedGame = newState;
    }

    public String getSetting(String key) {
        SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        return settings.getString(key, "non");
    }

    /**
     * Stopping the previous task first prevents two countdowns from updating the same bar.
     */
    public void startCountdown(int steps) {
        if(countdownTask != null) {
            countdownTask.stop();
        }

        // The maximum is set here only when the bar was not already bound; otherwise the maximum
        // set earlier is kept.
        if(this.timerBar == null) {
            this.timerBar = this.findViewById(R.id.progressBar);
            this.timerBar.setMax(steps);
        }

        this.timerBar.setProgress(steps);
        countdownTask = new CountdownTask(steps, this);
        countdownTask.execute();
    }

    /**
     * The displayed text is the only store for the score, so the new value is parsed from it and
     * written back.
     */
    public void addScore(int addDelta) {
        int currScore = getScore();
        scoreText.setText(String.valueOf(currScore + addDelta));
    }

    public void dialogLeaderboard(View v) {
        logEvent("dialogLeaderboard");
        Intent intent = new Intent(this, LeaderboardActivity.class);
        startActivity(intent);
    }

    /**
     * Maps difficulty to the board size: medium (also used when the preference is missing, and
     * then saved) is 8x14, "kho" is 9x16, "de" is 6x10 and "cucde" is 6x8. Any other value leaves
     * rows and columns unchanged.
     */
    public void readDifficulty() {
        // read difficulty
        String difficulty = getSetting("gamelevel");
        if(difficulty.equals("non")||difficulty.equals("trungbinh")) {
            saveSetting("gamelevel","trungbinh");
            rows = 8;
            columns = 14;
        } else if(difficulty.equals("kho")) {
            rows = 9;
            columns = 16;
        } else if(difficulty.equals("de")) {
            rows = 6;
            columns = 10;
        } else if(difficulty.equals("cucde")) {
            rows = 6;
            columns = 8;
        }
    }

    /**
     * A missing preference or "codien" selects the "icon" set, and any other value selects
     * "hicon".
     */
    public void readIconType() {
        // check icon type
        String iconTypeRaw = getSetting("checkbox");
        if(iconTypeRaw.equals("non")||iconTypeRaw.equals("codien")) {
            iconType = "icon";
        } else {
            iconType = "hicon";
        }
    }

    /**
     * The sound button only changes its tag and icon here. A muted "effect" preference toggles the
     * music that onCreate already started, which turns it off.
     */
    public void restoreSoundState() {
        // sound from settings
        String soundState = getSetting("sound");
        String effectState = getSetting("effect");
        if(soundState.equals("soundmute")){
            soundButton.setTag("soundmute");
            Picasso.with(this).load(R.drawable.soundmute).into(soundButton);
        }
        if(effectState.equals("effectmute")){
            music.togglePlayback();
            Picasso.with(this).load(R.drawable.soundeffectmute).into(effectButton);
            effectButton.setTag("effectmute");
        }
    }

    @Override
    public void onBackPressed() {
        ConfirmDialog dialog = new ConfirmDialog("exit", this);
        //make dialog background transparent
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Null when a new game is started, and non-null when a saved game is opened.
        this.gameData = getIntent().getBundleExtra("DATA");

        //init sound module
        soundEffects = new SoundEffects(this);
        music = new MusicPlayer(this, 1f, 1f);
        music.play();

        //bind views to local variables
        bindViews();

        //read settings
        readDifficulty();
        readIconType();
        restoreSoundState();
        loadImageIds();

        // The board container has no size until layout has run; posting delays startLevel until
        // after layout so initBoardLayout reads real dimensions.
        this.boardContainer.post(new Runnable() {

            @Override
            public void run() {
                //initialize the game board only after boards dimensions have been obtained
                //if gameData is not null, then user is playing a previously saved game
                startLevel(gameData == null ? 1 : -1);
            }
        });
    }

    @Override
    protected void onDestroy() {
        adView.destroy();
        super.onDestroy();

        if(countdownTask != null) {
            this.countdownTask.stop();
        }

        if(soundEffects != null) {
            soundEffects.release();
        }

        if(music != null) {
            music.release();
        }
    }

    @Override
    protected void onPause() {
        adView.pause();
        super.onPause();

        // Saves the tags that restoreSoundState reads back the next time the screen is created.
        String soundButtonState = soundButton.getTag().toString();
        String soundEffectsButtonState = effectButton.getTag().toString();
        saveSetting("sound", soundButtonState);
        saveSetting("effect", soundEffectsButtonState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adView.resume();

        // The game itself stays paused after a resume; only the music is restored.
        if(musicResumePending) {
            this.musicResumePending = false;
            music.togglePlayback();
        }
    }

    /**
     * Leaving the screen pauses the game. If music was on, it is stopped and musicResumePending
     * makes onResume toggle it back on.
     */
    @Override
    protected void onStop() {
        super.onStop();

        if(pausePlayButton.getTag().toString().equals("play")) {
            Picasso.with(this).load(R.drawable.pause).into(pausePlayButton);
            pausePlayButton.setTag("pause");
            pauseGame();
        }

        // The "effect" tag means the music is playing, so it is toggled off and marked for
        // onResume to turn back on.
        if(effectButton.getTag().toString().equals("effect")) {
            this.musicResumePending = true;
            music.togglePlayback();
        }
    }

    //initialize board layout payload object - execute only once
    public void initBoardLayout() {
        // Later calls return early, so the layout stays tied to the rows and columns read in
        // onCreate.
        if(boardLayout != null) {
            return;
        }

        //get playing board width and height after parent layout has been rendered
        boardWidth = boardContainer.getWidth();
        boardHeight = boardContainer.getHeight();
        //compute game layout
        LayoutCalculator calculator = new LayoutCalculator();
        // The offsets position the board inside the container; the margins add the container's own
        // position, which gives coordinates relative to its parent.
        boardLayout = calculator.lookupLayout(this.boardWidth, this.boardHeight, this.rows, this.columns);

        boardLayout.setMarginLeft(boardContainer.getX() + boardLayout.getOffsetX());
        boardLayout.setMarginTop(boardContainer.getY() + boardLayout.getOffsetY());
    }

    public void saveGame() {
        logEvent("saveGame");
        gameSaved = true;
        String score = scoreText.getText().toString();
        String boardLevel = getSetting("gamelevel");
        String matrix = gameView.matrixToString();
        // Stores the steps left on the bar, which startLevel later restores through the "time"
        // key.
        int timeLimit = this.getTimeLimit();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.US);

        SaveDbHelper db = new SaveDbHelper(this);
        db.insertSave(score, boardLevel, level, iconType, sdf.format(new Date()), matrix, timeLimit);
        showToast(this.getString(R.string.luuTC));
        // Reports result code 1 to the calling activity before closing the screen.
        this.setResult(1);
        this.finish();
    }

    /**
     * Appends a "score|level label|difficulty" record under the next "scoreN" key. A zero score is
     * not stored.
     */
    public void saveScore() {
        logEvent("saveScore");
        if(!this.gameSaved) {
            int score = getScore();
            if(score > 0) {
                String muc = getSetting("gamelevel");
                String tang = this.levelText.getText().toString();
                String stt = getSetting("stt");
                String key;

                // Increments the "stt" counter and writes the record under the new key. For
                // example, with "stt" at "4", a score of 120 at level 3 on "kho" becomes "score5"
                // holding "120|" plus the level text plus "|kho".
                if(stt.equals("non")) {
                    saveSetting("stt", "1");
                    key = "score"+1;
                    saveSetting(key, score+"|"+tang+"|"+muc);
                } else {
                    saveSetting("stt", ""+(Integer.parseInt(stt)+1));
                    key = "score"+(Integer.parseInt(stt)+1);
                    saveSetting(key, score+"|"+tang+"|"+muc);
                }
            }
        }
    }

    /**
     * Shows the ad and pause text, hides the board and background, and stops the countdown; the
     * bar keeps the steps left for resumeGame. VIP users have the ad hidden again. Any exception
     * is logged, not thrown.
     */
    public void pauseGame() {
        try {
            logEvent("pause");

            if(adView != null) {
                adView.setVisibility(View.VISIBLE);
            }

            if(pauseText != null) {
                pauseText.setVisibility(View.VISIBLE);
            }

            if(gameView != null) {
                gameView.setVisibility(View.INVISIBLE);
            }

            if(backgroundImage != null) {
                backgroundImage.setVisibility(View.INVISIBLE);
            }

            //stop the game countdown process
            if(countdownTask != null) {
                countdownTask.stop();
            }

            //hide or show ad?
            if(SettingsUtil.isVip(this) && adView != null) {
                adView.setVisibility(View.INVISIBLE);
            }
        } catch(Exception e) {
            ErrorLogger.logException(e);
        }
    }

    public void resumeGame() {
        try {
            logEvent("play");
            if(adView != null) {
                adView.setVisibility(View.INVISIBLE);
            }

            if(pauseText != null) {
                pauseText.setVisibility(View.INVISIBLE);
            }

            if(gameView != null) {
                gameView.setVisibility(View.VISIBLE);
            }

            if(backgroundImage != null) {
                backgroundImage.setVisibility(View.VISIBLE);
            }

            //restart the game countdown
            int timeLimit = this.getTimeLimit();
            startCountdown(timeLimit);
        } catch(Exception e) {
            ErrorLogger.logException(e);
        }
    }

    public void showGameOver() {
        try {
            logEvent("gameOver");
            // Records the score first; saveScore skips it if the game was saved or the score is
            // zero.
            saveScore();
            soundEffects.playSound("timewarning");
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            // The dialog cannot be dismissed without a choice: "khong" closes the screen,
            // "choilai" restarts at level 1, and "danhgia" opens the store page.
            alert.setCancelable(false);
            alert.setTitle("Game Over!");
            alert.setMessage(R.string.thua);
            alert.setNegativeButton(R.string.khong, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    MainActivity.this.finish();
                }
            });

            alert.setPositiveButton(R.string.choilai, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MainActivity.this.startLevel(1);
                }
            });

            alert.setNeutralButton(R.string.danhgia, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // Tries the store app first; if starting that intent throws, it opens the
                        // Play Store web page instead.
                        MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                .parse("market://details?id=" + getPackageName())));
                    } catch (Exception e) {
                        ErrorLogger.logException(e);
                        MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id="
                                        + MainActivity.this.getPackageName())));
                    }
                    MainActivity.this.finish();
                }
            });

            alert.create().show();
            //display ad
            if(!SettingsUtil.isVip(this)) {
                showLoadingThenAd();
            }
        } catch(Exception e) {
            ErrorLogger.logException(e);
        }
    }

    /**
     * Returns 0 and logs the error when the score text is not an integer.
     */
    public int getScore() {
        int currScore = 0;

        try {
            currScore = Integer.parseInt(scoreText.getText().toString());
        } catch(Exception e) {
            ErrorLogger.logException(e);
        }

        return currScore;
    }

    public ProgressBar getTimerBar() {
        return timerBar;
    }

    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    public GameBoard getGameView() {
        return gameView;
    }

    /**
     * Reads the tag that ButtonListener sets on the sound button, which is "sound" or "soundmute".
     */
    public String getSoundState() {
        return this.findViewById(R.id.btnSound).getTag().toString();
    }
}
