/*
 * A fragment that lists the surah names and opens ReadingView5Combine at the tapped surah. Each
 * row position is turned into a page number through QuranTextUtils and into a first ayat id
 * through QuranDataSource, and both go into the intent with reading mode on. The adapter is
 * rebuilt on every resume.
 */
package com.bratelor.saeedisoft.alquranadvance.Views;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.bratelor.saeedisoft.alquranadvance.R;

import app.adapter.FontAdapter;
import app.quran.db.QuranDataSource;
import app.quran.util.QuranTextUtils;

import java.util.Arrays;

public class ParaListFragment2 extends Fragment {
    FontAdapter adapter;
    private QuranDataSource ayatLookup;
    ListView listView;
    protected Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // The hosting activity is the context for the adapter, the data source and the click
        // intent.
        context = getActivity();
        super.onCreate(savedInstanceState);
        View rootView = inflater.inflate(R.layout.activity_main_list, viewGroup, false);
        ayatLookup = new QuranDataSource(context);
        listView = (ListView) rootView.findViewById(R.id.list_view);
        adapter = new FontAdapter(context, R.layout.tv, Arrays.asList(QuranTextUtils.getSurahNames()));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, ReadingView5Combine.class);
                // This falls back to 1 if the offset lookup throws, so the page extra is then 2.
                int page = 1;
                try {
                    page = QuranTextUtils.getSurahOffset(position);
                } catch (Exception e) {
                    Log.i("_page", e.toString());
                }
                // The page is sent as the offset plus one, so an offset of 0 gives page 1.
                intent.putExtra("page", (page + 1));
                // Positions are zero-based and surah numbers are one-based, so row 0 asks for
                // surah 1.
                int ayatId = ayatLookup.getFirstAyaIdBySurah(position + 1);
                intent.putExtra("ayat_id", ayatId);
                intent.putExtra("isReadingMode", true);
                Log.i("_intent", "sending aya id for para from list = " + ayatId);
                startActivity(intent);
                // This runs after startActivity to set the slide animation for that transition.
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        });
        
        return rootView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh adapter on each resume re-reads the surah names instead of reusing the one from
        // onCreateView.
        adapter = new FontAdapter(context, R.layout.tv, Arrays.asList(QuranTextUtils.getSurahNames()));
        listView.setAdapter(adapter);
    }

}
