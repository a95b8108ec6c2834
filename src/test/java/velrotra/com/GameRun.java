package velrotra.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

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
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        heldCountdowns.clear();
        ShadowPausedAsyncTask.overrideExecutor(heldCountdowns::add);
    }

    /** Launches the activity that the manifest names as launcher. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<T> launcher = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(launcher, intent).setup();
        settle();
        return controller;
    }

    /**
     * Lets 600 ms of the app's time pass, in steps that give the image loader's threads the time
     * to deliver: a move's path, a hint and the loading indicator are done after it.
     */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 12; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
