/*
 * Boots the app as its launcher would under Robolectric and reports what ends up on screen. It
 * resolves the launcher activity from the package manager, builds it, and lets the main looper run
 * long enough for the splash to start its next screen. That screen is then built and idled; if a
 * dialog is showing, its window is reported instead. The texts are printed, and a drawing of the
 * chosen view is saved as a PNG if that works.
 */
package com.lc.suyuncustomer.host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.lc.suyuncustomer.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host here: starts the stand-in server, points the base URL at it, boots the app from the manifest's
 * launcher intent through the real BaseApplication, lets the splash run, prints the texts of the screen that
 * shows and saves it as target/screen.png. Run: mvn -B test -Dtest=AppHost
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost extends AppTest {
    @Test
    public void start() throws Exception {
        // The manifest decides which activity starts, so a change of launcher activity needs no
        // change here.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() takes the activity through create, start and resume, so the splash's scheduled
        // work is queued.
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        // Runs four seconds of main-looper time, so delayed posts from the splash, such as a timed
        // move to the next screen, fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // If the splash started nothing, it is the screen reported.
        Activity shown = next == null ? splash
                : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Only the most recent dialog is checked, and it is used only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : shown.getWindow().getDecorView();
        // The dialog name is printed only when its window was chosen over the activity's.
        System.out.println("== " + shown.getClass().getSimpleName() + (view != shown.getWindow().getDecorView()
                ? " + " + dialog.getClass().getSimpleName() : "") + " ==\n" + texts(view));
        try {
            // Bitmap.createBitmap throws for a zero width or height, so an unmeasured view still
            // gets a 1×1 bitmap.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                    Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            // The target folder must already exist; otherwise this throws and is caught below.
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved target/screen.png");
        } catch (Throwable e) {
            System.out.println("no picture: " + e);
        }
    }
}
