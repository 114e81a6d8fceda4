/*
 * Lists clearance detail lines, with each row showing the Description, Value and Remarks strings
 * of one JSONObject. An adapterclearance holder owns an instance and fills it by calling clear and
 * then add once per entry. Each of those calls refreshes the whole list.
 */
package com.syvalor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvalor.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class adapterclearancedetail extends RecyclerView.Adapter<adapterclearancedetail.ViewHolder> {
    private String mDataSet = new String();
    private List<JSONObject> mItems = new ArrayList<>();
    private MyListener listener;
    private Context mContext;

    public void addListener(MyListener pListener, Context context) {
        listener = pListener;
        mContext = context;
    }

    /**
     * Looks up the three text views once per inflated row, so binding only has to set text.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView description, value, remarks;

        public ViewHolder(View v) {
            super(v);
            description = v.findViewById(R.id.description);
            value = v.findViewById(R.id.value);
            remarks = v.findViewById(R.id.remarks);
        }
    }

    @Override
    public adapterclearancedetail.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapterclearancedetail, parent, false);

        return new adapterclearancedetail.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final adapterclearancedetail.ViewHolder holder, int position) {
        // A missing key throws and stops the bind at that field, so the later views keep the text
        // from the row this holder showed before.
        final JSONObject model = mItems.get(position);
        try {
            holder.description.setText(model.getString("Description"));
            holder.value.setText(model.getString("Value"));
            holder.remarks.setText(model.getString("Remarks"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public interface MyListener {
        public void onClick(JSONObject jsonObject);
    }

    @Override
    public int getItemCount() {
        return (mItems.size());
    }


    public void add(JSONObject jsonObject) {
        mItems.add(jsonObject);
        notifyDataSetChanged();
    }

    /**
     * Called before each refill by the parent's bind, so a holder reused for another group does
     * not keep the old group's lines.
     */
    public void clear() {
        mDataSet = "";
        mItems.clear();
        notifyDataSetChanged();
    }
}
