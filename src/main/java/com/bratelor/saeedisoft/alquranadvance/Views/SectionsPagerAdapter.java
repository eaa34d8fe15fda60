package com.bratelor.saeedisoft.alquranadvance.Views;

import b.j.a.d_2;
import b.j.a.i;
import b.j.a.m;

/**
 * Pager with two pages: a para list and a surah list.
 */
public class SectionsPagerAdapter extends m {

    public SectionsPagerAdapter(i fm) {
        super(fm);
    }

    @Override
    public d_2 p(int position) {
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
    public int c() {
        // Show 2 total pages.
        return 2;
    }

    /**
     * Supplies page titles; position 2 has a title but c() limits the pager to two pages.
     */
    @Override
    public CharSequence e(int position) {
        switch (position)
        {
            case 0: return "PARAS";
            case 1: return "SURAHS";
            case 2: return "BOOMARKS";
        }
        return null;
    }
}
