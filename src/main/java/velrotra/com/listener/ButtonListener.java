/*
 * Handles clicks for the game screen's buttons, choosing a handler by view id and forwarding the
 * action to MainActivity. The toggle buttons keep their state in the view tag: each click swaps
 * the icon through Picasso and stores the opposite tag, which MainActivity reads when it pauses
 * and when it saves settings. New game and exit open a ConfirmDialog with a transparent
 * background, save opens the save dialog, and help asks the current board for a hint.
 */
package velrotra.com.listener;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import velrotra.com.activity.GameBoard;
import velrotra.com.activity.MainActivity;
import velrotra.com.dialog.ConfirmDialog;
import velrotra.com.pc2016.R;

public class ButtonListener implements View.OnClickListener{

    /**
     * MainActivity creates one listener for each button, all pointing at the same activity.
     */
    private MainActivity activity;

    public ButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onSaveClick(View v) {
        activity.showSaveDialog();
    }

    public void onNewGameClick(View v) {
        ConfirmDialog confirm = new ConfirmDialog("newgame", activity);
        confirm.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confirm.show();
    }

    public void onExitClick(View v) {
        ConfirmDialog confirm = new ConfirmDialog("exit", activity);
        confirm.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confirm.show();
    }

    public void onHelpClick(View v) {
        // Uses the board created by the latest startLevel.
        GameBoard gv = activity.getGameView();
        gv.useHint();
    }

    /**
     * Only changes the tag and icon; other code reads the tag through getSoundState.
     */
    public void onSoundClick(View v) {
        String soundState = v.getTag().toString();
        String newState;
        if(soundState.equals("soundmute")) {
            Picasso.with(activity).load(R.drawable.sound).into((ImageView)v);
            newState= "sound"; //unmute
        } else {
            Picasso.with(activity).load(R.drawable.soundmute).into((ImageView)v);
            newState = "soundmute";
        }
        v.setTag(newState);
    }

    public void onPausePlayClick(View v) {
        String pausePlayState = v.getTag().toString();
        // A "pause" tag means the game is paused, so this click resumes it; any other tag pauses
        // it.
        if(pausePlayState.equals("pause")) {
            Picasso.with(activity).load(R.drawable.play).into((ImageView)v);
            v.setTag("play");
            activity.resumeGame();
        } else {
            Picasso.with(activity).load(R.drawable.pause).into((ImageView)v);
            v.setTag("pause");
            activity.pauseGame();
        }
    }

    public void onEffectClick(View v) {
        // The music is toggled first, then the icon and tag are swapped: "effect" becomes
        // "effectmute", and any other tag becomes "effect".
        activity.toggleMusic();
        String newState;
        if(v.getTag().toString().equals("effect")) {
            Picasso.with(activity).load(R.drawable.soundeffectmute).into((ImageView)v);
            newState = "effectmute";
        } else {
            Picasso.with(activity).load(R.drawable.soundeffect).into((ImageView)v);
            newState = "effect";
        }
        v.setTag(newState);
    }


    @Override
    public void onClick(View v) {
        // Clicks from views with no matching id are ignored.
        switch (v.getId()) {
            case R.id.btnEffect:
                onEffectClick(v);
                break;
            case R.id.btnExit:
                onExitClick(v);
                break;
            case R.id.btnHelp:
                onHelpClick(v);
                break;
            case R.id.btnNewGame:
                onNewGameClick(v);
                break;
            case R.id.btnPausePlay:
                onPausePlayClick(v);
                break;
            case R.id.btnSave:
                onSaveClick(v);
                break;
            case R.id.btnSound:
                onSoundClick(v);
                break;
        }
    }

}
