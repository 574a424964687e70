/*
 * Shows a progress dialog that outside touches do not cancel, with its message taken from the
 * fragment arguments.
 */
package app.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class ProgressDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The arguments must be set before showing; with no arguments, getArguments() returns null
        // and this line throws.
        String text = getArguments().getString("text");
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        // A dim amount of zero leaves the screen behind the dialog undimmed.
        progressDialog.getWindow().setDimAmount(0);

        progressDialog.setMessage(text);
        progressDialog.setCanceledOnTouchOutside(false);
        return progressDialog;
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        return super.show(transaction, tag);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }
}
