package velrotra.com.activity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import velrotra.com.pc2016.R;

/**
 * Shared parent of the game screens: event log, toasts and the interstitial ad for adUnitId.
 */
public class BaseActivity extends AppCompatActivity {
    protected String adUnitId;
    protected InterstitialAd interstitialAd;

    public void logEvent(String event) {
        Log.i("event", event);
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void loadInterstitialAd() {
        // adUnitId must be set before this runs; each call replaces the earlier ad object.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows a loading indicator for a moment, then the interstitial once it has loaded.
     */
    public void showLoadingThenAd() {
        // The dialog is dismissed after 1000 ms whether or not the ad has loaded.
        final ProgressDialog loading = ProgressDialog.show(this, null, getString(R.string.dangtai));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loading.dismiss();
                // loadInterstitialAd must have run first; an ad still loading at this point is not
                // shown later.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        }, 1000);
    }
}
