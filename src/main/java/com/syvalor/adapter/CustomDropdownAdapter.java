package com.syvalor.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Rows of CustomDropdownDialog: each item's text in the item layout's TextView. It shows the
 * caller's list itself, so notifyDataSetChanged picks up changes made to that list.
 */
public class CustomDropdownAdapter extends ArrayAdapter<String> {
    public CustomDropdownAdapter(Context context, int resource, List<String> items) {
        super(context, resource, items);
    }
}
