/*
 * Registers a custom Application class whose onCreate adds nothing.
 */
package velrotra.com.activity;

import android.app.Application;

public class ElephantApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
