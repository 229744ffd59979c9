/*
 * Launches MainAct, moves the looper past the splash, draws the decor view into a bitmap and
 * writes it as a PNG, so the first screen can be looked at outside the test.
 */
package com.dorvetec.tune;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dorvetec.tune.ui.main.MainAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start (README): Robolectric creates BankApp from the manifest, the launcher starts MainAct
 * against the stand-in server, and what the screen shows once the splash has gone is drawn to
 * target/start.png. Run alone: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppHarness {

    @Test
    public void start() throws Exception {
        MainAct act = launch().get();
        // The splash closes itself after 2.9 s.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Drawing into a real bitmap needs Robolectric's native graphics mode, which the class
        // annotation turns on. The decor view's size comes from the layout pass during setup and
        // must be above zero for createBitmap.
        View screen = act.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, so target must already exist
        // there, as it does in a Maven run. PNG is lossless, so the quality value of 100 has no
        // effect.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The screen is drawn in target/start.png");
    }
}
