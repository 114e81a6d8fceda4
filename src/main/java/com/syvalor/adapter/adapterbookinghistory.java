/*
 * Shows booking-history rows in a RecyclerView built from JSONObjects appended through add, with
 * one inflated row layout per entry. onBindViewHolder copies each object's string fields into the
 * row's text views. It also wires the viewdetail button to hand that same object to the listener
 * set through addListener. The item list is the only data the views read, and add and clear change
 * it and then refresh the whole list.
 */
package com.syvalor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvalor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class adapterbookinghistory extends RecyclerView.Adapter<adapterbookinghistory.ViewHolder> {
    private String mDataSet = new String();
    private List<JSONObject> mItems = new ArrayList<>();
    /**
     * Set only through addListener; while it is null, detail-button clicks do nothing.
     */
    private MyListener listener;
    private Context mContext;

    public void addListener(MyListener pListener, Context context) {
        listener = pListener;
        mContext = context;
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView bookreff, typebooking, txtpodpol, podpol, timebook, rate, cargodetail;
        private Button viewdetail;

        public ViewHolder(View v) {
            super(v);
            bookreff = v.findViewById(R.id.bookreff);
            typebooking = v.findViewById(R.id.typebooking);
            txtpodpol = v.findViewById(R.id.txtpodpol);
            podpol = v.findViewById(R.id.podpol);
            timebook = v.findViewById(R.id.timebook);
            rate = v.findViewById(R.id.rate);
            cargodetail = v.findViewById(R.id.cargodetail);
            viewdetail = v.findViewById(R.id.viewdetail);
        }
    }

    @Override
    public adapterbookinghistory.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapterbookinghistory, parent, false);

        return new adapterbookinghistory.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final adapterbookinghistory.ViewHolder holder, int position) {
        // Position indexes mItems directly, so it must lie within getItemCount.
        final JSONObject model = mItems.get(position);

        // A missing key throws JSONException, which is only printed. Views after that key, and the
        // click handler, are not set for this bind; the handler of the row shown before is removed.
        try {
            holder.bookreff.setText(model.getString("BookingReference"));
            holder.typebooking.setText(model.getString("TypeBooking").toUpperCase(Locale.ROOT));
            // The comparison is case-sensitive: "export" labels the column POD, while "Export",
            // "import" or any other value labels it POL, even though the type view shows the
            // upper-cased text, e.g. "EXPORT".
            if (model.getString("TypeBooking").equals("export")){
                holder.txtpodpol.setText("POD");
            }else {
                holder.txtpodpol.setText("POL");
            }
            holder.podpol.setText(model.getString("PODPOL"));
            holder.timebook.setText(model.getString("CreatedOn"));
            holder.rate.setText(model.getString("RateInUse"));
            holder.cargodetail.setText(model.getString("CargoDetail"));
            // The handler captures this row's object, so a click reports the item bound at that
            // time rather than one looked up later.
            holder.viewdetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onClick(model);
                    }
                }
            });
        } catch (JSONException e) {
            holder.viewdetail.setOnClickListener(null);
            e.printStackTrace();
        }
    }
    /**
     * Implemented by the screen that owns the list; it receives the tapped row's JSONObject as
     * stored in mItems.
     */
    public interface MyListener {
        public void onClick(JSONObject jsonObject);
    }

    @Override
    public int getItemCount() {
        return(mItems.size());
    }

    /**
     * Every append triggers a full refresh, so adding 20 items one by one notifies 20 times.
     */
    public void add(JSONObject value) {
        mItems.add(value);
        notifyDataSetChanged();
    }

    public void clear() {
        mDataSet = "";
        mItems.clear();
        notifyDataSetChanged();
    }
}
