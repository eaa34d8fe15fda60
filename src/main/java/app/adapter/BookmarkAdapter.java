/*
 * Shows the stored bookmarks as list rows. Each row gets the bookmark's note, and when the verse
 * can be found by the bookmark's aya id, the aya line is replaced by that aya's number and surah
 * name, in one typeface loaded once from the assets.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.data.model.Bookmark;
import app.data.model.Verse;

import app.quran.db.QuranDataSource;

import com.bratelor.saeedisoft.alquranadvance.R;

import java.util.List;

public class BookmarkAdapter extends ArrayAdapter<Bookmark> {
    List<Bookmark> bookmarks;
    Typeface typeface;
    QuranDataSource db;
    Context context;

    public BookmarkAdapter(Context context, int layoutResourceId, List<Bookmark> bookmarks) {
        super(context, layoutResourceId, bookmarks);
        db = new QuranDataSource(context);
        getContext().getAssets();
        this.bookmarks = bookmarks;
        this.context = context;
        // the rows are read from the stored bookmarks, not from the passed list
        this.bookmarks = db.getAllBookmarks();
        try {
            // If the font asset cannot be opened, the exception is swallowed and typeface stays
            // null.
            typeface = Typeface.createFromAsset(context.getAssets(), "Al_Mushaf"+".ttf");
        } catch (Exception e) {
        }
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        if (row == null) {
            LayoutInflater li = LayoutInflater.from(getContext());
            row = li.inflate(R.layout.bookmarks, parent, false);
        }
        TextView tvNote = (TextView) row.findViewById(R.id.tv_surah);
        TextView tvAya = (TextView) row.findViewById(R.id.tv_aya);

        String note = bookmarks.get(position).getNote();
        int aya_id = bookmarks.get(position).getAyaId();
        List<Verse> ayaInfoForBookmark = db.getAyaInfoForBookmark(aya_id);
        tvAya.setText(note);
        tvNote.setText(note);

        try {
            // When the lookup finds no verse, get(0) throws and the catch skips the rest, so the
            // aya line keeps the note and neither view gets the typeface.
            tvAya.setText("آیت : " + ayaInfoForBookmark.get(0).getAyaNumber() +" ____ "+ ayaInfoForBookmark.get(0).getSurahNameUrdu());
            tvAya.setTypeface(typeface);
            tvNote.setTypeface(typeface);
        }catch (Exception e){

        }

        row.setAnimation(AnimationUtils.loadAnimation(context,R.anim.push_left_in));
        return row;

    }

}
