/*
 * Tests that GSTA and LOGOA each open one Pro offer dialog that cannot be cancelled, keep it
 * across pause and resume, lead to the store, and finish only when back is released. It also tests
 * that ad loads on four screens log their failure. theOneShowingDialog and assertOffersPro are the
 * shared steps, and the store check comes from SettingsTest.
 */
package com.cysalin.billcreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProScreensTest {

    /**
     * ShadowDialog lists every dialog shown so far, dismissed ones too, so only those still
     * showing are counted, and there must be exactly one.
     */
    static Dialog theOneShowingDialog() {
        List<Dialog> showing = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) showing.add(dialog);
        }
        assertEquals(1, showing.size());
        return showing.get(0);
    }

    static void assertOffersPro(Class<? extends Activity> screen) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
        Activity activity = controller.get();
        Dialog dialog = theOneShowingDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        controller.pause().resume();
        // Pause and resume must keep the same dialog instead of stacking a new one.
        assertEquals(dialog, theOneShowingDialog());

        SettingsTest.assertOpensProInStore(activity, dialog);

        // Back from the store, the screen offers Pro again
        controller.pause().resume();
        dialog = theOneShowingDialog();
        // Pressing back down alone must not finish the screen; only the release on the next line
        // does.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gstaOffersProThatOnlyBackReleaseCloses() {
        assertOffersPro(GSTA.class);
    }

    @Test
    public void logoaOffersProThatOnlyBackReleaseCloses() {
        assertOffersPro(LOGOA.class);
    }

    @Test
    public void adLoadsFailAndAreLogged() {
        Robolectric.buildActivity(STDA.class).setup();
        Robolectric.buildActivity(Settings.class).setup();
        Robolectric.buildActivity(GSTA.class).setup();
        Robolectric.buildActivity(LOGOA.class).setup();
        // Ad results are posted to the main looper, so the looper is run before the log entries
        // are counted.
        ShadowLooper.idleMainLooper();

        // Three entries are expected from the four screens, each with the message made by
        // LoadAdError.noNetwork.
        assertEquals(3, ShadowLog.getLogsForTag("Admob").size());
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Admob")) {
            assertTrue(item.msg, item.msg.startsWith("No ad network here"));
        }
    }
}
