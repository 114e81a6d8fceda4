/*
 * Shows contact branches as expandable rows with optional social-media buttons. Binding puts the
 * HTML Details text and the Branch name into a row, shows the social-media strip only for one
 * exact branch name, and sets the tap handlers. A header tap flips the row's detail section and
 * its arrow. Each social button builds a small JSONObject with uri, name and uriapp and passes it
 * to the listener from addListener. addListener also supplies the Context that the arrow handler
 * needs, so it has to be called before any header is tapped.
 */
package com.syvalor.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.syvalor.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class adaptercontactus extends RecyclerView.Adapter<adaptercontactus.ViewHolder> {
    private String mDataSet = new String();
    private List<JSONObject> mItems = new ArrayList<>();
    private MyListener listener;
    /**
     * Read only by the header handler, which loads the arrow drawables through its application
     * context.
     */
    private Context mContext;

    public void addListener(MyListener pListener, Context context) {
        listener = pListener;
        mContext = context;
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView btemail, btnyt, btntt, btnig, arrow;
        private LinearLayout layout;
        private LinearLayout socialmedia, detail;
        private TextView txtbranch, detailsdata;

        public ViewHolder(View v) {
            super(v);
            btemail = v.findViewById(R.id.btemail);
            btnyt = v.findViewById(R.id.btnyt);
            btntt = v.findViewById(R.id.btntt);
            btnig = v.findViewById(R.id.btnig);
            layout = v.findViewById(R.id.layout);
            detail = v.findViewById(R.id.detail);
            arrow = v.findViewById(R.id.arrow);
            txtbranch = v.findViewById(R.id.txtbranch);
            detailsdata = v.findViewById(R.id.detailsdata);
            socialmedia = v.findViewById(R.id.socialmedia);


        }
    }

    @Override
    public adaptercontactus.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adaptercontactus, parent, false);

        return new adaptercontactus.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final adaptercontactus.ViewHolder holder, int position) {
        final JSONObject model = mItems.get(position);
        try {
            holder.detailsdata.setText(Html.fromHtml(model.getString("Details")));
            holder.txtbranch.setText(model.getString("Branch"));
            // The match is exact and case-sensitive; every other branch, including the same name
            // in other letter cases, hides the strip.
            if (model.getString("Branch").equals("INTEGRA JAKARTA")){
                holder.socialmedia.setVisibility(View.VISIBLE);
            }else {
                holder.socialmedia.setVisibility(View.GONE);
            }
            // Expanded state lives in the recycled views, not in the items: bind does not reset
            // the detail section or the arrow, so a reused holder keeps the state left by its
            // previous row.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The arrow is chosen from the state before the flip: a GONE section gets
                    // arrow_up and then becomes VISIBLE, and the next tap reverses both.
                    if (holder.detail.getVisibility() == View.GONE){
                        holder.arrow.setBackground(ContextCompat.getDrawable(mContext.getApplicationContext(), R.drawable.arrow_up));
                    }else {
                        holder.arrow.setBackground(ContextCompat.getDrawable(mContext.getApplicationContext(), R.drawable.arrow_down));
                    }
                    holder.detail.setVisibility(holder.detail.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                }
            });
            holder.btnig.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (listener != null) {
                        try {
                            // Keys are read at tap time from the object captured at bind time.
                            // Values are spliced into JSON text, so a value holding a double quote
                            // or backslash makes the parse fail; the exception is printed and the
                            // listener gets nothing.
                            JSONObject json = new JSONObject("{\"uri\":\""+model.getString("IG")+"\",\"name\":\"INSTAGRAM\",\"uriapp\":\""+model.getString("IGAPP")+"\"}");
                            listener.onClick(json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            holder.btntt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        try {
                            JSONObject json = new JSONObject("{\"uri\":\""+model.getString("TT")+"\",\"name\":\"TIKTOK\",\"uriapp\":\""+model.getString("TTAPP")+"\"}");
                            listener.onClick(json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            holder.btnyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        try {
                            // This payload reads the YT and YTAPP keys and carries the name WA,
                            // e.g. {"uri":"<YT value>","name":"WA","uriapp":"<YTAPP value>"}.
                            JSONObject json = new JSONObject("{\"uri\":\""+model.getString("YT")+"\",\"name\":\"WA\",\"uriapp\":\""+model.getString("YTAPP")+"\"}");
                            listener.onClick(json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            holder.btemail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        try {
                            // Reads the same keys as the button above and differs only in the name
                            // EMAIL, so a listener tells the two apart by name alone.
                            JSONObject json = new JSONObject("{\"uri\":\""+model.getString("YT")+"\",\"name\":\"EMAIL\",\"uriapp\":\""+model.getString("YTAPP")+"\"}");
                            listener.onClick(json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Receives a payload with uri, name and uriapp strings; the name tells which button was
     * tapped.
     */
    public interface MyListener {
        public void onClick(JSONObject jsonObject);
    }

    @Override
    public int getItemCount() {
        return(mItems.size());
    }

    /**
     * Each append refreshes the whole list, which also rebinds every visible row's handlers.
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
