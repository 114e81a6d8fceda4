/*
 * Lists export destination rates, with one expandable row per JSONObject. Binding copies the POD,
 * CBM, RT, Country, Surcharge, Remarks and Routing strings into text views and makes the header
 * toggle the remarks and label sections. It also makes the add button send a reduced export record
 * to the listener from addListener. Items enter only through add and clear, and both refresh the
 * whole list.
 */
package com.syvalor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvalor.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class adapterdestinationexport extends RecyclerView.Adapter<adapterdestinationexport.ViewHolder> {
    private String mDataSet = new String();
    private List<JSONObject> mItems = new ArrayList<>();
    /**
     * Set through addListener; while it is null, add clicks build nothing and send nothing.
     */
    private MyListener listener;
    private Context mContext;

    public void addListener(MyListener pListener, Context context) {
        listener = pListener;
        mContext = context;
    }

    /**
     * Holds every view that the bind and the two handlers touch, looked up once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView routing, pod, cbm, rt, country, surcharge, remarks;
        private LinearLayout layoutremarks, layoutheader;
        private Button add;
        private RelativeLayout layoutlabel;

        public ViewHolder(View v) {
            super(v);
            routing = v.findViewById(R.id.routing);
            add = v.findViewById(R.id.add);
            pod = v.findViewById(R.id.pod);
            cbm = v.findViewById(R.id.cbm);
            rt = v.findViewById(R.id.rt);
            country = v.findViewById(R.id.country);
            surcharge = v.findViewById(R.id.surcharge);
            remarks = v.findViewById(R.id.remarks);
            layoutremarks = v.findViewById(R.id.layoutremarks);
            layoutheader = v.findViewById(R.id.layoutheader);
            layoutlabel = v.findViewById(R.id.layoutlabel);

        }
    }

    @Override
    public adapterdestinationexport.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapterdestinationexport, parent, false);

        return new adapterdestinationexport.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final adapterdestinationexport.ViewHolder holder, int position) {
        final JSONObject model = mItems.get(position);
        try {
            // A missing key throws and is only printed. The remaining texts and both click
            // handlers are not set for this bind, and add loses the handler of the row it showed
            // before.
            holder.pod.setText(model.getString("POD"));
            holder.cbm.setText(model.getString("CBM"));
            holder.rt.setText(model.getString("RT"));
            holder.country.setText(model.getString("Country"));
            holder.surcharge.setText(model.getString("Surcharge"));
            holder.remarks.setText(model.getString("Remarks"));
            holder.routing.setText(model.getString("Routing"));
            // The two sections flip independently, each from its own current state; bind never
            // resets them, so a reused holder keeps the expanded state of the row it showed
            // before.
            holder.layoutheader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.layoutremarks.setVisibility(holder.layoutremarks.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                    holder.layoutlabel.setVisibility(holder.layoutlabel.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                }
            });
            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        try {
                            // Keys are read at tap time from the captured row. For example, a row
                            // with POD "X", CBM "45", RT "50" and Surcharge "10" sends
                            // {"TYPE":"EXPORT","POLPOD":"X","CBM":"45","RT":"50","Surcharge":"10"};
                            // Country, Remarks and Routing are not included.
                            JSONObject json = new JSONObject().put("TYPE", "EXPORT").put("POLPOD", model.getString("POD")).put("CBM", model.getString("CBM"))
                                    .put("RT", model.getString("RT")).put("Surcharge", model.getString("Surcharge"));
                            // Called only if building succeeded; otherwise the exception is
                            // printed.
                            listener.onClick(json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (JSONException e) {
            // Without this, a reused holder's add button would still send the record of the row it
            // showed before.
            holder.add.setOnClickListener(null);
            e.printStackTrace();
        }
    }

    /**
     * Implemented by the owning screen, which receives the record built by the add button.
     */
    public interface MyListener {
        public void onClick(JSONObject jsonObject);
    }

    @Override
    public int getItemCount() {
        return (mItems.size());
    }

    /**
     * Each append refreshes every row, so loading 30 destinations one by one notifies 30 times.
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
