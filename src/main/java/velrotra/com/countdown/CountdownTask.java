package velrotra.com.countdown;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.SystemClock;

import velrotra.com.activity.MainActivity;

/**
 * An async task to count down the remaining game time
 * Controls the time bar on the GUI, and can also trigger the game over sequence when the game ends
 */

public class CountdownTask extends AsyncTask<Void, Integer, Void> {

    private volatile boolean running = true;
    private int remaining;

    @SuppressLint("StaticFieldLeak")
    private MainActivity activity;

    public CountdownTask(int timeLeft, MainActivity activity) {
        this.remaining = timeLeft;
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Each pass sleeps 200 ms and subtracts 2, so remaining falls 10 units per second; 100
        // takes about ten seconds. The loop exits once remaining goes negative, which can publish
        // a value below zero.
        while (running && remaining >= 0) {
            SystemClock.sleep(200);
            remaining -= 2;
            publishProgress(remaining);
        }
        return null;
    }

    public void stop() {
        running = false;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        // stop() clears running, so a stopped countdown ends without showing game over.
        if (running) {
            // Still running when the time ran out, so the player lost
            activity.showGameOver();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // Runs on the UI thread, so the bar can be updated directly. A step that arrives after
        // stop() is dropped, so the bar keeps the time at which the countdown was stopped.
        if (running) {
            activity.getTimerBar().setProgress(values[0]);
        }
    }
}
