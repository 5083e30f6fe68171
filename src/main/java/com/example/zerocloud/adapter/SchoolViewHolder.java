/*
 * Holds the name TextView of one SchoolAdapter row for view reuse.
 */
package com.example.zerocloud.adapter;

import android.widget.TextView;

class SchoolViewHolder {
    final SchoolAdapter adapter;
    TextView nameView;

    SchoolViewHolder(SchoolAdapter schooladapter) {
        adapter = schooladapter;
    }
}
