/*
 * Reads the bookmark rows from the Quran data source and keeps the fetched list in a field, so a
 * tap can map a list position back to its bookmark. Each change reloads the rows and builds a
 * fresh adapter: a resume, a single delete or a delete-all from the long-press dialog. This keeps
 * the field and the visible list in step.
 */
package com.bratelor.saeedisoft.alquranadvance.Views;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bratelor.saeedisoft.alquranadvance.R;

import java.util.List;

import app.adapter.BookmarkAdapter;
import app.data.model.Bookmark;
import app.quran.db.QuranDataSource;

/**
 * Lists the saved bookmarks. A tap opens the reader at the verse; a long press deletes that
 * bookmark or all of them.
 */
public class BookmarksActivity extends AppCompatActivity {
    ListView listView;
    QuranDataSource db;
    /**
     * Filled only by showBookmarks. List positions index it, so it must be the same list the
     * current adapter was built from.
     */
    List<Bookmark> bookmarks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_list);
        db = new QuranDataSource(this);
        listView = findViewById(R.id.list_view);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, ReadingView5Combine.class);
            // Only the verse id is passed, and the reader opens at that verse.
            intent.putExtra("ayat_id", bookmarks.get(position).getAyaId());
            startActivity(intent);
        });
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            new AlertDialog.Builder(this)
                    .setPositiveButton("Delete", (dialog, which) -> {
                        // The position was captured when the dialog opened. The list is reloaded
                        // straight after the delete, so later taps index the new rows.
                        db.deleteBookmark(bookmarks.get(position).getBookmarkId());
                        showBookmarks();
                    })
                    .setNegativeButton("Delete all", (dialog, which) -> {
                        db.deleteAllBookmarks();
                        showBookmarks();
                    })
                    .show();
            // Returning true consumes the long press, so no ordinary item click follows it.
            return true;
        });
    }

    // Bookmarks are saved in the reader, so the list is read again whenever the screen shows.
    @Override
    protected void onResume() {
        super.onResume();
        showBookmarks();
    }

    private void showBookmarks() {
        bookmarks = db.getAllBookmarks();
        listView.setAdapter(new BookmarkAdapter(this, R.layout.bookmarks, bookmarks));
    }
}
