/*
 * Lists export or import destination entries ten per page, reading JSON arrays stored under
 * DATAEXPORT or DATAIMPORT, and opens booking for a tapped entry. The type argument decides which
 * adapter and which preference key every method uses. countingpage is the central step: it
 * recomputes the page count, writes the "current/total" label, rebuilds the page-picker dropdown
 * through showPaginationchoice and refills the adapter through GetDatDestinationOffline. The next
 * and previous buttons and the dropdown change pagestart and then call countingpage again.
 * GetDataDestination loads the full list from the server into the adapter, but nothing in this
 * class calls it.
 */
package com.syvalor.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.syvalor.ActivityBooking;
import com.syvalor.CustomDropdownDialog;
import com.syvalor.R;
import com.syvalor.adapter.adapterdestinationexport;
import com.syvalor.adapter.adapterdestinationimport;
import com.syvalor.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentDestination extends Fragment implements adapterdestinationexport.MyListener,adapterdestinationimport.MyListener {
    private adapterdestinationexport adapterdestinationexport = new adapterdestinationexport();
    private adapterdestinationimport adapterdestinationimport = new adapterdestinationimport();
    RecyclerView recycleview;
    ProgressDialog progressDialog;
    String dataexport;
    String dataimport;
    /**
     * Total pages, recomputed from the stored array's length on every countingpage call; it stays
     * 0 until the first call.
     */
    int pagefull = 0;
    /**
     * Current page, 1-based; the buttons keep it between 1 and pagefull, and it survives a
     * re-created view within the same fragment instance.
     */
    int pagestart = 1;
    TextView txtpage;
    Button btnnext,btnprev;
    String type;
    /**
     * Replaced on every countingpage call, so its page list follows the current length of the
     * stored array.
     */
    private CustomDropdownDialog dropdownDialog;
    /** The system re-creates the fragment through this one after a rotation or a restore. */
    public FragmentDestination() {
    }

    /**
     * "export" selects the export list. Every other value, including any other case, selects
     * import. The type is kept in the arguments too, so a re-created fragment has it again.
     */
    public FragmentDestination(String type) {
        this.type = type;
        Bundle arguments = new Bundle();
        arguments.putString("type", type);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragmentalldestination, viewGroup, false);
        // The type must be in the arguments; only the one-argument constructor puts it there.
        type = getArguments().getString("type");
        txtpage = view.findViewById(R.id.txtpage);
        recycleview = view.findViewById(R.id.recycleview);
        btnprev = view.findViewById(R.id.btnprev);
        btnnext = view.findViewById(R.id.btnnext);

        if (adapterdestinationexport == null) {
            adapterdestinationexport = new adapterdestinationexport();
        }
        if (adapterdestinationimport == null) {
            adapterdestinationimport = new adapterdestinationimport();
        }
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false); // set cancelable to false
        progressDialog.setMessage("Loading..."); // set message

        Log.e("HasConnection", "" + Utility.getBooleanPreference(getContext(), "HASCONNECTION"));
        // The comparison is case-sensitive, so "Export" is shown with the import adapter and the
        // DATAIMPORT data.
        if (type.equals("export")) {
            // Add the listener
            adapterdestinationexport.addListener(this,getActivity());

            recycleview.setAdapter(adapterdestinationexport);
            recycleview.setLayoutManager(new LinearLayoutManager(getActivity()));
        } else {
            // Add the listener
            adapterdestinationimport.addListener(this,getActivity());

            recycleview.setAdapter(adapterdestinationimport);
            recycleview.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        // Set onClickListener for Next button
        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Next stops at pagefull; with an empty array pagefull is 0, so it never advances.
                if (pagestart < pagefull) {
                    pagestart++;
                    countingpage(type);
                }
            }
        });

