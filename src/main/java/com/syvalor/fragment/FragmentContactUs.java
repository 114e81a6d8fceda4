/*
 * Shows a list of branch contact entries and reacts when one is tapped. onCreateView registers
 * this fragment as the adapter's listener, then fills the adapter in one of two ways: from the
 * "Branch" endpoint when the HASCONNECTION preference is true, or otherwise from the JSON array
 * stored under DATABRANCH. A tap arrives in onClick, which passes the entry's uri, name and uriapp
 * fields to showQRCodeDialog. Names "WA" and "EMAIL" open a chat link or a mail chooser built from
 * stored preferences; any other name opens a QR-code dialog whose button may open uriapp in an
 * app.
 */
package com.syvalor.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.syvalor.R;
import com.syvalor.adapter.adaptercontactus;
import com.syvalor.utility.Utility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentContactUs extends Fragment implements adaptercontactus.MyListener{

    /**
     * Created with the fragment; the null check in onCreateView keeps it non-null before the
     * listener is registered.
     */
    private adaptercontactus adaptercontactus = new adaptercontactus();
    RecyclerView recycleview;
    /**
     * Set only by the one-argument constructor and used for the toasts in the QR dialog, so it is
     * null when the fragment was built through the no-argument one.
     */
    Context context;
    ProgressDialog progressDialog;
    /**
     * Holds the raw "Data" text from the last successful server response; this class never writes
     * it to preferences.
     */
    String databranch;
    /**
     * The system re-creates the fragment through this one after a rotation or a restore; that one
     * has no kept context, and ActivityMenu replaces it with Home at once.
     */
    public FragmentContactUs() {
    }

    public FragmentContactUs(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragmentcontactus, viewGroup, false);
        recycleview = view.findViewById(R.id.recycleview);

        if (adaptercontactus == null) {
            adaptercontactus = new adaptercontactus();
        }

        // Add the listener
        adaptercontactus.addListener(this,getContext());

        recycleview.setAdapter(adaptercontactus);
        recycleview.setLayoutManager(new LinearLayoutManager(getContext()));

        // A new dialog is built on every view creation; the online path shows it and the response
        // callbacks dismiss it.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false); // set cancelable to false
        progressDialog.setMessage("Loading..."); // set message

        Log.e("HasConnection", "" + Utility.getBooleanPreference(getContext(), "HASCONNECTION"));
        // HASCONNECTION is read from preferences, not probed here, and a failed request does not
        // fall back to the DATABRANCH copy.
        if (Utility.getBooleanPreference(getContext(), "HASCONNECTION")) {

            // Only enqueues the request; the list fills later, when onResponse runs.
            GetData();
            // Dismissed when the request completes
            progressDialog.show();
        } else {
            GetDatOffline();
        }
        return view;
    }

    /**
     * Each entry needs string fields "uri", "name" and "uriapp"; if one is missing, getString
     * throws, the exception is only printed, and nothing opens.
     */
    @Override
    public void onClick(JSONObject data) {
        try {
            showQRCodeDialog(data.getString("uri"),data.getString("name"),data.getString("uriapp"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public void GetDatOffline(){
        try {
            // DATABRANCH must hold a JSON array as text; if it is absent or unparseable, the catch
            // runs before clear(), so the adapter keeps its previous entries.
            JSONArray databranch = new JSONArray(Utility.getStringPreference(getContext(), "DATABRANCH"));
            adaptercontactus.clear();
            for (int i = 0; i < databranch.length(); i++) {
                adaptercontactus.add(databranch.getJSONObject(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The name is compared exactly: "WA" and "EMAIL" skip the dialog, while "wa" falls through to
     * the QR branch.
     */
    private void showQRCodeDialog(String uri,String name,String uriapp ) {
        if (name.equals("WA")){
            // The phone number and message come from the WA and MESSAGEWA preferences and are
            // appended as the phone and text query parameters.
            Uri uriWA = Uri.parse("https://api.whatsapp.com/send?phone=" + Utility.getStringPreference(getContext(), "WA") + "&text=" + Utility.getStringPreference(getContext(), "MESSAGEWA"));
                Intent intentWA = new Intent(Intent.ACTION_VIEW, uriWA);
                startActivity(intentWA);
        }else if (name.equals("EMAIL")){
            // ACTION_SEND with type text/html plus a chooser lets the user pick any app that
            // accepts the share each time; recipient, subject and body come from the EMAIL,
            // SUBJECTEMAIL and MESSAGEEMAIL preferences.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/html");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{Utility.getStringPreference(getContext(), "EMAIL")});
            intent.putExtra(Intent.EXTRA_SUBJECT, Utility.getStringPreference(getContext(), "SUBJECTEMAIL"));
            intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(Utility.getStringPreference(getContext(), "MESSAGEEMAIL")));

            startActivity(Intent.createChooser(intent, "Send Email"));
        } else {
            Dialog dialog = new Dialog(getContext());
            dialog.setContentView(R.layout.qr_code_dialog);

            ImageView qrCodeImageView = dialog.findViewById(R.id.qrCodeImageView);
            TextView namedialog = dialog.findViewById(R.id.name);
            Button openapp = dialog.findViewById(R.id.openapp);
            // The QR code encodes uri at 600 by 600 pixels; if it comes back null, the dialog
            // still opens with no image, no name and a button that does nothing.
            Bitmap qrCodeBitmap = Utility.generateQRCode(uri, 600, 600);
            if (qrCodeBitmap != null) {
                qrCodeImageView.setImageBitmap(qrCodeBitmap);
                // The upper-cased label is what the button handler tests, so entries named
                // "instagram" or "Instagram" both match "INSTAGRAM".
                namedialog.setText(name.toUpperCase());
                openapp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Only the labels "INSTAGRAM" and "TIKTOK" have an action; for any other
                        // label the button does nothing.
                        if (namedialog.getText().toString().equals("INSTAGRAM")) {
                            try {
                                // When that package is not installed this returns null, the next
                                // line throws, and the catch below shows a toast and opens the
                                // store listing.
                                Intent instagramIntent = getActivity().getPackageManager().getLaunchIntentForPackage("com.instagram.android");
                                instagramIntent.setData(Uri.parse(uriapp));
                                instagramIntent.setPackage("com.instagram.android");
                                if (instagramIntent != null) {
                                    startActivity(instagramIntent);
                                } else {
                                    Toast.makeText(context, "You Don't Have The App", Toast.LENGTH_SHORT).show();
                                    String instagramPlayStoreLink = "https://play.google.com/store/apps/details?id=com.instagram.android";
                                    Intent playStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(instagramPlayStoreLink));
                                    startActivity(playStoreIntent);
                                }

                            } catch (Exception e) {
                                Toast.makeText(context, "You Don't Have The App", Toast.LENGTH_SHORT).show();
                                String instagramPlayStoreLink = "https://play.google.com/store/apps/details?id=com.instagram.android";
                                Intent playStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(instagramPlayStoreLink));
                                startActivity(playStoreIntent);
                            }
                        } else if (namedialog.getText().toString().equals("TIKTOK")) {
                            try {
                                // setPackage pins the view intent to that one package; if nothing
                                // there handles uriapp, startActivity throws and the catch opens
                                // the store listing.
                                Uri tiktokUri = Uri.parse(uriapp);
                                Intent tiktokIntent = new Intent(Intent.ACTION_VIEW, tiktokUri);
                                tiktokIntent.setPackage("com.ss.android.ugc.trill");
                                startActivity(tiktokIntent);
                            } catch (Exception e) {
                                Toast.makeText(context, "You Don't Have The App", Toast.LENGTH_SHORT).show();
                                String tiktokPlayStoreLink = "https://play.google.com/store/apps/details?id=com.ss.android.ugc.trill";
                                Intent playStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(tiktokPlayStoreLink));
                                startActivity(playStoreIntent);
                            }
                        }
                    }
                });
            }

            // Shown whether or not the QR bitmap was produced.
            dialog.show();
        }
    }

    public void GetData() {
        try {
            // GET to the base URL from Utility.getUrl with "Branch" appended; authorization is
            // added in getHeaders below.
            StringRequest request = new StringRequest(Request.Method.GET,Utility.getUrl(getContext()) + "Branch", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("Response Notification", "" + response);
                    // Dismissed before parsing, so the loading dialog closes even when the body is
                    // malformed.
                    progressDialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The response must be an object with "Data" holding an array; if "Data"
                        // is not an array, clear() has already run, so the list ends up empty and
                        // an error dialog appears.
                        databranch = jsonObject.getString("Data");
                        adaptercontactus.clear();
                        JSONArray databranchArray = new JSONArray(databranch);
                        for (int i = 0; i < databranchArray.length(); i++) {
                            adaptercontactus.add(databranchArray.getJSONObject(i));
                        }
                    } catch (Exception e) {
                        Utility.showDialog(getContext(), "Error", e.toString());
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or HTTP failures show the error text and close the dialog; the list
                    // keeps whatever it held.
                    Utility.showDialog(getContext(), "Error", error.toString());
                    error.printStackTrace();
                    progressDialog.dismiss();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    // The token is read from TOKENAKSES when Volley asks for headers, not when the
                    // request object is built.
                    headers.put("Authorization", "Bearer " + Utility.getStringPreference(getContext(),"TOKENAKSES"));
                    return headers;
                }
            };
            Utility.addRequestQueue(getContext(),request);
            progressDialog.dismiss();
        } catch (Exception e) {
            // Failures while building or enqueuing the request are only logged, and the dialog is
            // closed.
            e.printStackTrace();
            Log.e("Tag", "masuk");
            progressDialog.dismiss();
        }
    }
}
