/*
 * Shows the lcl, fcl and af sections, each split into import and export parts, and fills six lists
 * from the server's "Clearance" endpoint. onCreateView binds the views, attaches one adapter per
 * list with this fragment as row listener, wires the expand/collapse headers and the WhatsApp and
 * email buttons, then calls GetDataClearance for ids 1 to 6 and shows a blocking progress dialog.
 * Each request runs asynchronously, and its response clears and refills only the adapter chosen by
 * its id. The first callback to return hides the dialog. Contact details, message texts and the
 * bearer token are read from string preferences through Utility at the moment they are used.
 */
package com.syvalor.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.syvalor.R;
import com.syvalor.adapter.adapterclearancedetail;
import com.syvalor.utility.Utility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the adapter's MyListener so each of the six adapters can call back into this
 * fragment; the callback body is empty, so a row tap triggers nothing here.
 */
public class FragmentClearance extends Fragment implements adapterclearancedetail.MyListener {

    /**
     * Each arrow image mirrors whether its matching detail layout is open or closed; btnwa and
     * email are the two contact buttons wired near the end of onCreateView.
     */
    ImageView arrowfcl, arrowfclimport, arrowfclexport, arrowlcl, arrowlclimport, arrowlclexport, arrowaf, arrowafimport, arrowafexport, btnwa, email;
    ProgressDialog progressDialog;
    Context context;
    String dataimport, dataexport;
    /**
     * Each layoutX is a tappable header and each detailX is the body that the header's click
     * listener shows or hides.
     */
    LinearLayout layoutlcl, detaillcl, layoutlclimport, layoutlclexport, detaillclimport, detaillclexport, detailfcl, detailfclimport, detailfclexport, layoutfcl, layoutfclimport, layoutfclexport;
    LinearLayout layoutaf, layoutafimport, layoutafexport, detailaf, detailafimport, detailafexport;

