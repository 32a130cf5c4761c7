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

public class LOGOA extends AppCompatActivity {

    private InterstitialAd mInterstitialAd3;
    private AlertDialog proDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_l_o_g_o );

        // The request is asynchronous: onCreate continues straight to pro(), and one of the two
        // callbacks fires later.
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000002", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAd3 = interstitialAd;
                Log.i("Admob", "onAdLoaded");
                if (mInterstitialAd3 != null) {
                    mInterstitialAd3.show(LOGOA.this);
                } else {
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                }
            }


            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i("Admob", loadAdError.getMessage());
                // On failure no ad is shown, and the field is cleared so it does not keep an
                // earlier ad.
                mInterstitialAd3 = null;
            }

        });
        pro();

    }

    /**
     * Shows a new dialog, unless the one shown earlier is still up.
     */
    public void pro(){
        // The first launch runs onCreate and then onResume, and both reach pro(). This check makes
        // the second call return early.
        if (proDialog != null && proDialog.isShowing())
            return;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setPositiveButton("Get The Pro", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The positive button dismisses the dialog, so after the user returns from the
                // link, onResume sees nothing showing and builds the dialog again.
                Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.cysalin.probill"));
                startActivity(browseIntent);
            }
        });

        View gopro = getLayoutInflater().inflate(R.layout.go_pro_dialog_layout, null);

        // Since Back and outside taps cannot dismiss the dialog, the key listener below is what
        // lets the user leave the screen.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setView(gopro);
        alertDialogBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP means a single Back press finishes the activity once,
                // not on both the down and the up event.
                if ((keyCode == KeyEvent.KEYCODE_BACK)&& event.getAction()==KeyEvent.ACTION_UP) {
                    LOGOA.this.finish();
                }
                return false;
            }
        });
        // Keeping the dialog that show() returns lets later pro() calls test isShowing on it.
        proDialog = alertDialogBuilder.show();
    }



    @Override
    public void onResume() {
        super.onResume();
        pro();
    }

}
