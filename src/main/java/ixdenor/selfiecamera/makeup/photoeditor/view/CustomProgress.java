/*
 * Keeps at most one ProgressDialog on screen through a lazily created shared instance;
 * showProgress always hides the previous dialog before it shows a new one.
 */
package ixdenor.selfiecamera.makeup.photoeditor.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One progress dialog for the whole app: showing a new one first hides the one on screen.
 */
public class CustomProgress {
    public static CustomProgress customProgress = null;
    public ProgressDialog mDialog;

    public static CustomProgress getInstance() {
        if (customProgress == null) {
            customProgress = new CustomProgress();
        }
        return customProgress;
    }

    public void showProgress(Context context, String message, boolean cancelable) {
        hideProgress();
        mDialog = new ProgressDialog(context);
        mDialog.setMessage(message);
        mDialog.setCancelable(cancelable);
        // The one flag governs both the back key and taps outside the dialog.
        mDialog.setCanceledOnTouchOutside(cancelable);
        mDialog.show();
    }

    public void hideProgress() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // Cleared so that a second hideProgress does nothing.
            mDialog = null;
        }
    }
}
