/*
 * Starts whatever activity the manifest names as launcher, under Robolectric with native graphics
 * on a 360 by 640 dp xhdpi screen, and writes what it draws to target/screen.png. It runs as a
 * test only so that Robolectric can host it. It asserts nothing and fails only if starting or
 * drawing throws.
 */
package com.gmail.cjpthoughts.hindikeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its launcher does, in Robolectric, and saves a picture of the screen it shows:
 * mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher class is read from the intent, not named, so the picture follows whatever
        // the manifest declares.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Lets posted layout and startup work finish, so the decor view has its size before
        // drawing.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        // At xhdpi a dp is 2 pixels, so a decor view that fills the 360 by 640 dp screen gives a
        // 720 by 1280 bitmap.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File("target/screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, and the quality argument of 100 is ignored for it.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(launcher.getSimpleName() + " started; its screen is saved in " + file);
    }
}
