/*
 * Drives the STDA bill screen through Robolectric: header defaults, adding and removing item rows,
 * price and total arithmetic, and saved item suggestions. It also covers changes made in Settings
 * and sharing the bill as an image, with and without a save failure. prefs, text and type are
 * reused by SettingsTest, and each test builds a fresh activity and reads results from views,
 * toasts, started intents and the preferences file.
 */
package com.cysalin.billcreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class STDATest {

    /**
     * This is the preferences file that both the bill screen and Settings read and write; tests
     * seed or check keys such as Set, ivn, cname and curs here.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * setText fires the field's text watchers, so typed values reach the screen's listeners as
     * keyboard input would.
     */
    static void type(android.app.Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    @Test
    public void headerShowsDefaultsAndToday() {
        STDA bill = Robolectric.buildActivity(STDA.class).setup().get();

        assertEquals("Bill maker", text(bill, R.id.TITLEtextView));
        assertEquals("Invoice No.1", text(bill, R.id.INVOICEtextView));
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy").format(new Date()), text(bill, R.id.DATEtextView));
        // With no rows and no saved currency, the total is zero with the Rs. prefix and two
        // decimals.
        assertEquals("Rs.0.00", text(bill, R.id.TOTALP));
    }

    @Test
    public void plusShowsNextRowAndMinusHidesAndEmptiesLastOne() {
        STDA bill = Robolectric.buildActivity(STDA.class).setup().get();
        assertEquals(View.GONE, bill.findViewById(R.id.l1).getVisibility());

        // Each plus shows the next hidden row: two clicks show l1 and l2, while l3 stays hidden.
        bill.findViewById(R.id.plus).performClick();
        bill.findViewById(R.id.plus).performClick();
        assertEquals(View.VISIBLE, bill.findViewById(R.id.l2).getVisibility());
        assertEquals(View.GONE, bill.findViewById(R.id.l3).getVisibility());

        type(bill, R.id.QT2, "4");
        // Minus hides the last shown row and empties its fields, so the 4 typed in QT2 is gone.
        bill.findViewById(R.id.minus).performClick();
        assertEquals(View.GONE, bill.findViewById(R.id.l2).getVisibility());
        assertEquals(View.VISIBLE, bill.findViewById(R.id.l1).getVisibility());
        assertEquals("", text(bill, R.id.QT2));
    }

    @Test
    public void minusWithNoRowsSaysSo() {
        STDA bill = Robolectric.buildActivity(STDA.class).setup().get();

        // With every row hidden, minus only shows a toast.
        bill.findViewById(R.id.minus).performClick();

        assertEquals("No Rows to Delete", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quantityTimesRateGivesPriceAndTotal() {
        STDA bill = Robolectric.buildActivity(STDA.class).setup().get();
        bill.findViewById(R.id.plus).performClick();

        type(bill, R.id.QT1, "3");
        // A lone point is typed first, so the rate field must cope with text that is not yet a
        // number.
        type(bill, R.id.R1, ".");
        type(bill, R.id.R1, "12.5");

        // 3 times 12.5 gives 37.5 in P1, and the total shows it as Rs.37.50.
        assertEquals("37.5", text(bill, R.id.P1));
        assertEquals("Rs.37.50", text(bill, R.id.TOTALP));
    }

    @Test
    public void removedRowLeavesTheTotal() {
        STDA bill = Robolectric.buildActivity(STDA.class).setup().get();
        bill.findViewById(R.id.plus).performClick();
        bill.findViewById(R.id.plus).performClick();
        type(bill, R.id.QT1, "2");
        type(bill, R.id.R1, "5");
        type(bill, R.id.QT2, "1");
        type(bill, R.id.R2, "2.5");
        // 2 times 5 plus 1 times 2.5 gives 12.50.
        assertEquals("Rs.12.50", text(bill, R.id.TOTALP));

        bill.findViewById(R.id.minus).performClick();

        // Removing row 2 takes its 2.50 out of the total, leaving 10.00.
        assertEquals("Rs.10.00", text(bill, R.id.TOTALP));
    }

    @Test
    public void itemNamesOfferSavedItems() {
        // Set holds the item names as a JSON-style array, and IT10's adapter lists them in the
        // same order.
        prefs().edit().putString("Set", "[\"Tea\",\"Coffee\"]").commit();
        STDA bill = Robolectric.buildActivity(STDA.class).setup().get();

        ListAdapter items = ((AutoCompleteTextView) bill.findViewById(R.id.IT10)).getAdapter();
        assertEquals(2, items.getCount());
        assertEquals("Coffee", items.getItem(1));
    }

    @Test
    public void noSavedItemsSaysSo() {
        // With no Set key, the toast comes during setup, before any click.
        Robolectric.buildActivity(STDA.class).setup();

        assertEquals("No Predefined Items Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsChangesShowOnReturn() {
        // The controller is kept so the bill can be paused and resumed after Settings saves.
        ActivityController<STDA> controller = Robolectric.buildActivity(STDA.class).setup();
        STDA bill = controller.get();
        bill.findViewById(R.id.setting).performClick();
        Intent opened = shadowOf(bill).getNextStartedActivity();
        assertEquals(Settings.class.getName(), opened.getComponent().getClassName());

        Settings settings = Robolectric.buildActivity(Settings.class, opened).setup().get();
        type(settings, R.id.editTextcname, "Acme");
        type(settings, R.id.editTextcurrency, "$");
        type(settings, R.id.editTextTextPersonName1, "Tea");
        settings.findViewById(R.id.savebtn).performClick();
        // ivn is written straight to the file, and resume must reread it to show Invoice No.9.
        prefs().edit().putInt("ivn", 9).commit();
        controller.pause().resume();

        assertEquals("Acme", text(bill, R.id.TITLEtextView));
        assertEquals("Invoice No.9", text(bill, R.id.INVOICEtextView));
        // The saved $ replaces the Rs. prefix.
        assertEquals("$0.00", text(bill, R.id.TOTALP));
        assertEquals("Tea", ((AutoCompleteTextView) bill.findViewById(R.id.IT1)).getAdapter().getItem(0));
    }

    @Test
    public void shareSendsTheBillAsImageAndAdvancesInvoiceNumber() {
        STDA bill = Robolectric.buildActivity(STDA.class).setup().get();

        bill.findViewById(R.id.share).performClick();

        Intent chooser = shadowOf(bill).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a SEND intent that carries the PNG as a stream URI.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(image);
        // A successful share moves the invoice number from 1 to 2, both on screen and in ivn.
        assertEquals("Invoice No.2", text(bill, R.id.INVOICEtextView));
        assertEquals(2, prefs().getInt("ivn", 1));
    }

    @Test
    public void shareThatCannotSaveTheImageSaysSoAndKeepsTheInvoiceNumber() {
        STDA bill = Robolectric.buildActivity(STDA.class).setup().get();
        // The media store cannot keep the image: storage is full
        shadowOf(bill.getContentResolver()).registerOutputStream(
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), new ByteArrayOutputStream() {
                    @Override
                    public void close() throws IOException {
                        throw new IOException("No space left on device");
                    }
                });

        // The stream registered above for the media store's first image URI accepts the bytes but
        // fails on close, so the save fails only when the image is finished.
        bill.findViewById(R.id.share).performClick();

        assertEquals("The bill image could not be saved", ShadowToast.getTextOfLatestToast());
        // After the failure no chooser is started, the share button is visible and the invoice
        // number stays at 1.
        assertNull(shadowOf(bill).getNextStartedActivity());
        assertEquals(View.VISIBLE, bill.findViewById(R.id.share).getVisibility());
        assertEquals("Invoice No.1", text(bill, R.id.INVOICEtextView));
    }
}
