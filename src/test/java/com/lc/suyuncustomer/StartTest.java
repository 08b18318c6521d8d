/*
 * Checks app start-up and tab switching on the main screen. The launcher intent is resolved to the
 * splash screen, and the main looper is advanced three seconds so the splash's delayed start can
 * run. A splash left with back must start nothing, while a fresh one must open the navigation
 * screen. That started intent is then used to build the main screen. Its tabs are switched and
 * checked with `assertShown`, which also fails if two tab fragments are visible at once.
 */
package com.lc.suyuncustomer;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.lc.suyuncustomer.activity.NavigationActivity;
import com.lc.suyuncustomer.activity.WelcomeActivity;
import com.lc.suyuncustomer.fragment.HomeFragment;
import com.lc.suyuncustomer.fragment.IntegralFragment;
import com.lc.suyuncustomer.fragment.MineFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {
    /**
     * The launcher starts WelcomeActivity through BaseApplication (a splash left with back opens nothing); the main
     * screen's three tabs open, and a recreated main screen shows its home tab alone.
     */
    @Test
    public void launchOpensMainScreenAndItsTabs() {
        // The application Robolectric created must be BaseApplication, which also confirms that
        // BasePreferences is the store the next lines write to.
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        // The agreement and guide flags are set before any splash is built, so the splash goes
        // straight on to the main screen as asserted below.
        BaseApplication.BasePreferences.saveAgreeXieYi(true);
        BaseApplication.BasePreferences.saveIsGuide(true);
        logIn();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        Activity left = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        // The splash is left before its delay runs out. After three seconds of looper time it must
        // still have started nothing.
        left.onBackPressed();
        // `idleFor` moves the main looper's clock forward, so runnables posted with a delay of up
        // to three seconds run now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(left).getNextStartedActivity());
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());

        // The controller is kept so the screen can be recreated at the end, as a configuration
        // change would.
        ActivityController<NavigationActivity> controller = Robolectric.buildActivity(NavigationActivity.class, next).setup();
        FragmentActivity main = controller.get();
        assertShown(main, HomeFragment.class);
        click(main, R.id.rl_navigation_product);
        assertShown(main, IntegralFragment.class);
        click(main, R.id.rl_navigation_mine);
        assertShown(main, MineFragment.class);
        click(main, R.id.rl_navigation_home);
        assertShown(main, HomeFragment.class);
        // Mine is selected just before recreating, so the final check shows that a recreated
        // screen goes back to Home and does not restore Mine.
        click(main, R.id.rl_navigation_mine);
        controller.recreate();
        assertShown(controller.get(), HomeFragment.class);
    }

    /**
     * The main looper is idled first so that pending fragment transactions from the last click are
     * committed before visibility is read.
     */
    private static void assertShown(FragmentActivity activity, Class<? extends Fragment> cls) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                // A second visible fragment fails with "two tabs shown" instead of the later one
                // silently replacing the first.
                assertNull("two tabs shown", shown);
                shown = f;
            }
        }
        // When no fragment is visible, `shown` is null and the comparison with `cls` fails.
        assertEquals(cls, shown == null ? null : shown.getClass());
    }
}
