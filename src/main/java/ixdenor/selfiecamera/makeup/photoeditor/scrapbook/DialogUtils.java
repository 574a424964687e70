package ixdenor.selfiecamera.makeup.photoeditor.scrapbook;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.SeekBar;

import ixdenor.selfiecamera.makeup.photoeditor.R;

/**
 * The free-style screen's dialogs, and the menus its host listens to.
 */
public class DialogUtils {

    public interface OnEditImageMenuClickListener {
        void onEditButtonClick();

        void onRemoveButtonClick();

        void onCancelEdit();
    }

    public interface OnAddImageButtonClickListener {
        void onGalleryButtonClick();

        void onCameraButtonClick();

        void onStickerButtonClick();

        void onTextButtonClick();

        void onBackgroundPhotoButtonClick();

        void onBackgroundColorButtonClick();

        void onAlterBackgroundButtonClick();

        void onBorderAndShaderButtonClick();
    }

    public interface OnBorderShadowOptionListener {
        void onBorderSizeChange(float value);

        void onShadowSizeChange(float value);

        void onColorBorderButtonClick();
    }

    /**
     * A dialog with the layout and no title; a cancelable one also closes on back or a tap outside.
     */
    private static Dialog createDialog(Activity activity, int layoutId, boolean cancelable) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    /**
     * Border size and shadow size sliders (values in pixels) and the border colour button.
     */
    public static Dialog createBorderAndShadowOptionDialog(Activity activity, final OnBorderShadowOptionListener listener, boolean cancelable) {
        final Dialog dialog = createDialog(activity, R.layout.beauty_dialog_border_shadow, cancelable);
        ((SeekBar) dialog.findViewById(R.id.borderSizeBar)).setOnSeekBarChangeListener(new SizeBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onBorderSizeChange(progress);
            }
        });
        ((SeekBar) dialog.findViewById(R.id.shadowSizeBar)).setOnSeekBarChangeListener(new SizeBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onShadowSizeChange(progress);
            }
        });
        dialog.findViewById(R.id.borderColorButton).setOnClickListener(v -> listener.onColorBorderButtonClick());
        dialog.findViewById(R.id.btn_done).setOnClickListener(v -> dialog.dismiss());
        return dialog;
    }

    /**
     * How to move, scale and turn the photos (and, in guideSwapLayout, how to swap them).
     */
    public static Dialog createGuideDialog(Activity activity, boolean cancelable) {
        final Dialog dialog = createDialog(activity, R.layout.beauty_dialog_guide, cancelable);
        dialog.findViewById(R.id.btn_done).setOnClickListener(v -> dialog.dismiss());
        return dialog;
    }

    /**
     * Why the app needs its permissions; the caller makes btn_permission ask for them.
     */
    public static Dialog createPermissionDialog(Activity activity, boolean cancelable) {
        return createDialog(activity, R.layout.beauty_dialog_permission, cancelable);
    }

    private abstract static class SizeBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
