/*
 * Searchable pick-list dialog. The constructor copies the items into filteredItems, and the
 * adapter is built on that list. onCreate wires a search box whose text changes refill
 * filteredItems in place, and a list tap that hands the tapped string to the registered listener
 * and closes the dialog. setItems swaps the source list and shows every item again.
 * setEditTextText has effect only after onCreate has created the views.
 */
package com.syvalor;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.syvalor.adapter.CustomDropdownAdapter;

import java.util.ArrayList;
import java.util.List;

public class CustomDropdownDialog extends Dialog {
    private EditText searchEditText;
    private ListView listView;
    private List<String> items;
    /**
     * filterItems clears and refills this same list instance and then notifies the adapter built
     * on it, so the shown rows always match its contents.
     */
    private List<String> filteredItems;
    private CustomDropdownAdapter adapter;
    private OnItemClickListener itemClickListener;
    private int queryThreshold;
    public CustomDropdownDialog(Context context, List<String> items,int queryThreshold) {
        super(context);
        this.queryThreshold=queryThreshold;
        this.items = items;
        // Copied so that filtering never changes the caller's list, which stays the source for
        // every search.
        filteredItems = new ArrayList<>(items);
        adapter = new CustomDropdownAdapter(context, R.layout.custom_dropdown_item, filteredItems);
        itemClickListener = null;
    }
    public void setEditTextText(String text) {
        // searchEditText stays null until onCreate runs, so calls made before the dialog is first
        // shown are ignored.
        if (searchEditText != null) {
            searchEditText.setText(text);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dropdown_dialog);
        searchEditText = findViewById(R.id.searchEditText);
        listView = findViewById(R.id.listView);

        listView.setAdapter(adapter);

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Not used
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs only when the query is longer than queryThreshold. With
                // queryThreshold 2, "a" and "ab" leave the list as it is and "abc" filters it.
                // Empty text restores the full list. Deleting back to 1..queryThreshold characters
                // keeps the last result.
                if(s.toString().length()>queryThreshold){
                    filterItems(s.toString());
                }else if(s.toString().length()==0){
                    filterItems(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Not used
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a listener, a tap neither reports an item nor closes the dialog.
                if (itemClickListener != null) {
                    // position indexes the filtered list as shown: after a search for "abc",
                    // position 0 is the first match, not items.get(0).
                    itemClickListener.onItemClick(filteredItems.get(position));
                    dismiss();
                }
            }
        });
    }

    /**
     * Case-insensitive substring match that keeps the source order; an empty query matches every
     * item, because any string contains "".
     */
    private void filterItems(String query) {
        filteredItems.clear();
        for (String item : items) {
            if (item.toLowerCase().contains(query.toLowerCase())) {
                filteredItems.add(item);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /** Takes a new list of items, fresher data for one, and shows all of them again. */
    public void setItems(List<String> items) {
        this.items = items;
        filterItems("");
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(String item);
    }
}
