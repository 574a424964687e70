/*
 * Checks that ProgressDialogFragment, given a "text" argument, shows a ProgressDialog whose
 * message contains that text.
 */
package app.dialog;

import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ProgressDialogFragmentTest {
    @Test
    public void showsTheTextArgumentInAProgressDialog() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProgressDialogFragment dlg = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putString("text", "Processing");
        dlg.setArguments(args);
        dlg.show(activity.getSupportFragmentManager(), "process");
        // show commits the fragment transaction asynchronously; idling the main looper runs it so
        // the dialog exists.
        ShadowLooper.idleMainLooper();
        // The cast fails the test unless the fragment built a ProgressDialog.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(org.robolectric.Shadows.shadowOf(dialog).getMessage().toString().contains("Processing"));
    }
}
