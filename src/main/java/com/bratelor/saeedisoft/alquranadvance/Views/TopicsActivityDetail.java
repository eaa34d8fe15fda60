/*
 * Builds one RecyclerView in code, without a layout file, and fills it through TopicsAdapter from
 * the Quran data source. A missing "input" extra loads the full topic list. Any value that is
 * present, an empty string included, runs the topic search for that text instead.
 */
package com.bratelor.saeedisoft.alquranadvance.Views;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.TopicsAdapter;
import app.quran.db.QuranDataSource;

/**
 * Lists all topics, or with the extra "input" the verses of that topic.
 */
public class TopicsActivityDetail extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QuranDataSource db = new QuranDataSource(this);
        String input = getIntent().getStringExtra("input");
        RecyclerView topicList = new RecyclerView(this);
        topicList.setLayoutManager(new LinearLayoutManager(this));
        topicList.setAdapter(new TopicsAdapter(this, input == null ? db.getAllTopicsUrdu() : db.searchTopicsUrdu(input)));
        setContentView(topicList);
    }
}
