/*
 * A billing screen with ten item rows, each with an item name, quantity, rate and price field. The
 * plus and minus buttons show or hide the rows one at a time. Each edit to a quantity or rate
 * recomputes the prices of the visible rows and the bill total. Shared preferences supply the
 * invoice number, currency symbol, company name, discount and tax rates, and the item names
 * offered for autocomplete; onResume reads them again so values changed in Settings appear on
 * return. Sharing draws the screen into an image, saves it to the media store, offers it through a
 * share chooser and then raises the stored invoice number.
 */
package com.cysalin.billcreator;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Builds and shares a bill. It also loads a banner ad and an interstitial ad when created.
 */
public class STDA extends AppCompatActivity implements View.OnClickListener{

    TextView textviewdate,textviewtitle,textviewinvoice,textviewtotalprice;
    /**
     * Parallel arrays indexed by row: index i holds the fields whose ids are QT, R and P followed
     * by i + 1.
     */
    EditText[] etQTY,etRATE,etPRICE;
    /**
     * Row containers l1 to l10. A row is shown or hidden as a whole through its container.
     */
    LinearLayout[] ll;
    /**
     * Mirrors preference "ivn", which defaults to 1. It goes up by one after each successful
     * share.
     */
    int invoiceno = 1;
    RelativeLayout parent;
    /**
     * Discount and tax rates read from preferences in onCreate, each defaulting to 0.
     */
    float Disount,cgst,cess,sgst,cbdt,tds,vat,salestax,cbec,servicetax;
    /**
     * One watcher shared by every quantity and rate field, so any keystroke in them recomputes the
     * whole bill.
     */
    private TextWatcher generalTextWatcher;
    String MY_PREFS_NAME = "MyPrefsFile";
    ImageButton plusbtn,minusbtn,settingbtn,sharebtn;
    /**
     * Number of rows shown, from 0 to 10. Rows 0 to rowcount - 1 are the visible ones: plus
     * reveals ll[rowcount] and minus hides ll[rowcount - 1].
     */
    int rowcount = 0;
    AutoCompleteTextView[] name;
    List<String> predefinedItems;
    String Currency_symball ="Rs.";
    String Company_name = "Bill maker";
    Uri imageUri;
    /**
     * Rebuilt from zero on each call to updateresult.
     */
    double total_price = 0;
    private InterstitialAd mInterstitialAd1;
    private AdView mAdView2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_s_t_d);

        parent = (RelativeLayout) findViewById(R.id.parent);


        mAdView2 = findViewById(R.id.adView2);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView2.loadAd(adRequest);

        mAdView2.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
            }
        });


        AdRequest adRequest1 = new AdRequest.Builder().build();

        // The interstitial is shown as soon as it finishes loading, over whatever the screen is
        // showing then. A failed load leaves the field null and shows nothing.
        InterstitialAd.load(this,"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest1,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd1 = interstitialAd;
                        Log.i("Admob", "onAdLoaded");
                        if (mInterstitialAd1 != null) {
                            mInterstitialAd1.show(STDA.this);
                        } else {
                            Log.d("TAG", "The interstitial ad wasn't ready yet.");
                        }

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        Log.i("Admob", loadAdError.getMessage());
                        mInterstitialAd1 = null;
                    }
                });



        textviewdate = (TextView) findViewById(R.id.DATEtextView);
        textviewtitle = (TextView) findViewById(R.id.TITLEtextView);
        textviewinvoice = (TextView) findViewById(R.id.INVOICEtextView);
        textviewtotalprice = (TextView) findViewById(R.id.TOTALP);
        name = new AutoCompleteTextView[10];
        // The same reads are repeated in onResume, which runs right after onCreate. So on first
        // start these values are loaded twice, and the "No Predefined Items Found" toast can
        // appear twice.
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        invoiceno = prefs.getInt("ivn", 1);
        Currency_symball = prefs.getString("curs", "Rs.");
        Company_name = prefs.getString("cname", "Bill maker");
        // This is a placeholder total; updateresult replaces it with a formatted sum.
        textviewtotalprice.setText(Currency_symball+" 00");
        textviewtitle.setText(Company_name);
        textviewinvoice.setText("Invoice No."+invoiceno);

        Gson gson = new Gson();
        String json = prefs.getString("Set", "");
        // "Set" holds a JSON array of strings, the item names offered in the dropdown. When it is
        // empty, predefinedItems stays null and the adapter gets an empty list instead.
        if (json.isEmpty()) {
            Toast.makeText(getApplicationContext(), "No Predefined Items Found", Toast.LENGTH_LONG).show();
        } else {
            predefinedItems = gson.fromJson(json, new TypeToken<List<String>>() {}.getType());
        }
        // One adapter is shared by all ten item-name fields.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line,
                predefinedItems != null ? predefinedItems : new ArrayList<String>());
        // Each name from IT1 to IT10 must exist in the layout. getIdentifier returns 0 for a
        // missing name, findViewById then gives null, and setAdapter throws.
        for (int i = 0; i < name.length; i++) {
            StringBuffer refString = new StringBuffer();
            refString.append("IT");
            refString.append(i + 1);

            int T_ID = getResources().getIdentifier(refString.toString(),"id", getPackageName());
            name[i] = (AutoCompleteTextView) findViewById(T_ID);
            name[i].setAdapter(adapter);
        }

        Disount = prefs.getFloat("Disountedittext",0);
        cgst = prefs.getFloat("cgstedittext", 0);
        vat = prefs.getFloat("vatedittext", 0);
        sgst = prefs.getFloat("sgstedittext", 0);
        cess = prefs.getFloat("cessedittext", 0);
        cbdt = prefs.getFloat("cbdtedittext", 0);
        tds = prefs.getFloat("tdsedittext", 0);
        salestax = prefs.getFloat("salestaxedittext", 0);
        cbec = prefs.getFloat("cbecedittext", 0);
        servicetax = prefs.getFloat("servicetaxedittext", 0);

        // updateresult runs on every character change, including when the minus button clears a
        // row's quantity and rate.
        generalTextWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                updateresult();

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        // All four arrays hold exactly ten entries, matching the ten rows in the layout.
        etQTY = new EditText[10];
        etPRICE = new EditText[10];
        etRATE = new EditText[10];
        ll = new LinearLayout[10];
        
        Calendar calendar = Calendar.getInstance();
        Date currentTime = calendar.getTime();
        System.out.println("Current time => " + currentTime);

        // The date is shown as a two-digit day, short month name and four-digit year, using the
        // device's default locale.
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        String formattedDate = df.format(currentTime);

        textviewdate.setText(formattedDate);

        // Quantity fields QT1 to QT10 get the shared watcher.
        for(int i =0;i<etQTY.length;i++)
        {
            StringBuffer refString = new StringBuffer();
            refString.append("QT");
            refString.append(i + 1);

            int T_ID = getResources().getIdentifier(refString.toString(),"id", getPackageName());
            etQTY[i] = (EditText) findViewById(T_ID);
            etQTY[i].addTextChangedListener(generalTextWatcher);
        }

        // Price fields get no watcher. Because of this, updateresult can write to them without
        // calling itself again.
        for(int i =0;i<etPRICE.length;i++)
        {
            StringBuffer refString = new StringBuffer();
            refString.append("P");
            refString.append(i + 1);

            int T_ID = getResources().getIdentifier(refString.toString(),"id", getPackageName());
            etPRICE[i] = (EditText) findViewById(T_ID);
        }

        // The bound reuses etPRICE.length, which is 10 like etRATE.
        for(int i =0;i<etPRICE.length;i++)
        {
            StringBuffer refString = new StringBuffer();
            refString.append("R");
            refString.append(i + 1);

            int T_ID = getResources().getIdentifier(refString.toString(),"id", getPackageName());
            etRATE[i] = (EditText) findViewById(T_ID);
            etRATE[i].addTextChangedListener(generalTextWatcher);
        }

        for(int i =0;i<ll.length;i++)
        {
            StringBuffer refString = new StringBuffer();
            refString.append("l");
            refString.append(i + 1);

            int T_ID = getResources().getIdentifier(refString.toString(),"id", getPackageName());
            ll[i] = (LinearLayout) findViewById(T_ID);
        }

        plusbtn = (ImageButton) findViewById(R.id.plus);
        plusbtn.setOnClickListener(this);

        minusbtn = (ImageButton) findViewById(R.id.minus);
        minusbtn.setOnClickListener(this);

        settingbtn = (ImageButton) findViewById(R.id.setting);
        settingbtn.setOnClickListener(this);

        sharebtn = (ImageButton) findViewById(R.id.share);
        sharebtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.plus:

                // Plus shows the row at index rowcount and then counts it. For example, with
                // rowcount 2, ll[2] appears and rowcount becomes 3. At 10 no case matches, so
                // nothing changes.
                switch (rowcount)
                {
                    case 0:
                        rowcount = rowcount+1;
                        ll[0].setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        rowcount = rowcount+1;
                        ll[1].setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        rowcount = rowcount+1;
                        ll[2].setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        rowcount = rowcount+1;
                        ll[3].setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        rowcount = rowcount+1;
                        ll[4].setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        rowcount = rowcount+1;
                        ll[5].setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        rowcount = rowcount+1;
                        ll[6].setVisibility(View.VISIBLE);
                        break;
                    case 7:
                        rowcount = rowcount+1;
                        ll[7].setVisibility(View.VISIBLE);
                        break;
                    case 8:
                        rowcount = rowcount+1;
                        ll[8].setVisibility(View.VISIBLE);
                        break;
                    case 9:
                        rowcount = rowcount+1;
                        ll[9].setVisibility(View.VISIBLE);
                        break;
                }
                updateresult();

                break;

            case R.id.minus:

                // Minus hides the last shown row, ll[rowcount - 1], and clears its quantity, rate
                // and price. For example, with rowcount 3, ll[2] is hidden and rowcount becomes 2.
                // The item name field keeps its text.
                switch (rowcount)
                {
                    case 0:
                        Toast.makeText(getApplicationContext(), "No Rows to Delete", Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        rowcount = rowcount-1;
                        ll[0].setVisibility(View.GONE);
                        // Clearing the price matters. The summing loop in updateresult checks each
                        // price field's own visibility, not its row's, so a price left in a hidden
                        // row would still be added.
                        etQTY[0].setText("");
                        etRATE[0].setText("");
                        etPRICE[0].setText("");
                        break;
                    case 2:
                        rowcount = rowcount-1;
                        ll[1].setVisibility(View.GONE);
                        etQTY[1].setText("");
                        etRATE[1].setText("");
                        etPRICE[1].setText("");
                        break;

                    case 3:
                        rowcount = rowcount-1;
                        ll[2].setVisibility(View.GONE);
                        etQTY[2].setText("");
                        etRATE[2].setText("");
                        etPRICE[2].setText("");
                        break;

                    case 4:
                        rowcount = rowcount-1;
                        ll[3].setVisibility(View.GONE);
                        etQTY[3].setText("");
                        etRATE[3].setText("");
                        etPRICE[3].setText("");
                        break;

                    case 5:
                        rowcount = rowcount-1;
                        ll[4].setVisibility(View.GONE);
                        etQTY[4].setText("");
                        etRATE[4].setText("");
                        etPRICE[4].setText("");
                        break;

                    case 6:
                        rowcount = rowcount-1;
                        ll[5].setVisibility(View.GONE);
                        etQTY[5].setText("");
                        etRATE[5].setText("");
                        etPRICE[5].setText("");
                        break;

                    case 7:
                        rowcount = rowcount-1;
                        ll[6].setVisibility(View.GONE);
                        etQTY[6].setText("");
                        etRATE[6].setText("");
                        etPRICE[6].setText("");
                        break;

                    case 8:
                        rowcount = rowcount-1;
                        ll[7].setVisibility(View.GONE);
                        etQTY[7].setText("");
                        etRATE[7].setText("");
                        etPRICE[7].setText("");
                        break;

                    case 9:
                        rowcount = rowcount-1;
                        ll[8].setVisibility(View.GONE);
                        etQTY[8].setText("");
                        etRATE[8].setText("");
                        etPRICE[8].setText("");
                        break;

                    case 10:
                        rowcount = rowcount-1;
                        ll[9].setVisibility(View.GONE);
                        etQTY[9].setText("");
                        etRATE[9].setText("");
                        etPRICE[9].setText("");
                        break;
                }
                // Recomputes the total so the removed row's amount drops out and a newly shown row
                // is included.
                updateresult();

                break;

            case R.id.setting:


                // Settings can change the preferences. onResume reloads them when this screen
                // returns.
                Intent settingsIntent = new Intent(STDA.this, Settings.class);
                startActivity(settingsIntent);
                break;

            case R.id.share:

                // The whole root layout is captured, including the title, date, invoice number and
                // total.
                screenShot(parent);
        }
    }

    public void screenShot(View view) {
        // The buttons are hidden before drawing so they don't appear in the shared image. They are
        // shown again once the bitmap is saved, or has failed to save.
        settingbtn.setVisibility(View.GONE);
        sharebtn.setVisibility(View.GONE);
        plusbtn.setVisibility(View.GONE);
        minusbtn.setVisibility(View.GONE);
        // The bitmap takes the view's current size. createBitmap throws if the width or height is
        // 0, as it is before layout.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        // Saves the image to the device's media store under the title "Title2". It returns the new
        // content URI as a string.
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap,
                "Title2", null);

        // insertImage returns null when the image can't be saved; then nothing is shared.
        imageUri = path == null ? null : Uri.parse(path);

        settingbtn.setVisibility(View.VISIBLE);
        sharebtn.setVisibility(View.VISIBLE);
        plusbtn.setVisibility(View.VISIBLE);
        minusbtn.setVisibility(View.VISIBLE);
        if (imageUri == null) {
            Toast.makeText(getApplicationContext(), "The bill image could not be saved", Toast.LENGTH_SHORT).show();
            return;
        }
        // The saved image's URI is offered to any app that accepts an image through ACTION_SEND.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        startActivity(Intent.createChooser(intent, "Share with"));

        // The invoice number only advances after an image was saved and the chooser was opened,
        // whether or not the user finishes sharing. apply writes the new value to storage in the
        // background.
        invoiceno = invoiceno+1;
        SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        editor.putInt("ivn", invoiceno);
        editor.apply();
        textviewinvoice.setText("Invoice No."+invoiceno);
    }

    /**
     * Works in two passes. The first rewrites the price of each visible row from its quantity and
     * rate. The second adds up every non-empty price field and shows the sum with the currency
     * symbol.
     */
    public void updateresult()
    {
         total_price = 0f;
        for(int i=0;i<ll.length;i++)
        {
            // Rows hidden by minus are skipped here. Their prices were already cleared when they
            // were hidden.
            if(ll[i].getVisibility()==View.VISIBLE)
            {
                // Quantity must parse as an int and rate as a double. A row where either is
                // empty or doesn't parse yet, such as a rate of "." on the way to ".5", has no
                // price.
                if(!etQTY[i].getText().toString().isEmpty() && !etRATE[i].getText().toString().isEmpty())
                {
                    try {
                        int qty = Integer.parseInt(etQTY[i].getText().toString());
                        double rate = Double.parseDouble(etRATE[i].getText().toString());
                        // For example, quantity "3" and rate "12.5" give 37.5, written back as
                        // "37.5". The product is taken in decimal, so 3 x 0.1 gives "0.3".
                        BigDecimal price = BigDecimal.valueOf(rate).multiply(BigDecimal.valueOf(qty));
                        etPRICE[i].setText(price.toPlainString());
                    } catch (NumberFormatException e) {
                        etPRICE[i].setText("");
                    }
                }
                else
                    etPRICE[i].setText("");
            }

        }

        // Parses the text the first pass wrote, a plain decimal string, or skips the field when it
        // was left empty.
        for(int i=0;i<etPRICE.length;i++)
        {
            if(etPRICE[i].getVisibility()==View.VISIBLE)
            {
                if(!etPRICE[i].getText().toString().isEmpty())
                {
                    double price = Double.parseDouble(etPRICE[i].getText().toString());
                    total_price = total_price + price;
                }

            }

        }
        // "%.2f" rounds to two places and uses the default locale, so the separator may be a
        // comma. For example, a total of 37.5 shows as "Rs.37.50", with no space, unlike the "Rs.
        // 00" placeholder.
        textviewtotalprice.setText(Currency_symball+String.format("%.2f",total_price));
    }

    @Override
    public void onResume() {
        super.onResume();  // Always call the superclass method first

        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        invoiceno = prefs.getInt("ivn", 1);
        Currency_symball = prefs.getString("curs", "Rs.");
        Company_name = prefs.getString("cname", "Bill maker");
        // The placeholder is replaced at the end of this method when updateresult recomputes the
        // total with the possibly new currency symbol.
        textviewtotalprice.setText(Currency_symball+" 00");
        textviewtitle.setText(Company_name);
        textviewinvoice.setText("Invoice No."+invoiceno);

        Gson gson = new Gson();
        String json = prefs.getString("Set", "");
        if (json.isEmpty()) {
            Toast.makeText(getApplicationContext(), "No Predefined Items Found", Toast.LENGTH_LONG).show();
        } else {
            // An empty "Set" doesn't clear predefinedItems here, so a list loaded earlier is
            // offered again.
            predefinedItems = gson.fromJson(json, new TypeToken<List<String>>() {}.getType());
        }

        // A new adapter replaces the old one on every field, so an item list edited in Settings is
        // offered right away.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line,
                predefinedItems != null ? predefinedItems : new ArrayList<String>());
        for (int i = 0; i < name.length; i++) {
            StringBuffer refString = new StringBuffer();
            refString.append("IT");
            refString.append(i + 1);

            int T_ID = getResources().getIdentifier(refString.toString(),"id", getPackageName());
            name[i] = (AutoCompleteTextView) findViewById(T_ID);
            name[i].setAdapter(adapter);
        }
        // Recomputes the rows and total so the shown amount uses the current currency symbol
        // instead of the placeholder.
        updateresult();
    }
}
