/*
 * Renders clearance groups as a list of rows, each holding a nested list of detail lines. A group
 * row shows its TypeClearance text parsed as HTML and its ServiceType. It then refills the
 * holder's own adapterclearancedetail with the objects of its Detail array. Outer items change
 * only through add and clear, and each call refreshes the whole outer list.
 */
package com.syvalor.adapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvalor.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class adapterclearance extends RecyclerView.Adapter<adapterclearance.ViewHolder> implements adapterclearancedetail.MyListener {
    private String mDataSet = new String();
    private List<JSONObject> mItems = new ArrayList<>();
    private MyListener listener;
    private Context mContext;

    public void addListener(MyListener pListener, Context context) {
        listener = pListener;
        mContext = context;
    }

    /**
     * Each holder keeps its own nested adapter, so binding one row never refills another's list.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recycledetail;
        private TextView TypeClearance, ServiceType;
        private adapterclearancedetail adapterclearancedetail;

        public ViewHolder(View v) {
            super(v);
            adapterclearancedetail = new adapterclearancedetail();
            recycledetail = v.findViewById(R.id.recycledetail);
            TypeClearance = v.findViewById(R.id.TypeClearance);
            ServiceType = v.findViewById(R.id.ServiceType);
            if (adapterclearancedetail == null) {
                adapterclearancedetail = new adapterclearancedetail();
            }
            recycledetail.setAdapter(adapterclearancedetail);
            recycledetail.setLayoutManager(new LinearLayoutManager(v.getContext()));
        }
    }

    @Override
    public adapterclearance.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapterclearance, parent, false);

        return new adapterclearance.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final adapterclearance.ViewHolder holder, int position) {
        final JSONObject model = mItems.get(position);
        try {
            // Logs the whole row object at error level on every bind.
            Log.e("modelhdr",model.toString());
            holder.TypeClearance.setText(Html.fromHtml(model.getString("TypeClearance")));
            holder.ServiceType.setText(model.getString("ServiceType"));
            // The nested list is emptied only after both header texts succeed; if either key is
            // missing, the holder keeps the detail lines of the row it showed before.
            holder.adapterclearancedetail.clear();
            // Re-parsing the array's text gives a separate copy; if Detail is missing or is not an
            // array, the nested list stays empty for this row.
            JSONArray jsonArray = new JSONArray(model.getJSONArray("Detail").toString());
            for (int x = 0; x < jsonArray.length(); x++) {
                // Each add notifies the nested adapter, so a Detail array of 5 entries refreshes
                // it 5 times during one bind.
                holder.adapterclearancedetail.add(jsonArray.getJSONObject(x));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(JSONObject jsonObject) {

    }

    public interface MyListener {
        public void onClick(JSONObject jsonObject);
    }

    @Override
    public int getItemCount() {
        return (mItems.size());
    }

    /**
     * Each call refreshes every visible row, which also rebuilds each nested detail list.
     */
    public void add(JSONObject jsonObject) {
        mItems.add(jsonObject);
        notifyDataSetChanged();
    }

    public void clear() {
        mDataSet = "";
        mItems.clear();
        notifyDataSetChanged();
    }
}
