/*
 * Models a vertical divider in a collage layout: its locationRect is shifted horizontally, and
 * each shift is passed on to the layouts listed on its left and right. Neighbours that are
 * themselves VerticalControlLayout are translated directly, while other layouts are asked to move
 * one side through changeRightMobile or changeLeftMobile. contains builds the touch area from the
 * divider's own rect plus a strip of the same width centred on each adjoining ShapePathImageLayout
 * edge, and keeps those rects for getTouchListenerRects. Controls compare equal by name.
 */
package ixdenor.selfiecamera.makeup.photoeditor.util;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical control that moves the layouts on its left and right sides horizontally.
 */
public class VerticalControlLayout implements LayoutBase {

    public String name;
    /**
     * Layouts treated as bordering this control with their right edge; null entries are skipped
     * when added.
     */
    public List<LayoutBase> leftLayouts = new ArrayList<>();
    public RectF locationRect = new RectF();

    /**
     * Scratch rect, overwritten by each centreDistance call.
     */
    public RectF otherRect = new RectF();
    public List<LayoutBase> rightLayouts = new ArrayList<>();

    /**
     * Rebuilt on every contains call and empty until the first one.
     */
    public List<RectF> touchListenerRects = new ArrayList<>();

    public VerticalControlLayout() {
    }

    public void addLeftLayout(LayoutBase layoutBase) {
        if (layoutBase != null) {
            leftLayouts.add(layoutBase);
        }
    }

    public void addRightLayout(LayoutBase layoutBase) {
        if (layoutBase != null) {
            rightLayouts.add(layoutBase);
        }
    }

    /**
     * Top and bottom neighbours are not tracked, so these calls are ignored.
     */
    public void addTopLayout(LayoutBase layoutBase) {
    }

    public void addBottomLayout(LayoutBase layoutBase) {
    }

    /**
     * Moves this control left by the size of mobile whatever its sign: 5 and -5 both subtract 5
     * from left and right. Nested controls move the same way without updating their own
     * neighbours, while other layouts get the raw signed value.
     */
    public void changeLeftMobile(float mobile) {
        locationRect.left -= Math.abs(mobile);
        locationRect.right -= Math.abs(mobile);
        for (LayoutBase layoutBase : leftLayouts) {
            if (layoutBase instanceof VerticalControlLayout) {
                VerticalControlLayout control = (VerticalControlLayout) layoutBase;
                control.locationRect.left -= Math.abs(mobile);
                control.locationRect.right -= Math.abs(mobile);
            } else {
                // A left neighbour is told to move its right side, the edge it shares with this
                // control.
                layoutBase.changeRightMobile(mobile);
            }
        }
        for (LayoutBase layoutBase : rightLayouts) {
            if (layoutBase instanceof VerticalControlLayout) {
                VerticalControlLayout control = (VerticalControlLayout) layoutBase;
                control.locationRect.left -= Math.abs(mobile);
                control.locationRect.right -= Math.abs(mobile);
            } else {
                // A right neighbour is told to move its left side.
                layoutBase.changeLeftMobile(mobile);
            }
        }
    }

    /**
     * Works like changeLeftMobile but adds |mobile|. Neighbours that are not controls receive the
     * same calls with the signed value, so their direction follows the sign of mobile.
     */
    public void changeRightMobile(float mobile) {
        locationRect.left += Math.abs(mobile);
        locationRect.right += Math.abs(mobile);
        for (LayoutBase layoutBase : leftLayouts) {
            if (layoutBase instanceof VerticalControlLayout) {
                VerticalControlLayout control = (VerticalControlLayout) layoutBase;
                control.locationRect.left += Math.abs(mobile);
                control.locationRect.right += Math.abs(mobile);
            } else {
                layoutBase.changeRightMobile(mobile);
            }
        }
        for (LayoutBase layoutBase : rightLayouts) {
            if (layoutBase instanceof VerticalControlLayout) {
                VerticalControlLayout control = (VerticalControlLayout) layoutBase;
                control.locationRect.left += Math.abs(mobile);
                control.locationRect.right += Math.abs(mobile);
            } else {
                layoutBase.changeLeftMobile(mobile);
            }
        }
    }

    /**
     * Changes only this control's own rect, by the signed value; no neighbour is moved.
     */
    public void changeTopMobile(float mobile) {
        locationRect.top += mobile;
    }

    public void changeBottomMobile(float mobile) {
        locationRect.bottom += mobile;
    }

    public void setLocationRect(RectF rectF) {
        locationRect.set(rectF);
    }

    public void getLocationRect(RectF location) {
        location.set(locationRect);
    }

    /**
     * Compares left edges: with this left at 100 and the other at 140, the result is 40. A null
     * argument gives 0.
     */
    public float centreDistance(LayoutBase layoutBase) {
        float result = 0;
        if (layoutBase != null) {
            layoutBase.getLocationRect(otherRect);
            result = otherRect.left - locationRect.left;
        }

        return Math.abs(result);
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<LayoutBase> getLeftLayouts() {
        return leftLayouts;
    }

    public List<LayoutBase> getRightLayouts() {
        return rightLayouts;
    }

    public boolean contains(float x, float y) {

        // A fresh list is made on each call. Its first entry is locationRect itself, so it follows
        // later moves of this control.
        touchListenerRects = new ArrayList<>();
        touchListenerRects.add(locationRect);

        for (LayoutBase layoutBase : leftLayouts) {
            if (layoutBase instanceof ShapePathImageLayout) {
                RectF leftLocation = new RectF();
                layoutBase.getLocationRect(leftLocation);

                float borderLocation = leftLocation.right;

                RectF touchListenerLocationRect = new RectF();
                // Makes a strip as wide as this control, centred on the neighbour's right edge,
                // using this control's top and bottom. A width of 10 and an edge at 200 give a
                // strip from 195 to 205.
                touchListenerLocationRect.left = borderLocation - locationRect.width() / 2;
                touchListenerLocationRect.right = borderLocation + locationRect.width() / 2;
                touchListenerLocationRect.top = locationRect.top;
                touchListenerLocationRect.bottom = locationRect.bottom;

                touchListenerRects.add(touchListenerLocationRect);

            }

        }

        for (LayoutBase layoutBase : rightLayouts) {
            if (layoutBase instanceof ShapePathImageLayout) {
                RectF rightLocation = new RectF();
                layoutBase.getLocationRect(rightLocation);

                float borderLocation = rightLocation.left;

                RectF touchListenerLocationRect = new RectF();
                touchListenerLocationRect.left = borderLocation - locationRect.width() / 2;
                touchListenerLocationRect.right = borderLocation + locationRect.width() / 2;
                touchListenerLocationRect.top = locationRect.top;
                touchListenerLocationRect.bottom = locationRect.bottom;

                touchListenerRects.add(touchListenerLocationRect);
            }
        }

        boolean result = false;
        // Returns true as soon as any rect holds the point, and false if none do.
        for (RectF rect : touchListenerRects) {
            result = rect.contains(x, y);
            if (result) {
                break;
            }
        }

        return result;
    }

    /**
     * Any LayoutBase with an equal name counts as equal, and two null names match; other objects
     * match only by identity.
     */
    @Override
    public boolean equals(Object layoutBase) {
        if (layoutBase instanceof LayoutBase) {
            return java.util.Objects.equals(this.name, ((LayoutBase) layoutBase).getName());
        } else {
            return this == layoutBase;
        }
    }

    public List<RectF> getTouchListenerRects() {
        return touchListenerRects;
    }
}
