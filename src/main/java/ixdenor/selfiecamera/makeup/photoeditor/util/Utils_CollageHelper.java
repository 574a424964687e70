/*
 * Opens a photo-picker fragment inside a given container and turns the picker's result into the
 * next screen. addGalleryFragment adds the fragment once under a fixed tag, or shows the existing
 * one again, and wires it to the listener from createGalleryListener. Creating that listener
 * starts loading one interstitial ad into the static mInterstitialAd. The listener later routes
 * the selected image ids and orientations by their show type, and after starting some screens
 * calls showInterstitial, which shows the ad only if the load has already finished. The ad
 * callbacks keep BeautyApp.appOpenManager.isAdShow in step with whether a full-screen ad is up.
 */
package ixdenor.selfiecamera.makeup.photoeditor.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.ByteArrayOutputStream;

import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.activity.EditImageActivity;
import ixdenor.selfiecamera.makeup.photoeditor.activity.EditImageFilterActivity;
import ixdenor.selfiecamera.makeup.photoeditor.activity.PhotoCollageActivity;
import ixdenor.selfiecamera.makeup.photoeditor.application.BeautyApp;
import ixdenor.selfiecamera.makeup.photoeditor.edit.puzzle.photopicker.activity.PuzzleViewActivity;
import ixdenor.selfiecamera.makeup.photoeditor.fragments.CollageSelectImageFragment;

public class Utils_CollageHelper {
    /**
     * Shared by every caller, this holds at most one loaded ad. It is set when a load succeeds and
     * cleared on a failed load or once the ad is shown, so each loaded ad is shown at most once.
     */
    public static InterstitialAd mInterstitialAd = null;


