/*
 * Checks that the manifest's launcher is MainActivity and that clicking each of its three buttons
 * starts the matching screen.
 */
package com.cysalin.billcreator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherOpensEachBillScreen() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        Activity menu = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        // The two arrays are paired by index: the button at index i must start the screen at index
        // i.
        int[] buttons = {R.id.std, R.id.gst, R.id.logo};
        Class<?>[] screens = {STDA.class, GSTA.class, LOGOA.class};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent started by its own click.
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
