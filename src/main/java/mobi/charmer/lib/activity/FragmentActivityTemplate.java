package mobi.charmer.lib.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import app.dialog.ProgressDialogFragment;
import ixdenor.selfiecamera.makeup.photoeditor.R;

/**
 * Base activity with a "processing" dialog that screens show while they work.
 */
public class FragmentActivityTemplate extends AppCompatActivity {

    public DialogFragment dlg;

    public void showProcessDialog() {
        dismissProcessDialog();
        dlg = new ProgressDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("text", getString(R.string.dlg_processing));
        dlg.setArguments(bundle);
        dlg.show(getSupportFragmentManager(), "process");
    }

    /**
     * Safe to call from any thread and when no dialog is shown.
     */
    public void dismissProcessDialog() {
        runOnUiThread(() -> {
            if (dlg != null) {
                dlg.dismissAllowingStateLoss();
                dlg = null;
            }
        });
    }
}
