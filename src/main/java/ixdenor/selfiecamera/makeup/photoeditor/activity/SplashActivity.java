package ixdenor.selfiecamera.makeup.photoeditor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.application.BeautyApp;

/**
 * Splash screen shown for 3000 ms before HomeActivity. An interstitial loads meanwhile and is
 * shown over Home only if it has arrived by then.
 */
public class SplashActivity extends AppCompatActivity {

    public Handler handler;
    public InterstitialAd mInterstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beauty_activity_splash);

        MobileAds.initialize(this, initializationStatus -> {
        });
        // The flag is raised before loading starts. The load-failure, show-failure and
        // dismissal callbacks below lower it again, and so does a load that arrives too late.
        BeautyApp.appOpenManager.isAdShow = true;
        loadadsAdmob();


        handler = new Handler();

        try {
            // Home is started first, then the ad is shown on top of it. An ad that loads after
            // this runnable has run is never shown from here, so its load only lowers the flag.
            handler.postDelayed(() -> {
                startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                try {
                    // Still null if the load has not finished, has failed, or the ad was already
                    // shown.
                    if (mInterstitialAd != null) {
                        mInterstitialAd.show(SplashActivity.this);
                        BeautyApp.appOpenManager.isAdShow = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Finishing after starting Home keeps the splash out of the back stack.
                finish();
            }, 3000);
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Back is swallowed without calling super, so the splash can only end through the timer.
     */
    @Override
    public void onBackPressed() {

    }

    public void loadadsAdmob() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad unit id comes from the interads string resource.
        InterstitialAd.load(SplashActivity.this, getResources().getString(R.string.interads), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        if (isFinishing()) {
                            BeautyApp.appOpenManager.isAdShow = false;
                            return;
                        }
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                BeautyApp.appOpenManager.isAdShow = false;
                                mInterstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                // The flag is cleared, but the reference is kept, unlike on
                                // dismissal.
                                BeautyApp.appOpenManager.isAdShow = false;

                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Set the ad reference to null so you don't show the ad a second time.
                                mInterstitialAd = null;
                                BeautyApp.appOpenManager.isAdShow = true;

                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                        BeautyApp.appOpenManager.isAdShow = false;
                    }
                });
    }

}
