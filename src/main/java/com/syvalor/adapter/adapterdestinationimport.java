/*
 * Lists import destination rates as expandable rows built from JSONObjects. Binding fills the
 * Country, POL, RATE, CFS, DOC, Mechanics, Remarks and Routing strings and lets the header toggle
 * the remarks and label sections. It also lets the add button send an import record to the
 * listener from addListener. add and clear are the only ways the items change, and each refreshes
 * the whole list.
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

public class adapterdestinationimport extends RecyclerView.Adapter<adapterdestinationimport.ViewHolder> {
    private String mDataSet = new String();
    private List<JSONObject> mItems = new ArrayList<>();
    /**
     * Set through addListener; while it is null, add clicks do nothing.
     */
    private MyListener listener;
    private Context mContext;

    public void addListener(MyListener pListener, Context context) {
        listener = pListener;
        mContext = context;
    }
    /**
     * Looks up every view that the bind and the handlers use once, when the row layout is
     * inflated.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView routing, country, pol, cbm, cfs, doc, mechanics, remarks;
        private LinearLayout layoutremarks, layoutheader;
        private Button add;
        private RelativeLayout layoutlabel;

        public ViewHolder(View v) {
            super(v);
            routing = v.findViewById(R.id.routing);
            add = v.findViewById(R.id.add);
            country = v.findViewById(R.id.country);
            // The field pol is bound to the view with id pod in this layout.
            pol = v.findViewById(R.id.pod);
            cbm = v.findViewById(R.id.cbm);
            cfs = v.findViewById(R.id.cfs);
            doc = v.findViewById(R.id.doc);
            mechanics = v.findViewById(R.id.mechanics);
            remarks = v.findViewById(R.id.remarks);
            layoutremarks = v.findViewById(R.id.layoutremarks);
            layoutheader = v.findViewById(R.id.layoutheader);
            layoutlabel = v.findViewById(R.id.layoutlabel);

        }
    }

    @Override
    public adapterdestinationimport.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapterdestinationimport, parent, false);

        return new adapterdestinationimport.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final adapterdestinationimport.ViewHolder holder, int position) {
        final JSONObject model = mItems.get(position);
        // A missing key throws and is only printed. The remaining texts and both click handlers
        // are not set for this bind, and add loses the handler of the row it showed before.
        try {
            holder.country.setText(model.getString("Country"));
            holder.pol.setText(model.getString("POL"));
            // The view held in cbm shows the RATE value.
            holder.cbm.setText(model.getString("RATE"));
            holder.cfs.setText(model.getString("CFS"));
            holder.doc.setText(model.getString("DOC"));
            holder.mechanics.setText(model.getString("Mechanics"));
            holder.remarks.setText(model.getString("Remarks"));
            holder.routing.setText(model.getString("Routing"));
            holder.layoutheader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each section flips from its own current state, and bind never resets them,
                    // so a reused holder keeps the expanded state of its previous row.
                    holder.layoutremarks.setVisibility(holder.layoutremarks.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                    holder.layoutlabel.setVisibility(holder.layoutlabel.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                }
            });
            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        try {
                            // Keys are renamed on the way out. For example, POL "X", RATE "30",
                            // DOC "5", CFS "2" and Mechanics "M" send
                            // {"TYPE":"IMPORT","POLPOD":"X","CBM":"30","BL":"5","CFS":"2","Mechanics":"M"};
                            // Country, Remarks and Routing are left out.
                            JSONObject json = new JSONObject().put("TYPE", "IMPORT").put("POLPOD", model.getString("POL")).put("CBM", model.getString("RATE"))
                                    .put("BL", model.getString("DOC")).put("CFS", model.getString("CFS")).put("Mechanics", model.getString("Mechanics"));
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
    public interface MyListener {
        public void onClick(JSONObject jsonObject);
    }

    @Override
    public int getItemCount() {
        return(mItems.size());
    }

    /**
     * Each append triggers a full refresh of all rows.
     */
    public void add(JSONObject value) {
        mItems.add(value);
        notifyDataSetChanged();
    }

    /**
     * Empties the list and refreshes, so the RecyclerView shows no rows until add is called again.
     */
    public void clear() {
        mDataSet = "";
        mItems.clear();
        notifyDataSetChanged();
    }
}