// Set onClickListener for Previous button
        btnprev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Previous stops at page 1.
                if (pagestart > 1) {
                    pagestart--;
                    countingpage(type);
                }
            }
        });
        // The first fill uses page 1, or the page kept from an earlier view of the same instance.
        countingpage(type);
        return view;
    }

    @Override
    public void onClick(JSONObject data) {
        if (data != null) {
            // The tapped entry is stored as JSON text under POLPOD before ActivityBooking starts;
            // a null entry is ignored.
            Utility.putPreference(getContext(), "POLPOD", data.toString());
            startActivity(new Intent(getContext(), ActivityBooking.class));
        }
    }

    public void countingpage(String type){
        JSONArray tpl = null;
        try {
            if (type.equals("export")) {
                tpl = new JSONArray(Utility.getStringPreference(getContext(), "DATAEXPORT"));
                // Float division before ceil: 25 entries give 2.5, so 3 pages, where integer
                // division would give 2; 0 entries give 0 pages and the label "1/0".
                pagefull = (int) Math.ceil((float) tpl.length() / 10);
                txtpage.setText(pagestart + "/" + pagefull);
                Log.e("export ttlaray:", "" + tpl.length());
            } else {
                tpl = new JSONArray(Utility.getStringPreference(getContext(), "DATAIMPORT"));
                pagefull = (int) Math.ceil((float) tpl.length() / 10);
                txtpage.setText(pagestart + "/" + pagefull);
                Log.e("import ttlaray:", "" + tpl.length());
            }
            // If the stored array cannot be parsed, the exception skips both the dropdown rebuild
            // and the refill, so the previous page stays on screen.
            showPaginationchoice(type);

            GetDatDestinationOffline(type);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Recomputes pagefull from the same preference and builds one label per page, from "Page : 1"
     * to "Page : N"; the selection handler reads the number back from these labels.
     */
    public void showPaginationchoice(String type) {
        JSONArray tpl = null;
        try {
            if (type.equals("export")) {
                tpl = new JSONArray(Utility.getStringPreference(getContext(), "DATAEXPORT"));
                pagefull = (int) Math.ceil((float) tpl.length() / 10);
                Log.e("export ttlaray:", "" + tpl.length());
            } else {
                tpl = new JSONArray(Utility.getStringPreference(getContext(), "DATAIMPORT"));
                pagefull = (int) Math.ceil((float) tpl.length() / 10);
                Log.e("import ttlaray:", "" + tpl.length());
            }
            Log.e("type reload:", type);
            Log.e("branch 2:", "" + pagefull);
            List<String> items = new ArrayList<>();
            for (int i = 1; i <= pagefull; i++) {
                Log.e("branch 2:", "" + i);
                items.add("Page : " + i);
            }
            // Inisialisasi custom dropdown
            dropdownDialog = new CustomDropdownDialog(getContext(), items, 0);
            dropdownDialog.setOnItemClickListener(new CustomDropdownDialog.OnItemClickListener() {
                @Override
                public void onItemClick(String item) {
                    // Do something with the selected item
                    pagestart = Integer.parseInt(item.replace("Page : ", ""));
                    // Lanjutkan dengan aksi berikutnya, misalnya memanggil countingpage
                    countingpage(type);
                }
            });

            // The listener is replaced on each call, so tapping the label opens the newest
            // dropdown.
            txtpage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dropdownDialog.show();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void GetDatDestinationOffline(String type){
        try {
            if (type.equals("export")) {
                JSONArray tpl = new JSONArray(Utility.getStringPreference(getContext(), "DATAEXPORT"));
                // Cleared first, so only the rows of the current page remain.
                adapterdestinationexport.clear();
                int start = 0;
                // The window runs from start to end, inclusive. Page 3 gives end 29 and start 20,
                // so indices 20 to 29; page 1 keeps 0 to 9. With 25 entries, page 3 shows only 20
                // to 24.
                int end = 9;

                if (pagestart > 1) {
                    end = (pagestart * 10) - 1;
                    start = end - 10 + 1;
                }
                // Every entry is scanned, and only indices inside the window are added.
                for (int i = 0; i < tpl.length(); i++) {
                    boolean isLengthInRange = (i >= start) & (i <= end);
                    if (isLengthInRange) {
                        Log.e("page", "Page : next " + i);
                        adapterdestinationexport.add(tpl.getJSONObject(i));
                    }
                }
            } else {
                JSONArray tpl = new JSONArray(Utility.getStringPreference(getContext(), "DATAIMPORT"));
                adapterdestinationimport.clear();
                int start = 0;
                int end = 9;

                if (pagestart > 1) {
                    end = (pagestart * 10) - 1;
                    start = end - 10 + 1;
                }
                for (int i = 0; i < tpl.length(); i++) {
                    boolean isLengthInRange = (i >= start) & (i <= end);
                    if (isLengthInRange) {
                        Log.e("page", "Page : next " + i);
                        adapterdestinationimport.add(tpl.getJSONObject(i));
                    }
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    public void GetDataDestination() {
        try {
            // The type is sent as a query value, for example "LCLRates?Type=export".
            StringRequest request = new StringRequest(Request.Method.GET, Utility.getUrl(getContext()) + "LCLRates?Type=" + type, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("Response Notification", "" + response);
                    progressDialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // This branch test uses the field type, which onCreateView sets from the
                        // arguments.
                        if (type.equals("export")) {
                            dataexport = jsonObject.getString("Data");
                            // Replaces the whole list with no paging; the response is not saved to
                            // DATAEXPORT or DATAIMPORT, which countingpage reads.
                            adapterdestinationexport.clear();
                            JSONArray itemArray = new JSONArray(dataexport);
                            for (int i = 0; i < itemArray.length(); i++) {
                                adapterdestinationexport.add(itemArray.getJSONObject(i));
                            }
                        } else {
                            dataimport = jsonObject.getString("Data");
                            adapterdestinationimport.clear();
                            JSONArray itemArray = new JSONArray(dataimport);
                            for (int i = 0; i < itemArray.length(); i++) {
                                adapterdestinationimport.add(itemArray.getJSONObject(i));
                            }
                        }
                    } catch (Exception e) {
                        // Parse errors are only printed, with no dialog, unlike the contact list.
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Utility.showDialog(getContext(), "Error", error.toString());
                    error.printStackTrace();
                    progressDialog.dismiss();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    // Bearer token from the TOKENAKSES preference, read when the headers are
                    // requested.
                    headers.put("Authorization", "Bearer " + Utility.getStringPreference(getContext(),"TOKENAKSES"));
                    return headers;
                }
            };
                // Failures while building or enqueuing are caught below and only logged.
                Utility.addRequestQueue(getContext(),request);
            progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Tag", "masuk");
            progressDialog.dismiss();
        }
    }
}
