/*
 * Runs the app headless from its first screen and reports what Home displays. Splash is idled
 * until it finishes, and the intent it started is used to build Home. After another idle, Home's
 * decor view is walked once to print its visible text and drawn once into a bitmap saved as a PNG.
 */
package com.syvaro.exerciseyourbrain;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: launches Splash, lets it open Home, prints what Home shows and
 * draws it to target/home.png. Not part of the test run (its name does not end in Test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Splash splash = Robolectric.setupActivity(Splash.class);
        HomeTest.idle(900);
        // Waits until Splash is finishing, so its next started intent is the one that opens Home.
        GamesTest.await(splash::isFinishing);
        Home home = Robolectric.buildActivity(Home.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        // Gives Home time to settle before anything is read or drawn.
        HomeTest.idle(2000);

        System.out.println("Home shows:");
        print(home.getWindow().getDecorView());

        View root = home.getWindow().getDecorView();
        // The bitmap takes the size of the laid-out decor view, so the picture matches the screen.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/home.png");
    }

    private static void print(View view) {
        // A hidden view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty text views are left out, so only text that is actually shown gets printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
