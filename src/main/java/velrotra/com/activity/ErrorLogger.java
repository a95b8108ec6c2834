package velrotra.com.activity;

import android.util.Log;

/**
 * Writes caught exceptions to the log.
 */
public class ErrorLogger {
    public static void logException(Exception e) {
        // String.valueOf turns a null message into the text "null".
        Log.e("ErrorLogger", String.valueOf(e.getMessage()), e);
    }
}
