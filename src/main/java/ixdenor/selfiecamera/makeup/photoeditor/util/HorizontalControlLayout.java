/*
 * A horizontal control rectangle that tracks the layouts directly above and below it and moves
 * them with it. A vertical move shifts its own rectangle and passes the change on one level.
 * Neighbours of this same class get their rectangles shifted directly, while other neighbours are
 * told through changeTopMobile or changeBottomMobile. contains builds touch areas from its
 * rectangle plus bands along the facing edges of ShapePathImageLayout neighbours, and
 * getTouchListenerRects exposes the areas from the latest call. Equality is decided by name alone.
 */
package ixdenor.selfiecamera.makeup.photoeditor.util;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class HorizontalControlLayout implements LayoutBase{
    /**
     * Identity key: equals compares only this field, so two layouts with the same name, or two
     * unnamed ones, count as equal in list lookups.
     */
    public String name;
    public List<LayoutBase> topLayouts=new ArrayList<>();
    public List<LayoutBase> bottomLayouts=new ArrayList<>();
    /**
     * Kept in screen coordinates. getLocationRect copies the values out and setLocationRect copies
     * them in, so callers never hold this instance.
     */
    public RectF locationRect=new RectF();
    /**
     * Scratch rectangle reused by centreDistance; each call overwrites it.
     */
    public RectF otherRect=new RectF();
    /**
     * Replaced with a new list on every contains call and empty until the first call.
     */
    public List<RectF> touchListenerRects =new ArrayList<>();


    @Override
    public void getLocationRect(RectF rectF) {
        rectF.set(locationRect);
    }

    @Override
    public void setLocationRect(RectF rect) {
        locationRect.set(rect);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void changeTopMobile(float top) {
        // The sign of top is ignored, so this moves both edges up by the same amount and keeps the
        // height: top 100 and bottom 110 moved by 5 or -5 become 95 and 105.
        locationRect.top-=Math.abs(top);
        locationRect.bottom-=Math.abs(top);
        for (LayoutBase layoutBase:bottomLayouts){
            // Neighbours of this class are shifted by editing their rectangles directly rather
            // than calling their change methods, so the move does not spread through their own
            // neighbour lists.
            if (layoutBase instanceof HorizontalControlLayout){
                HorizontalControlLayout hCLayout=(HorizontalControlLayout)layoutBase;
                hCLayout.locationRect.top-=Math.abs(top);
                hCLayout.locationRect.bottom-=Math.abs(top);
            }else {
                // Other layouts below receive changeTopMobile with the same value, and other
                // layouts above receive changeBottomMobile.
                layoutBase.changeTopMobile(top);
            }
        }

        for (LayoutBase layoutBase:topLayouts){
            if (layoutBase instanceof HorizontalControlLayout){
                HorizontalControlLayout hCLayout=(HorizontalControlLayout)layoutBase;
                hCLayout.locationRect.top-=Math.abs(top);
                hCLayout.locationRect.bottom-=Math.abs(top);
            }else {
                layoutBase.changeBottomMobile(top);
            }
        }
    }

    @Override
    public void changeBottomMobile(float bottom) {
        // Mirrors changeTopMobile: it moves down by the absolute value, shifts neighbouring strips
        // the same way, and sends changeTopMobile to other layouts below and changeBottomMobile to
        // those above.
        locationRect.top+=Math.abs(bottom);
        locationRect.bottom+=Math.abs(bottom);
        for (LayoutBase layoutBase:bottomLayouts){
            if (layoutBase instanceof HorizontalControlLayout){
                HorizontalControlLayout hCLayout=(HorizontalControlLayout)layoutBase;
                hCLayout.locationRect.top+=Math.abs(bottom);
                hCLayout.locationRect.bottom+=Math.abs(bottom);
            }else {
                layoutBase.changeTopMobile(bottom);
            }
        }

        for (LayoutBase layoutBase:topLayouts){

            if (layoutBase instanceof HorizontalControlLayout){
                HorizontalControlLayout hCLayout=(HorizontalControlLayout)layoutBase;
                hCLayout.locationRect.top+=Math.abs(bottom);
                hCLayout.locationRect.bottom+=Math.abs(bottom);
            }else {
                layoutBase.changeBottomMobile(bottom);
            }
        }
    }

    @Override
    public void changeLeftMobile(float left) {
        // Unlike the vertical moves, left and right use the signed value and move only one edge,
        // so the width changes and no neighbours are touched.
        locationRect.left+=left;
    }

    @Override
    public void changeRightMobile(float right) {
        locationRect.right+=right;
    }


    @Override
    public void addRightLayout(LayoutBase layout) {

    }

    @Override
    public void addLeftLayout(LayoutBase layout) {

    }

    @Override
    public void addTopLayout(LayoutBase layout) {
        // Null is ignored, but duplicates are kept, so a layout added twice moves twice on each
        // vertical change.
        if (layout!=null){
            topLayouts.add(layout);
        }
    }

    @Override
    public void addBottomLayout(LayoutBase layout) {
        if (layout!=null){
            bottomLayouts.add(layout);
        }
    }

    @Override
    public boolean contains(float x, float y) {
        boolean contain=false;
        // Rebuilt from scratch on each call, so the areas reflect where the neighbours are at that
        // moment.
        touchListenerRects =new ArrayList<>();
        touchListenerRects.add(locationRect);
        for (LayoutBase layoutBase:topLayouts){
            if (layoutBase instanceof ShapePathImageLayout){
                RectF rect=new RectF();
                layoutBase.getLocationRect(rect);
                float borderLocation=rect.bottom;
                RectF newRect=new RectF();
                // The band is centred on the neighbour's bottom edge, is as tall as this rectangle
                // and spans its width: with height 20 and a neighbour bottom of 300, it covers 290
                // to 310.
                newRect.top=borderLocation- locationRect.height()/2;
                newRect.bottom=borderLocation+ locationRect.height()/2;
                newRect.left= locationRect.left;
                newRect.right= locationRect.right;
                touchListenerRects.add(newRect);
            }

        }
        for (LayoutBase layoutBase:bottomLayouts){
            if (layoutBase instanceof ShapePathImageLayout){
                RectF rect=new RectF();
                layoutBase.getLocationRect(rect);
                // For neighbours below, the band is centred on their top edge instead.
                float borderLocation=rect.top;
                RectF newRect=new RectF();
                newRect.top=borderLocation- locationRect.height()/2;
                newRect.bottom=borderLocation+ locationRect.height()/2;
                newRect.left= locationRect.left;
                newRect.right= locationRect.right;
                touchListenerRects.add(newRect);
            }
        }
        for (RectF rf:touchListenerRects){
            // RectF.contains includes the left and top edges, excludes the right and bottom, and
            // never matches an empty rectangle.
            if (rf.contains(x,y)){
                contain=true;
                break;
            }
        }
        return contain;
    }

    @Override
    public float centreDistance(LayoutBase layout) {
        float result=0;
        if (layout != null) {
            layout.getLocationRect(otherRect);
            // Compares top edges only, so tops of 100 and 160 give 60 in either order; a null
            // layout gives 0.
            result = otherRect.top - locationRect.top;
        }
        return Math.abs(result);
    }

    public List<LayoutBase> getTopLayouts() {
        return topLayouts;
    }

    public List<LayoutBase> getBottomLayouts() {
        return bottomLayouts;
    }

    public List<RectF> getTouchListenerRects() {
        return touchListenerRects;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof LayoutBase){
            LayoutBase layoutBase=(LayoutBase)o;
            return java.util.Objects.equals(name, layoutBase.getName());
        }
        // Reached only for objects that are not layouts; since this is a LayoutBase, the result is
        // false for them.
        return this==o;

    }
}
