package ixdenor.selfiecamera.makeup.photoeditor.edit.features.insta;

import android.content.Context;
import android.widget.ImageView;

import java.util.ArrayList;

import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.edit.features.draw.BrushRowAdapter;

/**
 * The background list: colours, then (withDrawables) the background pictures. Every item is a
 * resource id the host can set as a view background. A tap selects it and hands it to the listener.
 */
public class InstaAdapter extends BrushRowAdapter<InstaAdapter.SquareView> {

    public interface BackgroundInstaListener {
        void onBackgroundSelected(SquareView squareView);
    }

    /** One background: a colour or a drawable resource id. */
    public static class SquareView {
        public int drawableId;

        public SquareView(int drawableId) {
            this.drawableId = drawableId;
        }
    }

    public BackgroundInstaListener backgroundInstaListener;

    public InstaAdapter(Context context, BackgroundInstaListener backgroundInstaListener, boolean withDrawables) {
        super(context, new ArrayList<>(), -1);
        this.backgroundInstaListener = backgroundInstaListener;
        items.add(new SquareView(R.color.insta_bg_white));
        items.add(new SquareView(R.color.insta_bg_black));
        items.add(new SquareView(R.color.insta_bg_red));
        items.add(new SquareView(R.color.insta_bg_pink));
        items.add(new SquareView(R.color.insta_bg_purple));
        items.add(new SquareView(R.color.insta_bg_blue));
        items.add(new SquareView(R.color.insta_bg_green));
        items.add(new SquareView(R.color.insta_bg_yellow));
        items.add(new SquareView(R.color.insta_bg_orange));
        if (withDrawables) {
            items.add(new SquareView(R.drawable.beauty_insta_bg_1));
            items.add(new SquareView(R.drawable.beauty_insta_bg_2));
            items.add(new SquareView(R.drawable.beauty_insta_bg_3));
        }
    }

    @Override
    public void bindItem(ImageView imgBrush, SquareView squareView) {
        imgBrush.setBackgroundResource(squareView.drawableId);
    }

    @Override
    public void onItemPicked(SquareView squareView) {
        backgroundInstaListener.onBackgroundSelected(squareView);
    }
}
