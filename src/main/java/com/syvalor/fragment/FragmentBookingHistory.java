/*
 * Fetches the signed-in user's bookings from the server, shows them as a vertical list, and opens
 * the booking screen for a tapped row. onCreateView sets up the list, its adapter and a loading
 * dialog, then calls GetDataBooking. GetDataBooking queues an authorized GET request whose
 * callbacks refill the adapter or show an error. Taps come back from the adapter through onClick,
 * which hands the row's JSON to ActivityBooking through a stored preference.
 */
package com.syvalor.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.syvalor.ActivityBooking;
import com.syvalor.R;
import com.syvalor.adapter.adapterbookinghistory;
import com.syvalor.utility.Utility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the adapter's MyListener, so a tapped row arrives in onClick.
 */
public class FragmentBookingHistory extends Fragment implements adapterbookinghistory.MyListener {
    RecyclerView recycleview;
    /**
     * Built once per instance; onCreateView recreates it only if it has become null.
     */
    private adapterbookinghistory adapterbookinghistory = new adapterbookinghistory();
    ProgressDialog progressDialog;

    String type;

    /** The system re-creates the fragment through this one after a rotation or a restore. */
    public FragmentBookingHistory() {
    }

    /**
     * Stores the given type on the instance.
     */
    public FragmentBookingHistory(String type) {
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmentalldestination, container, false);
        recycleview = view.findViewById(R.id.recycleview);
        if (adapterbookinghistory == null) {
            adapterbookinghistory = new adapterbookinghistory();
        }
        // Registers this fragment with the adapter so row taps reach onClick.
        adapterbookinghistory.addListener(this, getActivity());
        recycleview.setAdapter(adapterbookinghistory);
        recycleview.setLayoutManager(new LinearLayoutManager(getActivity()));
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");
        // The request is queued before the dialog is shown; the success and error callbacks both
        // dismiss it.
        GetDataBooking();
        progressDialog.show();
        return view;
    }


    @Override
    public void onClick(JSONObject obj) {
        // A null row is ignored and nothing is opened.
        if (obj != null) {
            // The tapped row goes to the next screen as JSON text in the "POLPOD" preference, not
            // as an Intent extra.
            Utility.putPreference(getContext(), "POLPOD", obj.toString());
            startActivity(new Intent(getContext(), ActivityBooking.class));
        }
    }

    public void GetDataBooking() {
        try {
            // The endpoint is the configured base URL with "GetBookingMobile" appended.
            StringRequest GetRequest = new StringRequest(StringRequest.Method.GET,
                    Utility.getUrl(getContext()) + "GetBookingMobile",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(final String response) {
                            Log.e("Response Notification", "" + response);
                            progressDialog.dismiss();
                            try {
                                final JSONObject jsonObject = new JSONObject(response);
                                // Clearing first makes each response replace the list, so a "Data"
                                // array of 3 objects leaves exactly 3 rows.
                                adapterbookinghistory.clear();
                                // getString returns an array's JSON text, so "Data" is parsed
                                // whether the server sends it as an array or as an encoded string.
                                JSONArray jsonArray = new JSONArray(jsonObject.getString("Data"));
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    adapterbookinghistory.add(jsonArray.getJSONObject(j));

                                }
                            } catch (Exception je) {
                                // A malformed body or missing "Data" is shown as an error; rows
                                // added before the failure stay in the list.
                                Utility.showDialog(getContext(), "Error", je.toString());
                                je.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and HTTP failures are shown to the user in a dialog.
                    Utility.showDialog(getContext(), "Error", error.toString());
                    error.printStackTrace();
                    progressDialog.dismiss();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Headers are rebuilt on every request, so the current "TOKENAKSES" value is
                    // sent as a Bearer token.
                    HashMap<String, String> param = new HashMap<String, String>();
                    param.put("Authorization", "Bearer " + Utility.getStringPreference(getContext(), "TOKENAKSES"));
                    return param;
                }
            };
            Utility.addRequestQueue(getContext(), GetRequest);
            progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Tag", "masuk");
            progressDialog.dismiss();
        }

    }
}
