/*
 * Square handle image whose size is 50 layout units converted to screen pixels. It is placed in a
 * RelativeLayout by margins so that its centre lands on a given point.
 */
package ixdenor.selfiecamera.makeup.photoeditor.util;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ixdenor.selfiecamera.makeup.photoeditor.shadow.CollageConfig;

public class PullButtonView extends ImageView {


    public float size = CollageConfig.getSingleton().layout2screen(50);

    public PullButtonView(Context context) {
        super(context);
        this.setLayoutParams(new RelativeLayout.LayoutParams((int) size, (int) size));
    }

    public void setCentreLocation(float centreX, float centreY) {
        RelativeLayout.LayoutParams ls = (RelativeLayout.LayoutParams) this.getLayoutParams();
        // For example, size 100 and centre (300, 200) give margins 250 and 150. The fields are
        // changed in place, so they take effect at the next layout pass.
        ls.leftMargin = (int) (centreX - size / 2f);
        ls.topMargin = (int) (centreY - size / 2f);
    }
}
