/*
 * Settings screen for a billing app: it loads stored preferences into a form, lets the user edit
 * them, and writes them back to the "MyPrefsFile" SharedPreferences file. onCreate fills the
 * company name, the currency, up to seven predefined item names and ten percentage fields from
 * storage. Only after that does it attach one shared TextWatcher, so the loaded text does not
 * count as an edit. The watcher sets the changesmade and saved flags that exitByBackKey reads when
 * back is pressed, and it replaces any percentage above 100. The Save button and the Yes choice of
 * the back dialog write the same keys in the same way. A separate button stores 1 under "ivn", and
 * tapping the company name opens the dialog built in pro().
 */
package com.cysalin.billcreator;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Settings extends AppCompatActivity {

	Button saveButton,rstbtn;
	EditText company_name;
	EditText[] pitem;
	EditText currencyedit;
	/**
	 * True only between a Save press and the next text change, because the watcher sets it back to
	 * false on every edit; only the Save button sets it to true.
	 */
	boolean saved=false;
	/**
	 * Set on the first text change after the watcher is attached and never cleared, so together
	 * with saved it decides whether back shows the save prompt.
	 */
	boolean changesmade=false;
	/**
	 * Reused buffer for the non-empty item names; each save path clears it first so names from an
	 * earlier save do not pile up in the stored list.
	 */
	List<String> preitemslist;
	/**
	 * Preference file name read in onCreate and written by the Save, reset and back-dialog paths;
	 * all of them must use the same name to share the same values.
	 */
	String MY_PREFS_NAME = "MyPrefsFile";
	EditText Disountedittext;
	EditText cgstedittext;
	EditText vatedittext;
    EditText sgstedittext;
    EditText cessedittext;
	EditText cbdtedittext;
	EditText tdsedittext;
	EditText salestaxedittext;
	EditText cbecedittext;
    EditText  servicetaxedittext;


    private AdView mAdView5;

    /**
     * One watcher instance attached to nineteen fields: name, currency, ten percentages and seven
     * item boxes.
     */
    private TextWatcher generalTextWatcher2;


	/**
	 * Steps run in a fixed order: views are looked up, then filled from storage, then the click,
	 * touch and text listeners are attached.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);

        // The ad request is sent once per creation; every callback in the listener below is empty,
        // so ad events change nothing on this screen.
        mAdView5 = findViewById(R.id.adView5);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView5.loadAd(adRequest);


        mAdView5.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
            }
        });



		preitemslist=new ArrayList<String>();
		// Seven predefined item slots.
		pitem=new EditText[7];
		saveButton = (Button) findViewById(R.id.savebtn);
		rstbtn=(Button) findViewById(R.id.resetbtn);

		currencyedit = (EditText) findViewById(R.id.editTextcurrency);
        company_name=(EditText) findViewById(R.id.editTextcname);
        pitem[0]= (EditText) findViewById(R.id.editTextTextPersonName1);
        pitem[1]= (EditText) findViewById(R.id.editTextTextPersonName2);
        pitem[2]= (EditText) findViewById(R.id.editTextTextPersonName3);
        pitem[3]= (EditText) findViewById(R.id.editTextTextPersonName4);
        pitem[4]= (EditText) findViewById(R.id.editTextTextPersonName5);
        pitem[5]= (EditText) findViewById(R.id.editTextTextPersonName6);
        pitem[6]= (EditText) findViewById(R.id.editTextTextPersonName7);
        Disountedittext = (EditText) findViewById(R.id.DISCOUNT);
        cgstedittext = (EditText) findViewById(R.id.TAXCGST);
        vatedittext=(EditText) findViewById(R.id.TAXVAT);
        sgstedittext = (EditText) findViewById(R.id.TAXSGST);
        cessedittext= (EditText) findViewById(R.id.TAXCESS);
        cbdtedittext = (EditText) findViewById(R.id.TAXCBDT);
        tdsedittext= (EditText) findViewById(R.id.TAXTDS);
        salestaxedittext= (EditText) findViewById(R.id.TAXSALESTAX);
        cbecedittext= (EditText) findViewById(R.id.TAXCBEC);
        servicetaxedittext= (EditText) findViewById(R.id.TAXSERVICETAX);


		//Retrieving data saved
		SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        // Defaults apply only while the key has never been written; after any save the stored text
        // is shown, even when it is an empty string.
        company_name.setText(prefs.getString("cname", "Bill maker"));
		currencyedit.setText(prefs.getString("curs","Rs."));
		Gson gson=new Gson();
		// An empty string means "Set" was never written. A save with all item boxes blank stores
		// "[]", which is not empty, so the hint toast stops appearing after the first save.
		String json=prefs.getString("Set", "");
		if(json.isEmpty())
		{
			Toast.makeText(getApplicationContext(), "You can Save Predefined items", Toast.LENGTH_LONG).show();
		}
		else
		{
			// The anonymous TypeToken subclass keeps the generic type List<String> at runtime, so
			// Gson builds a list of strings.
			Type listType = new TypeToken<List<String>>() {
			}.getType();
			List<String> li = gson.fromJson(json, listType);
			// Saving skips blank boxes, so items move up on reload: if only the second and fourth
			// boxes hold "pen" and "ink", the stored JSON is ["pen","ink"] and they come back in
			// the first two boxes. The pitem.length bound stops at seven entries.
			for(int i=0;i<li.size()&&i<pitem.length;i++)
			{
				pitem[i].setText(li.get(i));

			}
		}

        // getFloat returns 0 for an unset key, and appending "" gives the float's Java text, so a
        // box shows "0.0" on first run and "18.5" after 18.5 was saved.
        Disountedittext.setText(prefs.getFloat("Disountedittext",0)+"");
        cgstedittext.setText(prefs.getFloat("cgstedittext",0)+"");
        vatedittext.setText(prefs.getFloat("vatedittext",0)+"");
        sgstedittext.setText(prefs.getFloat("sgstedittext",0)+"");
        cessedittext.setText(prefs.getFloat("cessedittext",0)+"");
        cbdtedittext.setText(prefs.getFloat("cbdtedittext",0)+"");
        tdsedittext.setText(prefs.getFloat("tdsedittext",0)+"");
        salestaxedittext.setText(prefs.getFloat("salestaxedittext",0)+"");
        cbecedittext.setText(prefs.getFloat("cbecedittext",0)+"");
        servicetaxedittext.setText(prefs.getFloat("servicetaxedittext",0)+"");



		//Save item button
		saveButton.setOnClickListener(new View.OnClickListener() {

			// Save handler: it collects every field into one editor, writes them with a single
			// apply, and then marks the form saved.
			@Override
			public void onClick(View v) {

				// Only non-empty names are kept, in box order; Gson turns them into a JSON array
				// such as ["pen","ink"], which onCreate parses back.
				preitemslist.clear();
				for(int i=0;i<pitem.length;i++)
					if(!(pitem[i].getText().toString().isEmpty()))
						preitemslist.add(pitem[i].getText().toString());
				Gson gson1=new Gson();
				String json1=gson1.toJson(preitemslist);
				// Nothing reaches storage until apply at the end of this handler, so all keys are
				// written together.
				final SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
				editor.putString("curs", currencyedit.getText().toString());
				editor.putString("cname", company_name.getText().toString());
				editor.putString("Set", json1);

				// Float.parseFloat throws NumberFormatException on "" and on ".", so percentage
				// fields that are empty or hold only "." are filled with "0.0" before parsing.
				// This setText also fires the watcher and sets changesmade.
				if(Disountedittext.getText().toString().matches("\\.?"))
                    Disountedittext.setText("0.0");
				if(cgstedittext.getText().toString().matches("\\.?"))
					cgstedittext.setText("0.0");
				if(vatedittext.getText().toString().matches("\\.?"))
                    vatedittext.setText("0.0");
                if(sgstedittext.getText().toString().matches("\\.?"))
                    sgstedittext.setText("0.0");
                if(cessedittext.getText().toString().matches("\\.?"))
                    cessedittext.setText("0.0");
                if(cbdtedittext.getText().toString().matches("\\.?"))
                    cbdtedittext.setText("0.0");
                if(tdsedittext.getText().toString().matches("\\.?"))
                    tdsedittext.setText("0.0");
                if(salestaxedittext.getText().toString().matches("\\.?"))
                    salestaxedittext.setText("0.0");
                if(cbecedittext.getText().toString().matches("\\.?"))
                    cbecedittext.setText("0.0");
                if(servicetaxedittext.getText().toString().matches("\\.?"))
                    servicetaxedittext.setText("0.0");

                // Each percentage is stored under a key spelled like its field name, the same
                // string onCreate reads, so renaming the key on one side only loses the stored
                // value.
                editor.putFloat("Disountedittext",Float.parseFloat(Disountedittext.getText().toString()));
                editor.putFloat("cgstedittext",Float.parseFloat(cgstedittext.getText().toString()));
                editor.putFloat("vatedittext",Float.parseFloat(vatedittext.getText().toString()));
                editor.putFloat("sgstedittext",Float.parseFloat(sgstedittext.getText().toString()));
                editor.putFloat("cessedittext",Float.parseFloat(cessedittext.getText().toString()));
                editor.putFloat("cbdtedittext",Float.parseFloat(cbdtedittext.getText().toString()));
                editor.putFloat("tdsedittext",Float.parseFloat(tdsedittext.getText().toString()));
                editor.putFloat("salestaxedittext",Float.parseFloat(salestaxedittext.getText().toString()));
                editor.putFloat("cbecedittext",Float.parseFloat(cbecedittext.getText().toString()));
                editor.putFloat("servicetaxedittext",Float.parseFloat(servicetaxedittext.getText().toString()));
				// apply updates the in-memory preferences at once and writes to disk in the
				// background, so later reads in the app see the new values immediately.
				editor.apply();

				Toast.makeText(getApplicationContext(), "Changes Saved", Toast.LENGTH_SHORT).show();
				// Must stay after the setText("0.0") calls above: each one fires the watcher,
				// which sets saved to false, so setting it earlier would be undone and back would
				// still prompt.
				saved=true;
			}
		});
		//Reset invoice number button
		rstbtn.setOnClickListener(new View.OnClickListener() {

			// Writes only the "ivn" value with its own editor, separately from Save and from the
			// changesmade and saved flags; unsaved form edits are not stored here.
			@Override
			public void onClick(View v) {

				final SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
				editor.putInt("ivn",1);
				editor.apply();

				Toast.makeText(getApplicationContext(), "Invoice Number Reset Successfully", Toast.LENGTH_SHORT).show();

			}
		});
		company_name.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Reacting only to ACTION_UP opens the dialog once per tap rather than also on the
				// down event.
				if(MotionEvent.ACTION_UP==event.getAction())
					pro();
				// Returning false leaves the touch unhandled here, so the EditText still takes
				// focus and places the cursor as usual.
				return false;
			}
		});



        // Marks unsaved changes and rejects percentages above 100
        generalTextWatcher2 = new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Runs for whichever of the nineteen fields changed; the body ignores s and reads each
            // percentage field directly.
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                // Any edit to a watched field counts, including the name, currency and predefined
                // items, and asks again on back even after an earlier save.
                changesmade=true;
                saved=false;


                // One watcher serves every field, so any keystroke rechecks all ten percentage
                // fields, not only the edited one. An empty field, or one holding only the "." that
                // starts ".5", is not checked yet. The setText("0.0") below re-enters this method,
                // and the recursion stops because 0.0 is not above 100. Typing "1", "10", "101"
                // resets the field on the third keystroke.
                if(!(Disountedittext.getText().toString().matches("\\.?")))
                    if(Double.parseDouble(Disountedittext.getText().toString())>100)
                    {
                        // The value is replaced, not capped: "150" becomes "0.0", not "100".
                        // Exactly 100 passes because the test is strictly greater, while "100.5"
                        // is reset.
                        Disountedittext.setText("0.0");
                        Toast.makeText(getApplicationContext(), "Percantage Cannot be Greater than 100", Toast.LENGTH_SHORT).show();
                    }


                if(!(cgstedittext.getText().toString().matches("\\.?")))
                    if(Double.parseDouble(cgstedittext.getText().toString())>100) {
                        cgstedittext.setText("0.0");
                        Toast.makeText(getApplicationContext(), "Percantage Cannot be Greater than 100", Toast.LENGTH_SHORT).show();

                    }

                if(!(vatedittext.getText().toString().matches("\\.?")))
                    if(Double.parseDouble(vatedittext.getText().toString())>100) {
                        vatedittext.setText("0.0");
                        Toast.makeText(getApplicationContext(), "Percantage Cannot be Greater than 100", Toast.LENGTH_SHORT).show();

                    }

                if(!(sgstedittext.getText().toString().matches("\\.?")))
                    if(Double.parseDouble(sgstedittext.getText().toString())>100) {
                        sgstedittext.setText("0.0");
                        Toast.makeText(getApplicationContext(), "Percantage Cannot be Greater than 100", Toast.LENGTH_SHORT).show();

                    }


                if(!(cessedittext.getText().toString().matches("\\.?")))
                    if(Double.parseDouble(cessedittext.getText().toString())>100) {
                        cessedittext.setText("0.0");
                        Toast.makeText(getApplicationContext(), "Percantage Cannot be Greater than 100", Toast.LENGTH_SHORT).show();

                    }

                if(!(cbdtedittext.getText().toString().matches("\\.?")))
                    if(Double.parseDouble(cbdtedittext.getText().toString())>100) {
                        cbdtedittext.setText("0.0");
                        Toast.makeText(getApplicationContext(), "Percantage Cannot be Greater than 100", Toast.LENGTH_SHORT).show();

                    }

                if(!(tdsedittext.getText().toString().matches("\\.?")))
                    if(Double.parseDouble(tdsedittext.getText().toString())>100) {
                        tdsedittext.setText("0.0");
                        Toast.makeText(getApplicationContext(), "Percantage Cannot be Greater than 100", Toast.LENGTH_SHORT).show();

                    }

                if(!(salestaxedittext.getText().toString().matches("\\.?")))
                    if(Double.parseDouble(salestaxedittext.getText().toString())>100) {
                        salestaxedittext.setText("0.0");
                        Toast.makeText(getApplicationContext(), "Percantage Cannot be Greater than 100", Toast.LENGTH_SHORT).show();

                    }


                if(!(cbecedittext.getText().toString().matches("\\.?")))
                    if(Double.parseDouble(cbecedittext.getText().toString())>100) {
                        cbecedittext.setText("0.0");
                        Toast.makeText(getApplicationContext(), "Percantage Cannot be Greater than 100", Toast.LENGTH_SHORT).show();

                    }


                if(!(servicetaxedittext.getText().toString().matches("\\.?")))
                    if(Double.parseDouble(servicetaxedittext.getText().toString())>100) {
                        servicetaxedittext.setText("0.0");
                        Toast.makeText(getApplicationContext(), "Percantage Cannot be Greater than 100", Toast.LENGTH_SHORT).show();

                    }




            }
            // Only onTextChanged does any work; this callback and beforeTextChanged are empty.
            public void afterTextChanged(Editable s) {
            }
        };
        // Attached only after the stored values were loaded above. If these calls moved before the
        // setText calls, loading alone would set changesmade and back would prompt on every visit.
        company_name.addTextChangedListener(generalTextWatcher2);
        currencyedit.addTextChangedListener(generalTextWatcher2);

        Disountedittext.addTextChangedListener(generalTextWatcher2);
        cgstedittext.addTextChangedListener(generalTextWatcher2);
        vatedittext.addTextChangedListener(generalTextWatcher2);
        sgstedittext.addTextChangedListener(generalTextWatcher2);
        cessedittext.addTextChangedListener(generalTextWatcher2);
        cbdtedittext.addTextChangedListener(generalTextWatcher2);
        tdsedittext.addTextChangedListener(generalTextWatcher2);
        salestaxedittext.addTextChangedListener(generalTextWatcher2);
        cbecedittext.addTextChangedListener(generalTextWatcher2);
        servicetaxedittext.addTextChangedListener(generalTextWatcher2);





        // Item boxes share the same watcher, so editing an item name also marks the form changed
        // and rechecks every percentage.
        for(int i=0;i<pitem.length;i++) {



            pitem[i].addTextChangedListener(generalTextWatcher2);

        }



	}
	/**
	 * Back is consumed by returning true so the system does not close the activity itself;
	 * exitByBackKey decides. Other keys get the default handling.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK)
        {
            exitByBackKey();
            return true;
        }
        else
            return super.onKeyDown(keyCode, event);
    }
    /**
     * Closes at once when nothing was edited or when Save was pressed after the last edit.
     * Otherwise it shows a Yes/No dialog; if the dialog is cancelled instead, neither button runs
     * and the activity stays open.
     */
    protected void exitByBackKey() {


		// Asks only when something was edited since Save was last pressed.
		if(changesmade&&!saved)
			new AlertDialog.Builder(this)

					.setMessage("Do you want to Save Changes?")

					.setPositiveButton("Yes",new DialogInterface.OnClickListener() {

						// Repeats the Save button's writes, keys and "0.0" fill-in exactly, so any
						// change to one path must be copied to the other or the two would store
						// different data.
						@Override
						public void onClick(DialogInterface dialog, int which) {

                            preitemslist.clear();
                            for(int i=0;i<pitem.length;i++)
                                if(!(pitem[i].getText().toString().isEmpty()))
                                    preitemslist.add(pitem[i].getText().toString());
                            Gson gson1=new Gson();
                            String json1=gson1.toJson(preitemslist);
                            final SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                            editor.putString("curs", currencyedit.getText().toString());
                            editor.putString("cname", company_name.getText().toString());
                            editor.putString("Set", json1);

                            if(Disountedittext.getText().toString().matches("\\.?"))
                                Disountedittext.setText("0.0");
                            if(cgstedittext.getText().toString().matches("\\.?"))
                                cgstedittext.setText("0.0");
                            if(vatedittext.getText().toString().matches("\\.?"))
                                vatedittext.setText("0.0");
                            if(sgstedittext.getText().toString().matches("\\.?"))
                                sgstedittext.setText("0.0");
                            if(cessedittext.getText().toString().matches("\\.?"))
                                cessedittext.setText("0.0");
                            if(cbdtedittext.getText().toString().matches("\\.?"))
                                cbdtedittext.setText("0.0");
                            if(tdsedittext.getText().toString().matches("\\.?"))
                                tdsedittext.setText("0.0");
                            if(salestaxedittext.getText().toString().matches("\\.?"))
                                salestaxedittext.setText("0.0");
                            if(cbecedittext.getText().toString().matches("\\.?"))
                                cbecedittext.setText("0.0");
                            if(servicetaxedittext.getText().toString().matches("\\.?"))
                                servicetaxedittext.setText("0.0");

                            editor.putFloat("Disountedittext",Float.parseFloat(Disountedittext.getText().toString()));
                            editor.putFloat("cgstedittext",Float.parseFloat(cgstedittext.getText().toString()));
                            editor.putFloat("vatedittext",Float.parseFloat(vatedittext.getText().toString()));
                            editor.putFloat("sgstedittext",Float.parseFloat(sgstedittext.getText().toString()));
                            editor.putFloat("cessedittext",Float.parseFloat(cessedittext.getText().toString()));
                            editor.putFloat("cbdtedittext",Float.parseFloat(cbdtedittext.getText().toString()));
                            editor.putFloat("tdsedittext",Float.parseFloat(tdsedittext.getText().toString()));
                            editor.putFloat("salestaxedittext",Float.parseFloat(salestaxedittext.getText().toString()));
                            editor.putFloat("cbecedittext",Float.parseFloat(cbecedittext.getText().toString()));
                            editor.putFloat("servicetaxedittext",Float.parseFloat(servicetaxedittext.getText().toString()));
                            editor.apply();

                            Toast.makeText(getApplicationContext(), "Changes Saved", Toast.LENGTH_SHORT).show();


								// finish runs after apply, so the new values are already in memory
								// for the next screen; saved is not set because the activity is
								// closing.
								finish();

						}

					}).setNegativeButton("No",new DialogInterface.OnClickListener() {

						// Closes without writing anything, so the edits are dropped and the stored
						// values stay as they were.
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).show();

        else
            finish();
    }

	/**
	 * Builds a dialog from go_pro_dialog_layout with a single positive button and no negative one,
	 * so the user leaves it by cancelling when not following the link.
	 */
	public void pro()
	{
		AlertDialog.Builder builder= new AlertDialog.Builder(this);

		builder.setPositiveButton("Get The Pro", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The market: URI asks the device's store app to open the listing for the package
				// com.cysalin.probill.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.cysalin.probill"));
				startActivity(intent);
			}
		});

		// Inflated with a null parent because setView places the view inside the dialog's own
		// container.
		View nview= getLayoutInflater().inflate(R.layout.go_pro_dialog_layout,null);

		builder.setView(nview);



		// Each call builds and shows a new dialog, so every tap on the company name opens a fresh
		// one.
		builder.show();



	}

}
