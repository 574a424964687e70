/*
 * Callback pair that a host implements to react to clicks on the apply and done buttons.
 */
package ixdenor.selfiecamera.makeup.photoeditor.scrapbook.listener;

public interface OnDoneActionsClickListener {
    void onApplyButtonClick();
    void onDoneButtonClick();    
}
