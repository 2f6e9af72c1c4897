/*
 * Fills two text views from three intent extras; nothing is loaded from the network.
 */
package com.selroto.finance.m1010.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.selroto.finance.R;

/**
 * Shows the title and time of the item at news_position of the parallel lists it is given.
 */
public class NewsDetailViewFA extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m1010_news_detail);
        // The position must be a string extra. A missing or non-numeric value throws
        // NumberFormatException, a missing list throws NullPointerException, and a position past
        // the end of either list throws IndexOutOfBoundsException.
        int position = Integer.parseInt(getIntent().getStringExtra("news_position"));
        ((TextView) findViewById(R.id.detail_title)).setText(
                getIntent().getStringArrayListExtra("newsData_titles").get(position));
        ((TextView) findViewById(R.id.detail_time)).setText(
                getIntent().getStringArrayListExtra("newsData_times").get(position));
    }
}