    RecyclerView recyclelclimport,recyclelclexport,recyclefclimport,recyclefclexport,recycleafimport,recycleafexport;
    /**
     * One adapter per list, created with the fragment object rather than in onCreateView, so a
     * rebuilt view reattaches the same adapters; GetDataClearance maps id 1 to lcl import, 2 to
     * lcl export, 3 to fcl import, 4 to fcl export, 5 to af import and 6 to af export.
     */
    private adapterclearancedetail adapterclearancedetaillclimport =new adapterclearancedetail();
    private adapterclearancedetail adapterclearancedetaillclexport =new adapterclearancedetail();
    private adapterclearancedetail adapterclearancedetailfclimport =new adapterclearancedetail();
    private adapterclearancedetail adapterclearancedetailfclexport =new adapterclearancedetail();
    private adapterclearancedetail adapterclearancedetailafimport =new adapterclearancedetail();
    private adapterclearancedetail adapterclearancedetailafexport =new adapterclearancedetail();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmentclearance, container, false);
        layoutlcl = view.findViewById(R.id.layoutlcl);
        detaillcl = view.findViewById(R.id.detaillcl);
        arrowlcl = view.findViewById(R.id.arrowlcl);
        layoutlclimport = view.findViewById(R.id.layoutlclimport);
        detaillclimport = view.findViewById(R.id.detaillclimport);
        arrowlclimport = view.findViewById(R.id.arrowlclimport);
        layoutlclexport = view.findViewById(R.id.layoutlclexport);
        detaillclexport = view.findViewById(R.id.detaillclexport);
        arrowlclexport = view.findViewById(R.id.arrowlclexport);

        layoutfcl = view.findViewById(R.id.layoutfcl);
        detailfcl = view.findViewById(R.id.detailfcl);
        arrowfcl = view.findViewById(R.id.arrowfcl);
        layoutfclimport = view.findViewById(R.id.layoutfclimport);
        detailfclimport = view.findViewById(R.id.detailfclimport);
        arrowfclimport = view.findViewById(R.id.arrowfclimport);
        layoutfclexport = view.findViewById(R.id.layoutfclexport);
        detailfclexport = view.findViewById(R.id.detailfclexport);
        arrowfclexport = view.findViewById(R.id.arrowfclexport);

        layoutaf = view.findViewById(R.id.layoutaf);
        detailaf = view.findViewById(R.id.detailaf);
        arrowaf = view.findViewById(R.id.arrowaf);
        layoutafimport = view.findViewById(R.id.layoutafimport);
        detailafimport = view.findViewById(R.id.detailafimport);
        arrowafimport = view.findViewById(R.id.arrowafimport);
        layoutafexport = view.findViewById(R.id.layoutafexport);
        detailafexport = view.findViewById(R.id.detailafexport);
        arrowafexport = view.findViewById(R.id.arrowafexport);

        // Not cancelable, so back press or an outside touch cannot close it; only the dismiss
        // calls in GetDataClearance hide it.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");


        recyclelclimport = view.findViewById(R.id.recyclelclimport);
        // A new adapter is built only if the field is null; otherwise the existing adapter, with
        // any rows it already holds, is attached to the freshly inflated RecyclerView.
        if (adapterclearancedetaillclimport == null) {
            adapterclearancedetaillclimport = new adapterclearancedetail();
        }
        // Passes this fragment as MyListener, together with the current context, to the adapter
        // before it is attached to its list.
        adapterclearancedetaillclimport.addListener(this,getContext());
        recyclelclimport.setAdapter(adapterclearancedetaillclimport);
        // Each RecyclerView gets its own LinearLayoutManager, because one layout manager instance
        // cannot be attached to two RecyclerViews at once.
        recyclelclimport.setLayoutManager(new LinearLayoutManager(getContext()));

        recyclelclexport = view.findViewById(R.id.recyclelclexport);
        if (adapterclearancedetaillclexport == null) {
            adapterclearancedetaillclexport = new adapterclearancedetail();
        }
        adapterclearancedetaillclexport.addListener(this,getContext());
        recyclelclexport.setAdapter(adapterclearancedetaillclexport);
        recyclelclexport.setLayoutManager(new LinearLayoutManager(getContext()));


        recyclefclimport = view.findViewById(R.id.recyclefclimport);
        if (adapterclearancedetailfclimport == null) {
            adapterclearancedetailfclimport = new adapterclearancedetail();
        }
        adapterclearancedetailfclimport.addListener(this,getContext());
        recyclefclimport.setAdapter(adapterclearancedetailfclimport);
        recyclefclimport.setLayoutManager(new LinearLayoutManager(getContext()));

        recyclefclexport = view.findViewById(R.id.recyclefclexport);
        if (adapterclearancedetailfclexport == null) {
            adapterclearancedetailfclexport = new adapterclearancedetail();
        }
        adapterclearancedetailfclexport.addListener(this,getContext());
        recyclefclexport.setAdapter(adapterclearancedetailfclexport);
        recyclefclexport.setLayoutManager(new LinearLayoutManager(getContext()));

        recycleafimport = view.findViewById(R.id.recycleafimport);
        if (adapterclearancedetailafimport == null) {
            adapterclearancedetailafimport = new adapterclearancedetail();
        }
        adapterclearancedetailafimport.addListener(this,getContext());
        recycleafimport.setAdapter(adapterclearancedetailafimport);
        recycleafimport.setLayoutManager(new LinearLayoutManager(getContext()));

        recycleafexport = view.findViewById(R.id.recycleafexport);
        if (adapterclearancedetailafexport == null) {
            adapterclearancedetailafexport = new adapterclearancedetail();
        }
        adapterclearancedetailafexport.addListener(this,getContext());
        recycleafexport.setAdapter(adapterclearancedetailafexport);
        recycleafexport.setLayoutManager(new LinearLayoutManager(getContext()));





        // All nine headers use this toggle: read the body's visibility first, pick the arrow, then
        // flip the body. Example: body GONE, so arrow_up is set and the body becomes VISIBLE; the
        // next tap sees VISIBLE, sets arrow_down and hides it. The check must run before
        // setVisibility, or the arrow would show the old state.
        layoutlcl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (detaillcl.getVisibility() == View.GONE)
                    arrowlcl.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.arrow_up));
                else
                    arrowlcl.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.arrow_down));

                detaillcl.setVisibility(detaillcl.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            }
        });

        // Same toggle for the lcl import part; each header flips only its own body, so opening or
        // closing this part leaves the top-level lcl body as it is.
        layoutlclimport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (detaillclimport.getVisibility() == View.GONE)
                    arrowlclimport.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.arrow_up));
                else
                    arrowlclimport.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.arrow_down));

                detaillclimport.setVisibility(detaillclimport.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            }
        });

        layoutlclexport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (detaillclexport.getVisibility() == View.GONE)
                    arrowlclexport.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.arrow_up));
                else
                    arrowlclexport.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.arrow_down));

                detaillclexport.setVisibility(detaillclexport.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            }
        });

        // Same toggle for the top-level fcl header; like lcl and af it works independently of its
        // import and export headers below.
        layoutfcl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (detailfcl.getVisibility() == View.GONE)
                    arrowfcl.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.arrow_up));
                else
                    arrowfcl.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.arrow_down));

                detailfcl.setVisibility(detailfcl.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            }
        });

        layoutfclimport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (detailfclimport.getVisibility() == View.GONE)
                    arrowfclimport.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.arrow_up));
                else
                    arrowfclimport.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.arrow_down));

                detailfclimport.setVisibility(detailfclimport.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            }
        });

        layoutfclexport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (detailfclexport.getVisibility() == View.GONE)
                    arrowfclexport.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.arrow_up));
                else
                    arrowfclexport.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.arrow_down));

                detailfclexport.setVisibility(detailfclexport.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            }
        });

        // Same toggle for the top-level af header, the last group of three headers.
        layoutaf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (detailaf.getVisibility() == View.GONE)
                    arrowaf.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.arrow_up));
                else
                    arrowaf.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.arrow_down));

                detailaf.setVisibility(detailaf.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            }
        });

        layoutafimport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (detailafimport.getVisibility() == View.GONE)
                    arrowafimport.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.arrow_up));
                else
                    arrowafimport.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.arrow_down));

                detailafimport.setVisibility(detailafimport.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            }
        });

        layoutafexport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (detailafexport.getVisibility() == View.GONE)
                    arrowafexport.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.arrow_up));
                else
                    arrowafexport.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.arrow_down));

                detailafexport.setVisibility(detailafexport.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            }
        });

        btnwa= view.findViewById(R.id.btnwa);
        email=view.findViewById(R.id.email);

        btnwa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWhatsApp();
            }
        });

        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception thrown while building or launching the email chooser is caught
                // here and its message shown as a long Toast, so the fragment keeps running.
                try{
                    sendemailtrial();
                }catch (Exception ex){
                    Toast.makeText(getContext(),ex.getMessage(),Toast.LENGTH_LONG).show();
                }
            }
        });


        // Six independent requests, one per list id; they are queued in this order, but their
        // callbacks may return in any order, and each touches only its own adapter.
        GetDataClearance(1);
        GetDataClearance(2);

        GetDataClearance(3);
        GetDataClearance(4);

        GetDataClearance(5);
        GetDataClearance(6);

        // show() runs after all six calls have already passed the dismiss at the end of their try
        // blocks, so the dialog stays up until the first response or error callback dismisses it;
        // later dismiss calls find it already hidden.
        progressDialog.show();
        return view;
    }

    /**
     * Builds a WhatsApp send link from the number stored under "WA" and the text under
     * "MESSAGEWA", joining them into the query string exactly as stored, and hands it to whatever
     * app handles ACTION_VIEW for that link, such as the WhatsApp app or a browser.
     */
    private void openWhatsApp(){
        String smsNumber =Utility.getStringPreference(getContext(),"WA");
        String message = Utility.getStringPreference(getContext(),"MESSAGEWA");
        Uri uri = Uri.parse("https://api.whatsapp.com/send?phone="+smsNumber+"&text="+message);
        startActivity(new Intent(Intent.ACTION_VIEW,uri));
    }

    /**
     * Prepares a share intent with address, subject and body taken from the "EMAIL",
     * "SUBJECTEMAIL" and "MESSAGEEMAIL" preferences; the caller's try block reports any failure as
     * a Toast.
     */
    private void  sendemailtrial(){
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/html");
        // EXTRA_EMAIL must hold a String array, even for a single recipient.
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{Utility.getStringPreference(getContext(),"EMAIL")});
        i.putExtra(Intent.EXTRA_SUBJECT,  Utility.getStringPreference(getContext(),"SUBJECTEMAIL"));
        // The stored message is parsed as HTML, so markup in the preference becomes styled text
        // instead of raw tags.
        i.putExtra(Intent.EXTRA_TEXT,  Html.fromHtml(Utility.getStringPreference(getContext(),"MESSAGEEMAIL")));
        // The chooser asks the user to pick an app on each send instead of using a remembered
        // default.
        startActivity(Intent.createChooser(i, "Send Email"));
    }


    /**
     * Row callback from all six adapters; nothing happens when it fires.
     */
    @Override
    public void onClick(JSONObject data) {

    }

    /**
     * Sends GET to the Utility base URL plus "Clearance?id=N" and expects a body shaped as
     * {"Data":[{"Detail":[...]}, ...]}. Every Detail array is flattened in order into the one
     * adapter chosen by id. Example: Data with two entries holding 2 and 3 details gives that list
     * 5 rows. An id outside 1 to 6 still sends the request but clears and fills nothing.
     */
    public void GetDataClearance(final int id) {
        try {

            StringRequest sr = new StringRequest(com.android.volley.Request.Method.GET, Utility.getUrl(getContext()) + "Clearance" + "?id=" + id, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("Response Notification", "" + response);
                    // The dialog is dismissed before parsing, so it closes even when parsing then
                    // throws.
                    progressDialog.dismiss();
                    try {
                        // Parsing runs before the clear, so a body that is not a JSON object
                        // throws here and leaves the adapter's previous rows untouched.
                        JSONObject json = new JSONObject(response);
                        if (id == 1) {
                            adapterclearancedetaillclimport.clear();
                        }else if(id == 2){
                            adapterclearancedetaillclexport.clear();
                        }else if(id == 3){
                            adapterclearancedetailfclimport.clear();
                        }else if(id == 4){
                            adapterclearancedetailfclexport.clear();
                        }else if(id == 5){
                            adapterclearancedetailafimport.clear();
                        }else if(id == 6){
                            adapterclearancedetailafexport.clear();
                        }
                        // If "Data" is missing, this throws after the clear, so the chosen list
                        // ends up empty.
                        JSONArray data = json.getJSONArray("Data");
                        for (int i = 0; i < data.length(); i++) {
                            if (id == 1) {
                                // Rebuilds the entry from its string form, giving a separate copy
                                // of the object and its Detail array; the rows handed to the
                                // adapter come from that copy. A missing "Detail" in any entry
                                // stops the loop there and keeps the rows already added from
                                // earlier entries.
                                JSONObject detailobject = new JSONObject(data.getJSONObject(i).toString());
                                JSONArray objectdetail = new JSONArray(detailobject.getJSONArray("Detail").toString());
                                for (int j = 0; j < objectdetail.length(); j++) {
                                    adapterclearancedetaillclimport.add(objectdetail.getJSONObject(j));
                                }
                            }else if(id == 2){
                                JSONObject detailobject = new JSONObject(data.getJSONObject(i).toString());
                                JSONArray objectdetail = new JSONArray(detailobject.getJSONArray("Detail").toString());
                                for (int j = 0; j < objectdetail.length(); j++) {
                                    adapterclearancedetaillclexport.add(objectdetail.getJSONObject(j));
                                }
                            }else if(id == 3){
                                JSONObject detailobject = new JSONObject(data.getJSONObject(i).toString());
                                JSONArray objectdetail = new JSONArray(detailobject.getJSONArray("Detail").toString());
                                for (int j = 0; j < objectdetail.length(); j++) {
                                    adapterclearancedetailfclimport.add(objectdetail.getJSONObject(j));
                                }
                            }else if(id == 4){
                                JSONObject detailobject = new JSONObject(data.getJSONObject(i).toString());
                                JSONArray objectdetail = new JSONArray(detailobject.getJSONArray("Detail").toString());
                                for (int j = 0; j < objectdetail.length(); j++) {
                                    adapterclearancedetailfclexport.add(objectdetail.getJSONObject(j));
                                }
                            }else if(id == 5){
                                JSONObject detailobject = new JSONObject(data.getJSONObject(i).toString());
                                JSONArray objectdetail = new JSONArray(detailobject.getJSONArray("Detail").toString());
                                for (int j = 0; j < objectdetail.length(); j++) {
                                    adapterclearancedetailafimport.add(objectdetail.getJSONObject(j));
                                }
                            }else if(id == 6){
                                JSONObject detailobject = new JSONObject(data.getJSONObject(i).toString());
                                JSONArray objectdetail = new JSONArray(detailobject.getJSONArray("Detail").toString());
                                for (int j = 0; j < objectdetail.length(); j++) {
                                    adapterclearancedetailafexport.add(objectdetail.getJSONObject(j));
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // Parse failures are only printed; the user gets no message, and the list
                        // shows whatever rows were added before the failure.
                        ex.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or HTTP failures show a dialog with Volley's error text and hide the
                    // progress dialog; the adapter keeps its earlier rows, because clear runs only
                    // on the success path.
                    Utility.showDialog(getContext(),"Error",error.toString());
                    error.printStackTrace();
                    progressDialog.dismiss();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", "Bearer " + Utility.getStringPreference(getContext(),"TOKENAKSES"));
                    return headers;
                }
            };
            // Hands the request to the queue kept by Utility; the method then returns at once, and
            // one of the two callbacks above runs later.
            Utility.addRequestQueue(getContext(), sr);
            // This dismiss runs right after queueing, before any response, and before onCreateView
            // reaches its show() call.
            progressDialog.dismiss();
        }catch (Exception ex){
            ex.printStackTrace();
            Log.e("Tag","masuk");
            progressDialog.dismiss();
        }

    }
}
