/*
 * Supplies one StickersFragment per sticker category tab, built from that category's small
 * thumbnail, zip URL and lock flag, and uses the category name as the tab title.
 * FragmentStatePagerAdapter destroys fragments that leave the pager's range after saving their
 * state, and calls getItem again to recreate them.
 */
package ixdenor.selfiecamera.makeup.photoeditor.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import ixdenor.selfiecamera.makeup.photoeditor.fragments.StickersFragment;
import ixdenor.selfiecamera.makeup.photoeditor.model.Category;

public class StickerPagerAdapter extends FragmentStatePagerAdapter {
    public final int mNumOfTabs;
    public final ArrayList<Category.Data> tabTitle;

    /**
     * numOfTabs must not exceed tabTitle.size(), because getItem and getPageTitle index tabTitle
     * at every position below getCount().
     */
    public StickerPagerAdapter(FragmentManager fm, int numOfTabs, ArrayList<Category.Data> tabTitle) {
        super(fm);
        this.mNumOfTabs = numOfTabs;
        this.tabTitle = tabTitle;
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment on each call; the pager keeps it while its page stays in range.
        return StickersFragment.getInstance(tabTitle.get(position).getCategory_small_thumb(),tabTitle.get(position).getCategory_zip_url(),tabTitle.get(position).getIs_lock());
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitle.get(position).getCategory_name();
    }
}