    /**
     * Returns the picker fragment for this activity. The listener is attached only on the first
     * add, so a reused fragment keeps the listener and mainLayerControl from that first call.
     */
    public static CollageSelectImageFragment addGalleryFragment(FragmentActivity activity, int containerID, boolean directlyEdit, View mainLayerControl) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // getGalleryFragment looks up the same fixed tag, so both methods see the one picker per
        // activity.
        CollageSelectImageFragment galleryFragment = (CollageSelectImageFragment) fragmentManager.findFragmentByTag("myFragmentTag");
        if (galleryFragment == null) {
            galleryFragment = new CollageSelectImageFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(containerID, galleryFragment, "myFragmentTag");
            transaction.commitAllowingStateLoss();
            // A commit is only scheduled, not run at once, so setting the listener right after it
            // still happens before the fragment is attached.
            CollageSelectImageFragment.GalleryListener listener = createGalleryListener(activity, galleryFragment, directlyEdit, mainLayerControl);
            galleryFragment.setGalleryListener(listener);

            // Raises the container above its sibling views so the picker is drawn over the current
            // screen.
            activity.findViewById(containerID).bringToFront();
        } else {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            // show() brings the existing fragment back. A fragment held by a different manager
            // cannot be shown through this one, so show() fails at once rather than queue it.
            ft.show(galleryFragment);
            ft.commitAllowingStateLoss();
        }
        return galleryFragment;
    }

    /**
     * Builds the picker's callback and, as a side effect, starts loading an interstitial ad. The
     * later selection handling can show an ad only if this load has finished by then.
     */
    public static CollageSelectImageFragment.GalleryListener createGalleryListener(
            FragmentActivity fragmentActivity, CollageSelectImageFragment fragment, boolean directlyEdit,
            View mainLayerControl) {
        loadadsAdmob(fragmentActivity);
        return new CollageSelectImageFragment.GalleryListener() {
            @Override
            public void onGalleryCancel() {
                // mainLayerControl may be null; when given, it is made visible again as the picker
                // closes.
                if (mainLayerControl != null && mainLayerControl.getVisibility() != View.VISIBLE) {
                    mainLayerControl.setVisibility(View.VISIBLE);
                }
                FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
                // hide() hides the gallery fragment (and fails for one held by another manager)
                ft.hide(fragment);
                ft.commitAllowingStateLoss();
            }

            @Override
            public void onGalleryOkImageArray(long[] id_list, int[] orientation_list, int selectItemCount, String showType) {

                // Chooses what to do with the selection by showType. An unknown type does nothing,
                // and a null showType makes the String switch throw a NullPointerException.
                switch (showType) {
                    case "changefreestyle": {
                        Intent intent = new Intent(fragmentActivity, PhotoCollageActivity.class);
                        intent.putExtra("photo_id_list", id_list);
                        intent.putExtra("photo_orientation_list", orientation_list);
                        // Instead of opening a new screen, this hands the ids and orientations
                        // back to the activity that started this one, under result code 993.
                        fragmentActivity.setResult(993, intent);
                        fragmentActivity.finish();
                        break;
                    }
                    case "change":

                        // Only the first selected image is used here, so id_list and
                        // orientation_list must each have at least one element or the indexing
                        // below throws.
                        int maxSide = CollageUtils.maxSizeForDimension(fragmentActivity, 1, 1500);
                        Bitmap bitmap = CollageUtils.getScaledBitmapFromId(fragmentActivity, id_list[0], orientation_list[0], maxSide, false);
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

                        if (bitmap != null) {


                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                            // Replaces the current piece in the running puzzle screen through its
                            // static instance. If the bitmap could not be made, nothing is
                            // replaced.
                            PuzzleViewActivity.getInstance().replaceCurrentPiece(bitmap);
                        }

                        // Finishes whether or not a piece was replaced.
                        fragmentActivity.finish();
                        break;
                    case "edit": {

                        Intent intent = new Intent(fragmentActivity, EditImageActivity.class);
                        intent.putExtra("photo_id_list", id_list);
                        intent.putExtra("photo_orientation_list", orientation_list);
                        intent.putExtra("IsEdit", true);
                        fragmentActivity.startActivity(intent);
                        // The new screen is started before the ad, so the ad appears over it; if
                        // no ad has loaded yet, nothing is shown.
                        showInterstitial(fragmentActivity);
                        break;
                    }
                    case "collage": {
                        // A collage needs two or more images; with fewer, only a short message is
                        // shown and no screen opens.
                        if (id_list.length < 2) {
                            Toast.makeText(fragmentActivity, "Add at least 2 images", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(fragmentActivity, PuzzleViewActivity.class);
                            intent.putExtra("photo_id_list", id_list);
                            intent.putExtra("photo_orientation_list", orientation_list);
                            intent.putExtra("IsEdit", true);
                            fragmentActivity.startActivity(intent);
                            showInterstitial(fragmentActivity);
                        }
                        break;
                    }
                    case "freestyle": {
                        // Free-style needs at least one image; unlike edit and filter, an empty
                        // selection is caught here.
                        if (id_list.length < 1) {
                            Toast.makeText(fragmentActivity, "Add at least 1 images", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(fragmentActivity, PhotoCollageActivity.class);
                            intent.putExtra("photo_id_list", id_list);
                            intent.putExtra("photo_orientation_list", orientation_list);
                            intent.putExtra("IsEdit", true);
                            fragmentActivity.startActivity(intent);
                            showInterstitial(fragmentActivity);


                        }
                        break;
                    }
                    case "filter": {
                        Intent intent = new Intent(fragmentActivity, EditImageFilterActivity.class);
                        intent.putExtra("photo_id_list", id_list);
                        intent.putExtra("photo_orientation_list", orientation_list);
                        intent.putExtra("IsEdit", true);
                        fragmentActivity.startActivity(intent);
                        showInterstitial(fragmentActivity);
                    }
                    break;

                }

            }
        };
    }

    /**
     * Returns null when the picker was never added with addGalleryFragment in this activity.
     */
    public static CollageSelectImageFragment getGalleryFragment(FragmentActivity activity) {
        return (CollageSelectImageFragment) activity.getSupportFragmentManager().findFragmentByTag("myFragmentTag");
    }

    /**
     * Loads asynchronously with the ad unit id from a string resource. The result arrives in the
     * callback, so mInterstitialAd stays as it was until the load finishes or fails.
     */
    public static void loadadsAdmob(FragmentActivity activity) {

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(activity, activity.getResources().getString(R.string.interads), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error

                        mInterstitialAd = null;

                        // A failed load also clears the app-wide ad flag, so code reading isAdShow
                        // sees no ad on screen.
                        BeautyApp.appOpenManager.isAdShow = false;


                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        // Callbacks on the loaded ad keep isAdShow true only while the ad is on
                        // screen: true when shown, and false when dismissed or when showing fails.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                BeautyApp.appOpenManager.isAdShow = false;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                BeautyApp.appOpenManager.isAdShow = false;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Clearing the field once the ad is shown makes later
                                // showInterstitial calls do nothing until another load succeeds.
                                mInterstitialAd = null;
                                BeautyApp.appOpenManager.isAdShow = true;
                            }
                        });
                    }
                });


    }

    /**
     * Shows the loaded ad if there is one and sets isAdShow at once, ahead of the ad's own shown
     * callback. Any exception from showing is printed and swallowed.
     */
    public static void showInterstitial(FragmentActivity activity) {
        try {
            if (mInterstitialAd != null) {
                mInterstitialAd.show(activity);

                BeautyApp.appOpenManager.isAdShow = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
