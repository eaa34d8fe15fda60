/*
 * Fills a list with the para names from QuranTextUtils and turns a tap into a reader start. The
 * tapped position gives the para's start page. Shifted to a para number, it also gives the para's
 * first verse id from the Quran data source. The reader is opened in reading mode.
 */
package com.bratelor.saeedisoft.alquranadvance.Views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.bratelor.saeedisoft.alquranadvance.R;

import app.adapter.FontAdapter;
import app.quran.db.QuranDataSource;
import app.quran.util.QuranTextUtils;

import java.util.Arrays;

/**
 * Page that lists para (juz) names; tapping one opens the reader at the start of that para.
 */
public class ParaListFragment extends Fragment {
    ListView listView;
    protected Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        context = getActivity();
        View rootView = inflater.inflate(R.layout.activity_main_list, viewGroup, false);
        // Created once per view and captured by the click handler below.
        QuranDataSource ayatLookup = new QuranDataSource(context);
        listView = (ListView) rootView.findViewById(R.id.list_view);
        listView.setAdapter(new FontAdapter(context, R.layout.tv, Arrays.asList(QuranTextUtils.getJuzNames())));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Para ids are 1-based while list positions are 0-based.
            Intent intent = new Intent(context, ReadingView5Combine.class);
            // The start-page lookup takes the 0-based position as it is. Tapping the third row,
            // position 2, asks for page index 2 here but the first verse of para 3 below.
            intent.putExtra("page", QuranTextUtils.getJuzStartPage(position));
            intent.putExtra("ayat_id", ayatLookup.getFirstAyaIdByPara(position + 1));
            intent.putExtra("isReadingMode", true);
            startActivity(intent);
        });
        return rootView;
    }
}
