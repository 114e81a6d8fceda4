/*
 * Shows a rate search for export or import, chosen by type, where one port is fixed to Jakarta and
 * the other is picked from a dropdown. The port lists come from cached JSON text in preferences;
 * when the connection flag is set, a server fetch replaces them. The search button runs filterdata
 * over the stored JSON text of the current type to fill the result panel and records the port in
 * podpol. The add button then packs podpol, cbm, rt, surcharge and some import fields into JSON,
 * stores it under POLPOD and starts ActivityBooking.
 */
package com.syvalor.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.syvalor.ActivityBooking;
import com.syvalor.CustomDropdownDialog;
import com.syvalor.R;
import com.syvalor.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentSearchRates extends Fragment
{
    /**
     * The export views are filled only when type is "export" and the import views only otherwise;
     * the panel that is not used stays hidden.
     */
    TextView txtfrom,txtto,podexportfrom,countryexport,validityexport,podexportto,rateexport,blfeeexport,
            vgmexport, fiatexport,remarkexport,podimportfrom,podimportto,freightimport,validityimport,rateimport, docsimport,cfsimport, mechanicsimport,remarksimport,routingexport,routingimport;
    Spinner spinnerfrom,spinnerto;

    LinearLayout resultexport, resultimport, fromsearch, tosearch;
    Button btn_resetfilter,btn_search,add;
    /**
     * pollist holds the POL value of each import record and podlist the POD value of each export
     * record, in array order; duplicates are kept.
     */
    ArrayList<String> pollist = new ArrayList<String>();
    ArrayList<String> podlist = new ArrayList<String>();
    /**
     * Dataexport and Dataimport hold raw JSON array text that filterdata parses on each search.
     * podpol is the port of the last accepted search, and cbm, rt and surcharge are copied from
     * the last matching record.
     */
    String Dataexport,podpol,Dataimport,cbm,type,blfee,rt,surcharge,cfsfee,mechanics;

/**
 * Built once per view for the current type; the search, reset and fetch code all use this same
 * instance.
 */
private CustomDropdownDialog dropdownDialog;

    ProgressDialog progressDialog;

    /** The system re-creates the fragment through this one after a rotation or a restore. */
    public FragmentSearchRates() {
    }

    /**
     * type is compared with "export" everywhere, so any other string selects the import layout. A
     * null type throws at the first equals in onCreateView. The type is kept in the arguments too,
     * so a re-created fragment has it again.
     */
    public FragmentSearchRates(String type) {
        this.type = type;
        Bundle arguments = new Bundle();
        arguments.putString("type", type);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstantState)
    {
        View myView = inflater.inflate(R.layout.fragmentsearch, container, false);
        type = getArguments().getString("type");

        routingexport = myView.findViewById(R.id.routingexport);
        routingimport = myView.findViewById(R.id.routingimport);
        add = myView.findViewById(R.id.add);
        txtfrom = myView.findViewById(R.id.txtfrom);
        fromsearch = myView.findViewById(R.id.fromsearch);
        spinnerfrom = myView.findViewById(R.id.spinnerfrom);
        txtto = myView.findViewById(R.id.txtto);
        tosearch = myView.findViewById(R.id.tosearch);
        spinnerto = myView.findViewById(R.id.spinnerto);
        btn_resetfilter =  myView.findViewById(R.id.btn_resetfilter);
        btn_search = myView.findViewById(R.id.btn_search);
        podexportfrom = myView.findViewById(R.id.podexportfrom);
        countryexport = myView.findViewById(R.id.countryexport);
        validityexport = myView.findViewById(R.id.validityexport);
        podexportto = myView.findViewById(R.id.podexportto);
        rateexport = myView.findViewById(R.id.rateexport);
        blfeeexport = myView.findViewById(R.id.blfeeexport);
        vgmexport = myView.findViewById(R.id.vgmexport);
        fiatexport = myView.findViewById(R.id.fiatexport);
        remarkexport = myView.findViewById(R.id.remarkexport);
        resultexport = myView.findViewById(R.id.resultexport);
        resultimport = myView.findViewById(R.id.resultimport);

        podimportfrom = myView.findViewById(R.id.podimportfrom);
        podimportto = myView.findViewById(R.id.podimportto);
        freightimport = myView.findViewById(R.id.freightimport);
        validityimport = myView.findViewById(R.id.validityimport);
        rateimport = myView.findViewById(R.id.rateimport);
        docsimport = myView.findViewById(R.id.docsimport);
        cfsimport = myView.findViewById(R.id.cfsimport);
        mechanicsimport = myView.findViewById(R.id.mechanicsimport);
        remarksimport = myView.findViewById(R.id.remarksimport);

            // Not cancellable, so if it were left on screen only a dismiss call would remove it;
            // both request paths below call dismiss.
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading...");


        // Only one result panel is visible at a time, and the add button reads from both.
        if(type.equals("export"))
        {
            resultexport.setVisibility(View.VISIBLE);
            resultimport.setVisibility(View.GONE);
        }
        else
        {
            resultexport.setVisibility(View.GONE);
            resultimport.setVisibility(View.VISIBLE);
        }

        Log.e("HasConnection", ""+ Utility.getBooleanPreference(getContext(),"HASCONNECTION"));
        // Loads the cached DATAEXPORT and DATAIMPORT data before the dropdown is built. The
        // dropdown receives a copy of the port list as it is at this moment; GetDataDestination
        // later hands it the fetched ports in their place.
        GetDatDestinationOffline();

        //export

        if(type.equals("export"))
        {
            // Export picks from podlist, the POD values of the export data. Each selection is
            // written to txtto.
            Log.e("branch :", podlist.toString());
            List<String> items = new ArrayList<>();
            for (String item : podlist) {
                Log.e("branch :", item);
                items.add(item);
            }

            dropdownDialog = new CustomDropdownDialog(getContext(), items, 1);
            dropdownDialog.setOnItemClickListener(new CustomDropdownDialog.OnItemClickListener() {
                @Override
                public void onItemClick(String selectedItem) {
                    txtto.setText(selectedItem);
                }
            });

            tosearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dropdownDialog.show();
                }
            });

            // filterdata copies this text upper-cased into podexportfrom, so the panel shows
            // "JAKARTA".
            txtfrom.setText("Jakarta");
        } else {
            // Import picks from pollist, the POL values of the import data. Each selection is
            // written to txtfrom.
            Log.e("branch :", pollist.toString());
            List<String> items = new ArrayList<>();
            for (String item : pollist) {
                Log.e("branch :", item);
                items.add(item);
            }
            dropdownDialog = new CustomDropdownDialog(getContext(), items, 1);

            dropdownDialog.setOnItemClickListener(new CustomDropdownDialog.OnItemClickListener() {
                @Override
                public void onItemClick(String selectedItem) {
                    txtfrom.setText(selectedItem);
                }
            });

            fromsearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dropdownDialog.show();
                }
            });
            // For import the destination is fixed and only the origin row opens the dropdown.
            txtto.setText("Jakarta");
        }
        // Requires at least two characters, so empty text or a single letter is rejected. The port
        // is stored in podpol and the add button turns gold even when filterdata finds no record.
        // If the data string is still null, filterdata shows its error dialog instead.
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type.equals("export")) {
                    if (txtto.getText().length() < 2) {
                        Utility.showDialog(getContext(), "Information", "POD TO Cannot be empty !");
                    } else {
                        filterdata(txtto.getText().toString(), Dataexport);
                        podpol = txtto.getText().toString();
                        // From API 23 ContextCompat supplies the drawable; older levels use the
                        // Resources call. Both paths give the same gold colour.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            add.setBackground(ContextCompat.getDrawable(getContext(), R.color.colorGold));
                        } else {
                            add.setBackground(getResources().getDrawable(R.color.colorGold));
                        }
                    }
                } else {
                    if (txtfrom.getText().length() < 2) {
                        Utility.showDialog(getContext(), "Information", "POL FROM Cannot be empty !");
                    } else {
                        filterdata(txtfrom.getText().toString(), Dataimport);
                        podpol = txtfrom.getText().toString();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            add.setBackground(ContextCompat.getDrawable(getContext(), R.color.colorGold));
                        } else {
                            add.setBackground(getResources().getDrawable(R.color.colorGold));
                        }
                    }
                }
            }
        });

        // Reset puts "-" back into the panel of the current type, which is also the marker the add
        // button checks. The export branch also clears rt and surcharge; cbm and podpol keep their
        // last values.
        btn_resetfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if(type.equals("export"))
                {
                    spinnerto.setSelection(0);
                    podexportfrom.setText("-");
                    countryexport.setText("-");
                    validityexport.setText("-");
                    podexportto.setText("-");
                    rateexport.setText("-");
                    blfeeexport.setText("-");
                    vgmexport.setText("-");
                    fiatexport.setText("-");
                    remarkexport.setText("-");
                    routingexport.setText("-");
                    txtto.setText("");
                    dropdownDialog.setEditTextText(""); // Set the value to empty string
                    rt = "";
                    surcharge = "";
                }
                else
                {
                    routingimport.setText("-");
                    // Only the origin is cleared here, because the import destination stays fixed
                    // to Jakarta.
                    txtfrom.setText("");
                    podimportfrom.setText("-");
                    podimportto.setText("-");
                    freightimport.setText("-");
                    validityimport.setText("-");
                    rateimport.setText("-");
                    docsimport.setText("-");
                    cfsimport.setText("-");
                    mechanicsimport.setText("-");
                    remarksimport.setText("-");
                    dropdownDialog.setEditTextText(""); // Set the value to empty string
                }


                // Greys the add button again as a visual cue; whether the button acts depends on
                // the remark check in its listener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    add.setBackground(ContextCompat.getDrawable(getContext(), R.color.colorGrayDark));

                }
                else {
                    add.setBackground(getResources().getDrawable(R.color.colorGrayDark));

                }
            }
        });

        Log.e("HasConnection", ""+Utility.getBooleanPreference(getContext(),"HASCONNECTION"));
        // When connected, the fetch replaces the list of the current type. Otherwise the cached
        // arrays are read a second time and the lists gain a second copy of each port, while the
        // dialog keeps the separate list it was built with.
        if(Utility.getBooleanPreference(getContext(),"HASCONNECTION"))
        {
            GetDataDestination();

        }
        else
        {
            GetDatDestinationOffline();

        }

        add.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                try
                {
                    // Nothing happens while both remark views still read "-", as they do after a
                    // reset. Once either panel holds a search result, the booking data is built.
                    if(remarksimport.getText().toString().equals("-") && remarkexport.getText().toString().equals("-"))
                    {

                    }

                    else
                    {
                        // String.valueOf turns an unset field into the text "null". For example,
                        // after an import search rt is still null unless an export search ran
                        // before, so "RT" is stored as "null".
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("TYPE", String.valueOf(type));
                        jsonObject.put("POLPOD", String.valueOf(podpol));
                        jsonObject.put("CBM", String.valueOf(cbm));
                        jsonObject.put("RT", String.valueOf(rt));
                        jsonObject.put("Surcharge", String.valueOf(surcharge));
                        // BL, CFS and Mechanics are read from the import views for both types, so
                        // an export booking carries whatever text those hidden views hold.
                        jsonObject.put("BL", docsimport.getText().toString());
                        jsonObject.put("CFS", cfsimport.getText().toString());
                        jsonObject.put("Mechanics", mechanicsimport.getText().toString());
                        // The JSON text is stored under POLPOD before the booking screen starts.
                        Utility.putPreference(getContext(), "POLPOD", jsonObject.toString());

                        Log.e("Type", jsonObject.toString());

                        Intent intent = new Intent(getContext(), ActivityBooking.class);
                        startActivity(intent);
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });

        return  myView;
    }

    /**
     * Scans every record of the JSON array text in data. Each match overwrites the panel, so if
     * several records share the port, the last one wins. With no match, the panel keeps its
     * previous contents. Null or unparsable data, or a missing key, throws a JSONException that is
     * shown in an error dialog. A missing key can leave the panel partly updated.
     */
    public void filterdata(String destinationvalue, String data)
    {
        try {
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                // Export records are matched on POD and import records on POL, by exact,
                // case-sensitive equality with the chosen port.
                String valuenya =  type.equals("export") ? jsonObject.getString("POD") : jsonObject.getString("POL");
                if (valuenya.equals(destinationvalue)) {
                    Log.d("desiredCountry",destinationvalue);

                    if(type.equals("export")) {
                        // The fixed and chosen ports are copied from the header texts rather than
                        // from the record, so they appear upper-cased.
                        podexportfrom.setText(txtfrom.getText().toString().toUpperCase());
                        countryexport.setText(jsonObject.getString("Country"));
                        validityexport.setText(jsonObject.getString("Validity"));
                        podexportto.setText(txtto.getText().toString().toUpperCase());
                        rateexport.setText(jsonObject.getString("RATE"));
                        blfeeexport.setText(jsonObject.getString("BLFEE"));
                        vgmexport.setText(jsonObject.getString("VGM"));
                        fiatexport.setText(jsonObject.getString("FIAT"));
                        remarkexport.setText(jsonObject.getString("Remarks"));
                        routingexport.setText(jsonObject.getString("Routing"));
                        // cbm takes the RATE value; export also sets rt and surcharge from the
                        // record.
                        cbm = jsonObject.getString("RATE");
                        rt = jsonObject.getString("RT");
                        surcharge = jsonObject.getString("Surcharge");
                    } else {
                        podimportfrom.setText(txtfrom.getText().toString().toUpperCase());
                        podimportto.setText(txtto.getText().toString().toUpperCase());
                        freightimport.setText(jsonObject.getString("Freight"));
                        validityimport.setText(jsonObject.getString("Validity"));
                        rateimport.setText(jsonObject.getString("RATE"));
                        docsimport.setText(jsonObject.getString("DOC"));
                        cfsimport.setText(jsonObject.getString("CFS"));
                        mechanicsimport.setText(jsonObject.getString("Mechanics"));
                        remarksimport.setText(jsonObject.getString("Remarks"));
                        routingimport.setText(jsonObject.getString("Routing"));
                        // The import branch sets only cbm, so rt and surcharge keep any values
                        // from an earlier export search.
                        cbm = jsonObject.getString("RATE");
                    }
                }
            }
        } catch (Exception e) {
            Utility.showDialog(getContext(), "Error", e.toString());
            e.printStackTrace();
        }
    }


    /**
     * Appends the ports from both cached arrays without clearing the lists, so every call adds the
     * same entries again. Each array has its own try, so one that fails to parse leaves only its
     * own data and list unchanged.
     */
    public void GetDatDestinationOffline()
    {
        try
        {
            JSONArray jsonArraydest = new JSONArray(Utility.getStringPreference(getContext(),"DATAEXPORT"));
            // The same preference text is kept so that filterdata can parse it again on each
            // search.
            Dataexport = Utility.getStringPreference(getContext(),"DATAEXPORT");
            for (int i = 0; i< jsonArraydest.length(); i++)
            {
                JSONObject jsonObject = jsonArraydest.getJSONObject(i);
                podlist.add(jsonObject.getString("POD"));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            JSONArray jsonArraydest2 = new JSONArray(Utility.getStringPreference(getContext(),"DATAIMPORT"));
            Dataimport = Utility.getStringPreference(getContext(),"DATAIMPORT");
            for (int i = 0; i< jsonArraydest2.length(); i++)
            {
                JSONObject jsonObject = jsonArraydest2.getJSONObject(i);
                pollist.add(jsonObject.getString("POL"));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Fetches rates for the current type only. On success it replaces Dataexport or Dataimport
     * with the Data text, and the matching port list with its ports, which the dropdown then
     * offers. A failure shows the Volley error in a dialog.
     */
    public void GetDataDestination()
    {
        try
        {
            // The type is appended to the query, for example "LCLRates?Type=export", and only the
            // list for that type is refreshed.
            final StringRequest stringRequest = new StringRequest(Request.Method.GET, Utility.getUrl(getContext()) + "LCLRates?Type=" + type,
                    new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response)
                        {
                            Log.e("Response Notification", ""+response);
                            progressDialog.dismiss();

                            try
                            {
                                JSONObject jsonObject = new JSONObject(response);
                                // Data is read with getString, which also returns the JSON text
                                // when the value is an array, and is parsed again here into
                                // records.
                                JSONArray dataArray = new JSONArray(jsonObject.getString("Data"));

                                if(type.equals("export"))
                                {
                                    Dataexport = jsonObject.getString("Data");
                                    // Clearing first removes the entries the offline reads
                                    // appended, so the list holds only the fetched ports.
                                    podlist.clear();
                                    for (int i = 0; i< dataArray.length(); i++)
                                    {
                                        JSONObject obj = dataArray.getJSONObject(i);
                                        podlist.add(obj.getString("POD"));

                                    }
                                    // The dialog is given the list object itself, so later changes
                                    // to podlist are shared with it.
                                    dropdownDialog.setItems(podlist);
                                }
                                else
                                {
                                    Dataimport = jsonObject.getString("Data");
                                    pollist.clear();
                                    for (int i = 0; i< dataArray.length(); i++)
                                    {
                                        JSONObject obj = dataArray.getJSONObject(i);
                                        pollist.add(obj.getString("POL"));

                                    }
                                    dropdownDialog.setItems(pollist);
                                }

                            }
                            catch (Exception e)
                            {
                                // Dataexport or Dataimport is assigned and the list cleared before
                                // the loop. If a record lacks its key, the list is left partly
                                // filled and setItems is not reached.
                                e.printStackTrace();
                            }
                        }
                    },

                    new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error)
                        {
                            Utility.showDialog(getContext(),"Error",error.toString());

                            error.printStackTrace();

                            progressDialog.dismiss();
                        }
                    }
            ) {
                // The bearer token is read from the TOKENAKSES preference when Volley builds the
                // request headers.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError
                {
                    Map<String,String> headers = new HashMap<String, String>();
                    headers.put("Authorization", "Bearer " + Utility.getStringPreference(getContext(),"TOKENAKSES"));
                    return headers;
                }
            };

            // Volley runs the request asynchronously, so this dismiss runs before any response
            // arrives; the callbacks dismiss the dialog again on completion.
            Utility.addRequestQueue(getContext(), stringRequest);
            progressDialog.dismiss();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.e("Tag","masuk");
            progressDialog.dismiss();
        }
    }
}
