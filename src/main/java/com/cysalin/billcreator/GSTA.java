package com.cysalin.billcreator;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class GSTA extends AppCompatActivity {
    private InterstitialAd mInterstitialAd2;
    private AlertDialog proDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_g_s_t );




        // The load runs asynchronously, so pro() below is not held up by it and the ad callbacks
        // arrive later.
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000001", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAd2 = interstitialAd;
                Log.i("Admob", "onAdLoaded");
                if (mInterstitialAd2 != null) {
                    mInterstitialAd2.show(GSTA.this);
                } else {
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                }
            }


            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i("Admob", loadAdError.getMessage());
                mInterstitialAd2 = null;
            }

        });
        pro();

    }

    /**
     * Builds and shows the dialog, unless the one shown earlier is still up.
     */
    public void pro(){
        // onCreate and the onResume that follows both call pro(), so without this check the first
        // launch would stack two identical dialogs.
        if (proDialog != null && proDialog.isShowing())
            return;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setPositiveButton("Get The Pro", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Pressing the positive button also closes the dialog, so when the user returns
                // from the opened link, onResume finds no dialog showing and builds a new one.
                Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.cysalin.probill"));
                startActivity(browseIntent);
            }
        });

        View gopro = getLayoutInflater().inflate(R.layout.go_pro_dialog_layout, null);

        // Back presses and outside taps do not dismiss the dialog, so the key listener below is
        // the only way out of this screen other than the button.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setView(gopro);
        alertDialogBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the ACTION_UP half of a Back press is acted on, so one press calls finish
                // once rather than on both the down and up events.
                if ((keyCode == KeyEvent.KEYCODE_BACK)&& event.getAction()==KeyEvent.ACTION_UP) {
                    GSTA.this.finish();
                }
                // Returning false leaves the key event unconsumed.
                return false;
            }
        });
        // The dialog returned by show() is kept for the isShowing check at the top of pro().
        proDialog = alertDialogBuilder.show();
    }



    @Override
    public void onResume() {
        super.onResume();
        pro();
    }


}
