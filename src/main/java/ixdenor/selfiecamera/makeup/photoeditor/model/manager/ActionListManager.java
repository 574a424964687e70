/*
 * Builds an effect list from a BACK item and one inclusive range of the FilterTypes enum, then
 * tells the adapter to redraw. The three public methods differ only in the range and in the icon
 * each item shows. Which effects appear depends on the enum's declaration order, so inserting a
 * constant inside a range adds it to that category.
 */
package ixdenor.selfiecamera.makeup.photoeditor.model.manager;

import android.content.Context;

import java.util.List;

import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.adapter.ActionRecycleAdapter;
import ixdenor.selfiecamera.makeup.photoeditor.model.ActionItem;
import ixdenor.selfiecamera.makeup.photoeditor.util.FilterUtil;
import ixdenor.selfiecamera.makeup.photoeditor.util.FilterUtil.FilterTypes;

/**
 * Fills the camera's effect list with one category: BACK first, then the category's FilterTypes
 * in their declared order (filters Original..TEXTURE, lights Star..Aurora, mirrors M2..M4).
 */
public class ActionListManager {

    public static void initFilterAdapter(List<ActionItem> list, ActionRecycleAdapter adapter) {
        fill(list, adapter, FilterTypes.Original, FilterTypes.TEXTURE, R.drawable.beauty_action_filter);
    }

    public static void initLightAdapter(List<ActionItem> list, ActionRecycleAdapter adapter) {
        fill(list, adapter, FilterTypes.Star, FilterTypes.Aurora, R.drawable.beauty_action_light);
    }

    public static void initMirrorAdapter(Context context, List<ActionItem> list, ActionRecycleAdapter adapter) {
        fill(list, adapter, FilterTypes.M2, FilterTypes.M4, R.drawable.beauty_action_mirror);
    }

    /**
     * Clears and refills the caller's list in place, so the adapter must hold this same list for
     * the redraw at the end to show it.
     */
    private static void fill(List<ActionItem> list, ActionRecycleAdapter adapter, FilterTypes first, FilterTypes last, int resId) {
        list.clear();
        // BACK has no filter and no type and always sits at index 0, so a category's effects start
        // at position 1.
        list.add(new ActionItem(null, null, R.drawable.beauty_action_back));
        for (FilterTypes name : FilterTypes.values()) {
            // Keeps every constant whose ordinal lies between first and last, both ends included;
            // with first equal to last, exactly one effect follows BACK.
            if (name.ordinal() >= first.ordinal() && name.ordinal() <= last.ordinal()) {
                list.add(new ActionItem(FilterUtil.getFilterType(name), name, resId));
            }
        }
        adapter.notifyDataSetChanged();
    }
}
