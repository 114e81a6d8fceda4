/*
 * Shows the user's booking history as a list and opens one booking in detail when a row is tapped.
 * onCreate connects the adapter to the RecyclerView, registers this activity as the adapter's
 * click listener and calls GetDataBooking. The Volley response from that call replaces the
 * adapter's rows with the objects in the server's Data array. Each request sends the bearer token
 * stored in the TOKENAKSES preference. A tapped booking reaches ActivityBooking through the
 * BOOKINGHISTORY preference instead of Intent extras, so ActivityBooking must read that
 * preference.
 */
package com.syvalor;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.syvalor.adapter.adapterbookinghistory;
import com.syvalor.utility.Utility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityBookingHistory extends AppCompatActivity implements adapterbookinghistory.MyListener{

    /**
     * Set to this activity in onCreate, then used for the adapter, the dialogs, the preferences
     * and the request queue.
     */
    Context context;
    RecyclerView recycleview;
    ProgressDialog progressDialog;
    /**
     * Created with the activity, so the null check in onCreate only matters if the field is
     * cleared later; every response from GetDataBooking fills this same instance.
     */
    private adapterbookinghistory adapterbookinghistory = new adapterbookinghistory();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookinghistory);
        context = this;

        recycleview = findViewById(R.id.recycleview);
        if (adapterbookinghistory == null) {
            adapterbookinghistory = new adapterbookinghistory();
        }
        // Registers this activity so the adapter can call onClick for a tapped row.
        adapterbookinghistory.addListener(this,context);
        recycleview.setAdapter(adapterbookinghistory);
        recycleview.setLayoutManager(new LinearLayoutManager(context));

        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");
        // GetDataBooking only queues the request and dismisses the dialog before it is shown, so
        // the show() that follows keeps the dialog up until the response or error callback
        // dismisses it.
        GetDataBooking();
        progressDialog.show();

    }

    @Override
    public void onClick(JSONObject object) {
        if(object!=null){
            Utility.putPreference(context,"BOOKINGHISTORY",object.toString());
            Intent go=new Intent(context,ActivityBooking.class);
            context.startActivity(go);
        }
    }

    /**
     * Queues a GET to the Utility.getUrl base plus GetBookingMobile; results arrive later on the
     * callbacks, not as a return value.
     */
    public void GetDataBooking(){
        try {

            StringRequest postRequest = new StringRequest(Request.Method.GET, Utility.getUrl(context) + "GetBookingMobile",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {


                            Log.e("Response Notification", "" + response);

                            progressDialog.dismiss();
                            try {

                                JSONObject parentObject = new JSONObject(response);

                                // Clearing happens only after the body parses as a JSON object, so
                                // a non-JSON body keeps the old rows. A missing Data field after
                                // this point leaves the list empty and shows the error dialog.
                                adapterbookinghistory.clear();

                                // Data is read as a string and parsed again, so it works whether
                                // the server sends a JSON array or a string holding one.
                                JSONArray ja = new JSONArray(parentObject.getString("Data"));

                                for(int l=0;l<ja.length();l++){
                                    adapterbookinghistory.add(ja.getJSONObject(l));
                                }


                            } catch (Exception e) {
                                Utility.showDialog(ActivityBookingHistory.this, "Error", e.toString());
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Utility.showDialog(context,"Error",error.toString());
                            error.printStackTrace();
                            progressDialog.dismiss();

                        }
                    }
            ) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                        Map<String, String> headers = new HashMap<String, String>();
                        // The token is read again for each request, so a token saved after
                        // onCreate is still used.
                        headers.put("Authorization", "Bearer " + Utility.getStringPreference(ActivityBookingHistory.this,"TOKENAKSES"));
                        return headers;

                }
            };

            Utility.addRequestQueue(context, postRequest);
            progressDialog.dismiss();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Tag", "masuk");
            progressDialog.dismiss();

        }
    }
}
