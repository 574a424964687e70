package ixdenor.selfiecamera.makeup.photoeditor.edit.photoeditor;

/**
 * Hears of the brush strokes on the photo: a stroke starts and stops, one is added (drawn or
 * redone) or removed (undone), or all are cleared.
 */
public interface OnPhotoEditorListener {
    void onAddViewListener(ViewType viewType, int numberOfAddedViews);

    void onRemoveViewListener(ViewType viewType, int numberOfAddedViews);

    void onRemoveViewListener(int numberOfAddedViews);

    void onStartViewChangeListener(ViewType viewType);

    void onStopViewChangeListener(ViewType viewType);
}
