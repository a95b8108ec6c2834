/*
 * Shows a yes/no dialog whose text, colours and yes action depend on a mode string, calling back
 * into MainActivity. The mode is set in the constructor before onCreate, which reads it to style
 * the view; onClick then runs the action for that mode.
 */
package velrotra.com.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import velrotra.com.activity.MainActivity;
import velrotra.com.pc2016.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private Button yesButton, noButton;
    private String mode;
    private MainActivity activity;

    public ConfirmDialog(String mode, MainActivity activity) {
        super(activity);
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        // Yes in "exit" mode saves the score, sets result 1 and finishes the activity; in "save"
        // mode it saves the game; any other mode saves the score and restarts at level 1. Every
        // click, yes or no, ends with dismiss.
        switch (v.getId()) {
            case R.id.btn_yes:
                if (mode.equals("exit")) {
                    activity.saveScore();
                    activity.setResult(1);
                    activity.finish();
                } else if (mode.equals("save")) {
                    activity.saveGame();
                } else {
                    activity.saveScore();
                    activity.startLevel(1);
                }
                break;

            case R.id.btn_no:
                dismiss();
                break;

            default:
                break;
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog);

        yesButton = findViewById(R.id.btn_yes);
        noButton = findViewById(R.id.btn_no);

        TextView text = findViewById(R.id.txt_dia);
        // Only "newgame" and "save" restyle the text and buttons; other modes keep what the layout
        // gives.
        if (mode.equals("newgame")) {
            text.setText(R.string.newgame);
            text.setTextColor(ContextCompat.getColor(activity, R.color.replay));
            yesButton.setTextColor(ContextCompat.getColor(activity, R.color.replay));
            noButton.setTextColor(ContextCompat.getColor(activity, R.color.replay));
        } else if (mode.equals("save")) {
            text.setText(R.string.saveMessage);
            text.setTextColor(ContextCompat.getColor(activity, R.color.white));
            yesButton.setTextColor(ContextCompat.getColor(activity, R.color.save));
            noButton.setTextColor(ContextCompat.getColor(activity, R.color.save));
        }
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
    }
}
