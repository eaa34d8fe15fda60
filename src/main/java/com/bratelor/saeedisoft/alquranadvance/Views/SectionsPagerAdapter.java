package com.bratelor.saeedisoft.alquranadvance.Views;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pager with two pages: a para list and a surah list.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    public SectionsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Called to instantiate the fragment for the given page.
        switch (position)
        {
            // Position 1 is the surah-name list; other positions return null.
            case 0: return new ParaListFragment();
            case 1: return new ParaListFragment2();
        }
        return null;
    }

    @Override
    public int getCount() {
        // Show 2 total pages.
        return 2;
    }

    /**
     * Supplies page titles; position 2 has a title but getCount() limits the pager to two pages.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position)
        {
            case 0: return "PARAS";
            case 1: return "SURAHS";
            case 2: return "BOOMARKS";
        }
        return null;
    }
}
