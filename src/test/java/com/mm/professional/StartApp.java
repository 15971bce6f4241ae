/*
 * Runs as one Robolectric test on a fixed 360x640dp xhdpi screen with native graphics, so drawing
 * the window gives real pixels. The start method drives the activity and saves the screenshot, and
 * printTexts walks the view tree it produced.
 */
package com.mm.professional;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.professional.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's launcher (README): does the host's part only. It builds HomeActivity as the
 * launcher starts it, lets the main looper settle, prints the texts on screen and saves the screen as
 * target/home-screen.png. The stub content server runs in-process (TestProfessionalApplication).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // setup() takes the activity through create, start, resume and visible, as a launch would.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Twenty rounds of a 100 ms sleep and an idle give work on other threads about two seconds
        // to post its results, and each idle runs what has been posted so far.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // The bitmap takes the decor view's size after layout.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/home-screen.png");
        // The parent is "target", which a clean checkout may lack.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as " + png.getPath());
    }

    private static void printTexts(View view) {
        // An invisible or gone view skips its whole subtree, since nothing under it is shown.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped; the output follows the tree depth-first in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
