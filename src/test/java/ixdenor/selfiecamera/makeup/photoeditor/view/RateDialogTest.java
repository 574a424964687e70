/*
 * Drives a rating dialog on a bare activity. Picking a star sets the rating label and the submit
 * text; submitting then opens the app's store page for a high rating or the contact activity for a
 * low one, and with no star it does nothing. Further tests check that a second store rating is
 * refused with a toast and that choosing later is saved in shared preferences.
 */
package ixdenor.selfiecamera.makeup.photoeditor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.activity.ContactUsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    private RateDialog show() {
        // Each call makes and shows a new dialog on the same activity, so any saved state carries
        // over between calls.
        RateDialog dialog = new RateDialog(host, false);
        dialog.show();
        return dialog;
    }

    @Test
    public void fourStarsOpenTheStoreOnce() {
        RateDialog dialog = show();
        dialog.findViewById(R.id.star_4).performClick();
        assertEquals("Liked It", dialog.tv_rate.getText().toString());
        assertEquals("Rate Us", dialog.tvSubmit.getText().toString());
        // Submitting four stars starts a view intent for the store page of this package and
        // dismisses the dialog.
        dialog.tvSubmit.performClick();
        Intent store = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + host.getPackageName(), store.getDataString());
        assertFalse(dialog.isShowing());

        RateDialog again = show();
        again.findViewById(R.id.star_5).performClick();
        // After the store was already opened, another high rating only shows a toast and leaves
        // the dialog open.
        again.tvSubmit.performClick();
        assertEquals("You give rating already", ShadowToast.getTextOfLatestToast());
        assertTrue(again.isShowing());
    }

    @Test
    public void twoStarsOpenTheFeedbackForm() {
        RateDialog dialog = show();
        dialog.findViewById(R.id.star_2).performClick();
        assertEquals("Its Bad", dialog.tv_rate.getText().toString());
        assertEquals("Feedback", dialog.tvSubmit.getText().toString());
        // A low rating opens the contact activity instead and dismisses the dialog.
        dialog.tvSubmit.performClick();
        assertEquals(ContactUsActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noStarKeepsTheDialogAndLaterIsRemembered() {
        RateDialog dialog = show();
        // Submitting with no star chosen leaves the dialog open and starts nothing.
        dialog.tvSubmit.performClick();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(host).getNextStartedActivity());
        dialog.findViewById(R.id.tv_later).performClick();
        assertFalse(dialog.isShowing());
        // The later choice is stored as RATE_LATER = true in the RatePref preferences.
        assertTrue(host.getSharedPreferences("RatePref", 0).getBoolean("RATE_LATER", false));
    }
}
