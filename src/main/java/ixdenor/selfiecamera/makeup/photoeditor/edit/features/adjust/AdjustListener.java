/*
 * Callback that AdjustAdapter invokes with each tapped row's adjustment model.
 */
package ixdenor.selfiecamera.makeup.photoeditor.edit.features.adjust;

public interface AdjustListener {
    void onAdjustSelected(AdjustAdapter.AdjustModel adjustModel);
}
