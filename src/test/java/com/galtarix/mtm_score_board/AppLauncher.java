/*
 * Walks the app's chain of screens under Robolectric. It resolves the launcher intent and builds
 * the activity that intent names, then lets its queued work run and prints and screenshots it. It
 * then advances the clock five seconds and follows the first activity that screen started. The
 * loop ends when a screen starts nothing or after the twelfth screen, whichever comes first. show
 * and printTexts read the decor view after setup has laid it out, so its size gives the screenshot
 * size.
 */
package com.galtarix.mtm_score_board;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as its host does: the manifest's launcher activity, then every activity the app
 * starts by itself, printing each screen's class and visible texts and saving a screenshot of it
 * to target/screens/. Stand-in Bluetooth boards are in range. Run with: mvn -B test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void start() throws Exception {
        // Bluetooth on, with the stand-in boards (stubs/standin) in range; they print what they receive.
        com.galtarix.mtm_score_board.bluetooth.StandInBoards.install(System.out);
        // Null when the manifest has no launcher activity, in which case the loop below never
        // runs.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        new File("target/screens").mkdirs();
        for (int screen = 1; launch != null && screen <= 12; screen++) {
            // The class to build is looked up from the manifest entry of the intent's target
            // component.
            ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(launch.getComponent(), PackageManager.GET_META_DATA);
            Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, launch).setup().get();
            ShadowLooper.idleMainLooper();
            show(screen, activity);
            // Five seconds of clock let delayed starts, such as a timed splash route, fire before
            // the next intent is taken; only the first started intent is followed.
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            launch = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void show(int screen, Activity activity) throws Exception {
        System.out.println("SCREEN " + screen + ": " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // createBitmap rejects a zero width or height, so this relies on setup having laid out the
        // decor view.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String file = "target/screens/" + screen + "-" + activity.getClass().getSimpleName() + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot " + file);
    }

    private static void printTexts(View view) {
        // A hidden or gone view hides its whole subtree, so its children are not visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
