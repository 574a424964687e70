/*
 * Pages a ViewPager over the list of fragments it is given, with page i being fragments.get(i).
 */
package ixdenor.selfiecamera.makeup.photoeditor.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * ViewPager adapter over a ready-made list of page fragments.
 */
public class FragmenetAdapter extends FragmentStatePagerAdapter {

    /**
     * getItem and getCount read this list directly, so after any change to it the pager must be
     * told with notifyDataSetChanged.
     */
    public ArrayList<Fragment> fragments;

    public FragmenetAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
