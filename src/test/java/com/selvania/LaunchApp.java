/*
 * Starts the app as a phone launcher would and follows each activity that the current one opens,
 * until one opens none. It then prints the texts on that last screen and saves a 1080×1920 picture
 * of it as target/launch.png.
 */
package com.selvania;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): launches the manifest's launcher activity as a phone's launcher
 * would, follows the activities it opens, prints the texts of the screen it lands on and saves a
 * picture of it to target/launch.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp extends AppTest {
    @Test
    public void launch() throws Exception {
        // The intent carries the action and category that a home screen sends, with SplashActivity
        // set as the explicit target.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("dk.kvittering", SplashActivity.class.getName());
        Activity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        Intent next;
        // getNextStartedActivity removes the intent it returns. Each pass therefore builds the
        // next screen, and the loop ends at the first activity that starts nothing.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
        }
        // Idles the main looper once, so work posted during setup runs before the texts are read.
        waitFor(() -> true);
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getName());
        for (String text : texts(root)) System.out.println("  " + text);
        // Measured and laid out at the bitmap's own size, so the drawing fills it exactly.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target directory does not exist in the working directory.
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/launch.png");
    }
}
