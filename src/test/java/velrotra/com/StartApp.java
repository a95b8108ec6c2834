/*
 * Renders the launcher screen once and keeps it as a PNG. hostSetup runs first, then
 * GameRun.launch starts the activity the manifest names. The window's decor view, already laid out
 * by launch, is drawn into a bitmap of its own size, and the file is named after the launched
 * activity's class.
 */
package velrotra.com;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: launches the manifest's launcher activity and writes a picture of
 * its screen to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // The media info provider and the countdown executor must be in place before launch builds
        // any activity.
        GameRun.hostSetup();
        Activity activity = GameRun.launch().get();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
        // mkdirs creates target/screens/ on a first run; PNG is lossless, so the quality value 100
        // has no effect on the output.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screen written to " + out);
    }
}
