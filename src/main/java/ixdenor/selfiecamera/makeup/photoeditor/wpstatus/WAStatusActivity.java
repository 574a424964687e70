/*
 * Lists WhatsApp status pictures and videos, or the statuses already saved, in a grid under three
 * tabs, and shows an interstitial ad when update receives "7". Each tab selection, each
 * reselection and each resume calls loadData. loadData reads one folder, sorts it newest first,
 * keeps the files that tab wants and installs a fresh adaptor built with this activity. LoadAds
 * requests an interstitial on create and again after each one is dismissed. The loaded ad is kept
 * only until it is shown.
 */
package ixdenor.selfiecamera.makeup.photoeditor.wpstatus;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.application.BeautyApp;
import ixdenor.selfiecamera.makeup.photoeditor.interfaces.Observer;
import ixdenor.selfiecamera.makeup.photoeditor.model.ModelStatus;
import ixdenor.selfiecamera.makeup.photoeditor.wpstatus.Adaptor.WhatsAppPictureAdaptor;
import ixdenor.selfiecamera.makeup.photoeditor.wpstatus.Adaptor.WhatsAppSavedStatusesAdaptor;
import ixdenor.selfiecamera.makeup.photoeditor.wpstatus.Adaptor.WhatsAppVideosAdaptor;

/**
 * WhatsApp status saver: tabs for the status pictures, the status videos (WhatsApp's .Statuses
 * folder) and the statuses saved into WhatsAppStatusesDir, newest first. The list adaptors report
 * each save/share here (Observer); every seventh shows the interstitial when one has loaded.
 */
public class WAStatusActivity extends AppCompatActivity implements Observer {

    /** Where the adaptors and the viewer save a status. */
    public static final String SAVED_PATH = "/storage/emulated/0/WhatsAppStatusesDir/Media/WhatsApp/";
    public RecyclerView rv;
    /**
     * Shown only when the current tab found no matching file.
     */
    public TextView textView;
    public TabLayout tabLayout;
    /**
     * Non-null only between a successful load and the ad being shown; a failed load leaves it
     * null, so update then shows nothing.
     */
    public InterstitialAd mInterstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beauty_activity_wa_status);
        findViewById(R.id.exitEditMode).setOnClickListener(view -> finish());
        textView = findViewById(R.id.textView);
        rv = findViewById(R.id.rv_status);
        rv.setLayoutManager(new GridLayoutManager(this, 2));
        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_pictures));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_videos));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_saved));
        // The listener is attached after the tabs are added, so the first tab, selected as it is
        // added, triggers no load; the first load comes from onResume.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                loadData(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the current tab reads the folder again.
                loadData(tab.getPosition());
            }
        });
        LoadAds();
    }

    @Override
    public void onResume() {
        super.onResume();
        // read again on return, so a status saved in the viewer shows as saved
        loadData(tabLayout.getSelectedTabPosition());
    }

    /** Tab 0 pictures (.jpg/.png) and 1 videos (.mp4) of the status folder, 2 the saved ones. */
    public void loadData(int tab) {
        // Tab 2 reads the saved folder; the other tabs read the status folder under the external
        // storage root.
        File dir = tab == 2 ? new File(SAVED_PATH) : new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        ArrayList<ModelStatus> data = new ArrayList<>();
        // listFiles returns null when the folder is missing or unreadable; that leaves the list
        // empty and shows the empty text.
        File[] files = dir.listFiles();
        if (files != null) {
            // Descending by modification time: files stamped 300 and 100 come out as 300, then
            // 100.
            Arrays.sort(files, (o1, o2) -> Long.compare(o2.lastModified(), o1.lastModified()));
            for (File file : files) {
                String name = file.getName();
                boolean picture = name.endsWith(".jpg") || name.endsWith(".png");
                boolean video = name.endsWith(".mp4");
                // Tab 0 keeps pictures, tab 1 keeps videos and any other tab keeps both; a name
                // ending in .gif, for example, is dropped on every tab.
                if (tab == 0 ? picture : tab == 1 ? video : picture || video) {
                    // All three kept extensions are four characters, so cutting four strips the
                    // extension: "IMG1.jpg" becomes "IMG1". The last argument marks videos with 1
                    // and pictures with 0.
                    data.add(new ModelStatus(file.getPath(), name.substring(0, name.length() - 4), video ? 1 : 0));
                }
            }
        }
        textView.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
        rv.setAdapter(tab == 0 ? new WhatsAppPictureAdaptor(this, data) : tab == 1 ? new WhatsAppVideosAdaptor(this, data) : new WhatsAppSavedStatusesAdaptor(this, data));
    }

    @Override
    public void update(String value, Context context) {
        // Only the value "7" shows the ad, and only while one is loaded and not yet shown; any
        // other value does nothing.
        if ("7".equals(value) && mInterstitialAd != null) {
            mInterstitialAd.show(this);
            // The flag stays set until the dismiss callback in LoadAds clears it.
            BeautyApp.appOpenManager.isAdShow = true;
        }
    }

    public void LoadAds() {
        InterstitialAd.load(this, getString(R.string.interads), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        BeautyApp.appOpenManager.isAdShow = false;
                        // Requests the next ad as soon as this one closes, so another can be ready
                        // for a later "7".
                        LoadAds();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Cleared once shown, so a second "7" before the next load completes shows
                        // nothing instead of reusing this ad.
                        mInterstitialAd = null;
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                mInterstitialAd = null;
            }
        });
    }
}
