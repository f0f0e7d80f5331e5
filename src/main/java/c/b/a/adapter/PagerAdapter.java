/*
 * Supplies a view pager's fragments and their tab titles from two lists matched by index.
 */
package c.b.a.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class PagerAdapter extends FragmentPagerAdapter {


    private ArrayList<Fragment> fragments;
    private ArrayList<String> titles;


    public PagerAdapter(FragmentManager childFragmentManager, ArrayList<Fragment> fragments) {
        super(childFragmentManager);
        this.fragments = fragments;
    }


    public void setTitles(ArrayList<String> titles) {
        this.titles = titles;
    }


    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }


    @Override
    public int getCount() {
        return this.fragments.size();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // setTitles must be called first with at least as many titles as fragments, or this throws
        // for the missing position.
        return this.titles.get(position);
    }


}
