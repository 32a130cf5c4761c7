/*
 * Starts, under Robolectric with native graphics, the activity that the package manager gives as
 * the package's launch intent. It then draws that activity's whole window into a bitmap, writes
 * the bitmap as a PNG and prints the class name and the file path.
 */
package com.cysalin.billcreator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: starts the activity that the manifest names as MAIN/LAUNCHER, as
 * Android would, in Robolectric, and saves a picture of its screen as target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher is resolved from the manifest rather than named in code, so this follows
        // whichever activity the manifest declares; with no launcher entry this gives null and the
        // next line fails.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        String launcher = intent.getComponent().getClassName();
        Activity activity = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), intent).setup().get();

        View screen = activity.getWindow().getDecorView();
        // The decor view has a size only because setup laid it out; a width or height of zero
        // would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or the stream cannot be opened.
        File png = new File("target/launcher.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + launcher + "; its screen is in " + png);
    }
}
