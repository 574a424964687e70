/*
 * A filter entry with one changeable flag. The type, name enum and drawable id are fixed at
 * construction, while selected can be set later to mark the chosen entry.
 */
package ixdenor.selfiecamera.makeup.photoeditor.model;

import app.filter.FilterType;
import ixdenor.selfiecamera.makeup.photoeditor.util.FilterUtil;

/**
 * One entry of the camera's effect list. The BACK entry has no type and no name.
 */
public class ActionItem {
    public final FilterType type;
    public final FilterUtil.FilterTypes resName;
    public final int resId;
    /**
     * Starts false; only setSelected changes it.
     */
    public boolean selected;

    public ActionItem(FilterType type, FilterUtil.FilterTypes resName, int resId) {
        this.type = type;
        this.resName = resName;
        this.resId = resId;
    }

    public FilterType getType() {
        return type;
    }

    public FilterUtil.FilterTypes getResName() {
        return resName;
    }

    public int getResId() {
        return resId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
