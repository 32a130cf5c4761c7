/*
 * Tests the Settings screen: loading saved values into its fields, saving them back, resetting the
 * invoice number, limiting percentages to 100, the save prompt on back, and the Pro offer from the
 * company name field. Its helpers open the screen, press back, and fetch and click the latest
 * dialog, and assertOpensProInStore is shared with ProScreensTest. All values go through the same
 * preferences file as STDATest.
 */
package com.cysalin.billcreator;

import static com.cysalin.billcreator.STDATest.prefs;
import static com.cysalin.billcreator.STDATest.text;
import static com.cysalin.billcreator.STDATest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * These are the ten percentage fields, paired by index with the keys in PERCENT_KEYS, whose
     * spellings match how the screen stores them.
     */
    static final int[] PERCENT_FIELDS = {R.id.DISCOUNT, R.id.TAXCGST, R.id.TAXVAT, R.id.TAXSGST, R.id.TAXCESS,
            R.id.TAXCBDT, R.id.TAXTDS, R.id.TAXSALESTAX, R.id.TAXCBEC, R.id.TAXSERVICETAX};
    static final String[] PERCENT_KEYS = {"Disountedittext", "cgstedittext", "vatedittext", "sgstedittext",
            "cessedittext", "cbdtedittext", "tdsedittext", "salestaxedittext", "cbecedittext", "servicetaxedittext"};

    static Settings open() {
        return Robolectric.buildActivity(Settings.class).setup().get();
    }

    static void pressBack(Settings settings) {
        // onKeyDown is called directly so the screen's own back handling runs and can show its
        // prompt.
        settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    static AlertDialog latestDialog() {
        // The cast needs the latest dialog to be an androidx AlertDialog; any other type throws
        // ClassCastException.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Dialog buttons answer through the main looper. */
    static void click(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void assertOpensProInStore(android.app.Activity activity, Dialog dialog) {
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        // The positive button must start a VIEW intent for the store page of the Pro package.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.cysalin.probill", store.getDataString());
    }

    @Test
    public void loadShowsSavedSettings() {
        // Eight item names go to the eight item fields in order, so the seventh field shows 7.
        android.content.SharedPreferences.Editor editor = prefs().edit()
                .putString("cname", "Acme").putString("curs", "$")
                .putString("Set", "[\"1\",\"2\",\"3\",\"4\",\"5\",\"6\",\"7\",\"8\"]");
        for (int i = 0; i < PERCENT_KEYS.length; i++) {
            // Key i gets i + 0.5, from 0.5 for the discount up to 9.5 for service tax.
            editor.putFloat(PERCENT_KEYS[i], i + 0.5f);
        }
        editor.commit();

        Settings settings = open();

        assertEquals("Acme", text(settings, R.id.editTextcname));
        assertEquals("$", text(settings, R.id.editTextcurrency));
        assertEquals("7", text(settings, R.id.editTextTextPersonName7));
        for (int i = 0; i < PERCENT_FIELDS.length; i++) {
            // The field shows the float's Java text, so 0.5f is expected as 0.5.
            assertEquals((i + 0.5f) + "", text(settings, PERCENT_FIELDS[i]));
        }
    }

    @Test
    public void saveStoresAllWithEmptyPercentagesAsZeroAndEmptyItemsSkipped() {
        Settings settings = open();
        type(settings, R.id.editTextcname, "Acme");
        type(settings, R.id.editTextcurrency, "$");
        type(settings, R.id.editTextTextPersonName2, "Tea");
        type(settings, R.id.editTextTextPersonName5, "Cake");
        for (int i = 0; i < PERCENT_FIELDS.length; i++) {
            // Even indexes are left empty, and odd ones get i.5, such as 1.5 and 3.5.
            type(settings, PERCENT_FIELDS[i], i % 2 == 0 ? "" : i + ".5");
        }
        // The discount, at index 0, is then set to a lone point, which must also save as zero.
        type(settings, R.id.DISCOUNT, ".");

        settings.findViewById(R.id.savebtn).performClick();

        assertEquals("Changes Saved", ShadowToast.getTextOfLatestToast());
        assertEquals("Acme", prefs().getString("cname", null));
        assertEquals("$", prefs().getString("curs", null));
        // Only filled item fields are kept, in field order: fields 2 and 5 give Tea, then Cake.
        assertEquals("[\"Tea\",\"Cake\"]", prefs().getString("Set", null));
        for (int i = 0; i < PERCENT_KEYS.length; i++) {
            // The default of -1 catches a missing key, and a delta of 0 demands exact values: 0
            // for even indexes, and 1.5, 3.5 and so on for odd ones.
            assertEquals(i % 2 == 0 ? 0f : i + 0.5f, prefs().getFloat(PERCENT_KEYS[i], -1), 0);
        }
    }

    @Test
    public void resetSetsInvoiceNumberBackToOne() {
        prefs().edit().putInt("ivn", 5).commit();

        open().findViewById(R.id.resetbtn).performClick();

        assertEquals("Invoice Number Reset Successfully", ShadowToast.getTextOfLatestToast());
        // Reset turns the stored 5 into 1.
        assertEquals(1, prefs().getInt("ivn", 0));
    }

    @Test
    public void percentageAboveHundredIsSetBackToZero() {
        Settings settings = open();

        type(settings, R.id.TAXSERVICETAX, "100");
        // Exactly 100 is accepted and kept as typed.
        assertEquals("100", text(settings, R.id.TAXSERVICETAX));
        type(settings, R.id.TAXSERVICETAX, "100.5");

        // Above 100, the field is replaced by 0.0 and a toast is shown.
        assertEquals("0.0", text(settings, R.id.TAXSERVICETAX));
        assertEquals("Percantage Cannot be Greater than 100", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backWithEditsAsksAndYesSavesThenCloses() {
        Settings settings = open();
        type(settings, R.id.editTextcurrency, "$");

        pressBack(settings);
        AlertDialog ask = latestDialog();
        assertEquals("Do you want to Save Changes?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // The screen stays open until the question is answered.
        assertFalse(settings.isFinishing());
        click(ask, DialogInterface.BUTTON_POSITIVE);

        // Yes saves the edit and then finishes the screen.
        assertEquals("$", prefs().getString("curs", null));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void backWithEditsAndNoClosesWithoutSaving() {
        Settings settings = open();
        type(settings, R.id.editTextcurrency, "$");

        pressBack(settings);
        click(latestDialog(), DialogInterface.BUTTON_NEGATIVE);

        // No finishes without writing curs, so the key stays absent.
        assertNull(prefs().getString("curs", null));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void backWithoutEditsClosesAtOnce() {
        Settings settings = open();

        pressBack(settings);

        // With no edits, no dialog is created and back finishes the screen at once.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void tappingCompanyNameOffersPro() {
        Settings settings = open();
        long now = SystemClock.uptimeMillis();

        // A single ACTION_UP touch on the company name field is enough to open the Pro offer; the
        // looper is run so that any posted work is done.
        settings.findViewById(R.id.editTextcname).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        ShadowLooper.idleMainLooper();

        assertOpensProInStore(settings, latestDialog());
    }
}
