/*
 * One shared listener instance, reached through INSTANCE because the constructor is private,
 * closes the dialog whatever button index is pressed.
 */
package dialog.listeners;

import android.content.DialogInterface;

/** A click listener that dismisses its dialog. */
public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public final static DialogDismissListener INSTANCE = new DialogDismissListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private DialogDismissListener() {
    }
}
