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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ProScreensTest {

    static void assertOffersPro(Class<? extends Activity> screen) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());

        SettingsTest.assertOpensProInStore(activity, dialog);

        // The button closed its dialog; the one shown at onCreate is still there
        dialog = ShadowDialog.getShownDialogs().get(0);
        assertTrue(dialog.isShowing());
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
        ShadowLooper.idleMainLooper();

        assertEquals(3, ShadowLog.getLogsForTag("Admob").size());
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Admob")) {
            assertTrue(item.msg, item.msg.startsWith("No ad network here"));
        }
    }
}
