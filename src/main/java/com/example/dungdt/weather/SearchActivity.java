/*
 * Lets the user type a location, saves it, then tries to show a full-screen ad before closing. A
 * search click with text saves the text through WeatherHandle.writeData, then builds and loads a
 * fresh InterstitialAd whose listener drives the rest. The ad is shown once it loads. Either
 * closing the ad or a failed load finishes the activity. An empty field only shows a toast and
 * leaves the screen open, and the back icon finishes at once without saving.
 */
package com.example.dungdt.weather;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.dungdt.weather.Util.WeatherHandle;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.thekhaeng.pushdownanim.PushDownAnim;

public class SearchActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView iv_test;
    private String TAG = getClass().getSimpleName();
    private EditText edt_Search;
    private ImageView iv_searchActivity,iv_backSearchActivity;
    /**
     * Assigned only inside the search branch of onClick, a new instance per valid click, so
     * showInterstitial must only run after that branch has set it.
     */
    InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        edt_Search = findViewById(R.id.edt_Search);
        iv_searchActivity = findViewById(R.id.iv_searchActivity);
        iv_backSearchActivity = findViewById(R.id.iv_backSearchActivity);

        iv_backSearchActivity.setOnClickListener(this);
        iv_searchActivity.setOnClickListener(this);

        PushDownAnim.setPushDownAnimTo(iv_searchActivity).setScale(1, 8);
        PushDownAnim.setPushDownAnimTo(iv_backSearchActivity).setScale(1, 8);
    }

    /**
     * Reached from onAdLoaded, so the isLoaded check normally holds when it runs.
     */
    private void showInterstitial() {
        // Show the ad if it's ready
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    private void closeActivity() {
        finish();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_searchActivity:
                // Only an exactly empty string is rejected here; any other text, whatever it
                // holds, goes on to be saved.
                if (!edt_Search.getText().toString().matches("")) {

                    // Fires the field's done editor action before the text is read and saved.
                    edt_Search.onEditorAction(EditorInfo.IME_ACTION_DONE);
                    // The location is stored before any ad work starts, so it is saved even if the
                    // ad never loads.
                    WeatherHandle.writeData(edt_Search.getText().toString(), SearchActivity.this);

                    mInterstitialAd = new InterstitialAd(this);
                    mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_ad));

                    AdRequest adRequest = new AdRequest.Builder().build();
                    mInterstitialAd.loadAd(adRequest);
                    // Set in the same click handler right after loadAd; the load completes
                    // asynchronously, so its callbacks arrive on this listener.
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            showInterstitial();
                        }

                        @Override
                        public void onAdClosed() {
                            // The activity finishes only once the user dismisses the ad, returning
                            // to the previous screen.
                            closeActivity();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // Integer.valueOf never returns null, so this test always passes and
                            // every load failure closes the activity.
                            if (Integer.valueOf(errorCode) != null) {
                                closeActivity();
                            }
                        }

                    });

                } else Toast.makeText(SearchActivity.this, "Please enter location", Toast.LENGTH_SHORT).show();
                break;

            case R.id.iv_backSearchActivity:
                finish();
                break;
        }


    }

}
