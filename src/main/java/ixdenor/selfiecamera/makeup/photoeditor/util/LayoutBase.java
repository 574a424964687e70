/*
 * Contract for a named collage cell that can report and set its rectangle, test whether a point
 * lies inside it, take neighbours on each side and move each edge by an offset.
 */
package ixdenor.selfiecamera.makeup.photoeditor.util;

import android.graphics.RectF;

public interface LayoutBase {

    void getLocationRect(RectF locationRect);

    void addLeftLayout(LayoutBase layout);

    void addTopLayout(LayoutBase layout);

    void addRightLayout(LayoutBase layout);

    void addBottomLayout(LayoutBase layout);

    void changeTopMobile(float offsetTop);

    void changeRightMobile(float offsetRight);

    void changeBottomMobile(float offsetBottom);

    void changeLeftMobile(float offsetLeft);

    float centreDistance(LayoutBase layout);

    boolean contains(float x, float y);

    void setLocationRect(RectF rect);

    void setName(String name);

    String getName();

}
