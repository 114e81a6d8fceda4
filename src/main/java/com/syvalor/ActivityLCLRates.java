/*
 * Hosts the LCL rates screen with three tabs (destinations, rate search and service notes), each
 * shown as a fragment in frame_container. onCreate saves network availability in the HASCONNECTION
 * preference, reads guest status and the LCLRATESTYPE preference, labels the first tab from that
 * type and opens it. Tab clicks go through beginFragment, which swaps the fragment through
 * beginTransction and paints the chosen tab's indicator gold and the other two dark. Guests can
 * open only the destinations tab; the other two show a login message. Both rate fragments receive
 * the type string.
 */
package com.syvalor;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.syvalor.fragment.FragmentDestination;
import com.syvalor.fragment.FragmentSearchRates;
import com.syvalor.fragment.FragmentServiceNotes;
import com.syvalor.utility.Utility;

public class ActivityLCLRates extends AppCompatActivity {

    /**
     * The line views are the colored bars under the three tabs that mark which tab is selected.
     */
    LinearLayout destination,search,note,linedestination,linesearch,linenotes;
    TextView txtdestination;
    ProgressDialog progressDialog;

    /**
     * Read once in onCreate, so a login while this screen is open does not unlock the Search and
     * Note tabs.
     */
    Boolean isguest;
    /**
     * The rates type from the LCLRATESTYPE preference; it sets the first tab's label and is passed
     * to FragmentDestination and FragmentSearchRates.
     */
    String Type="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lclrates);
        destination=findViewById(R.id.destination);
        search=findViewById(R.id.search);
        note=findViewById(R.id.note);

        // Saved before the first fragment opens, so it reflects connectivity when the screen
        // starts, not later changes.
        Utility.putPreference(getApplicationContext(),"HASCONNECTION",isNetworkAvailable());
        Log.e("HasConnection", "" + Utility.getBooleanPreference(this, "HASCONNECTION"));
        isguest=Utility.getBooleanPreference(this,"ISGUEST");

        linedestination=findViewById(R.id.linedestination);
        linesearch=findViewById(R.id.linesearch);
        linenotes=findViewById(R.id.linenotes);

        txtdestination=findViewById(R.id.txtdestination);

        progressDialog=new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");

        Type=Utility.getStringPreference(getApplicationContext(),"LCLRATESTYPE");

        // The check ignores case, so "Import" or "IMPORT" shows ALL ORIGINS, and any other value,
        // including empty, shows ALL DESTINATIONS.
        if(Type.toLowerCase().equals("import")){
            txtdestination.setText("ALL ORIGINS");
        }else{
            txtdestination.setText("ALL DESTINATIONS");
        }

        destination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beginFragment("LCLRates");
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isguest){
                    Utility.showDialog(ActivityLCLRates.this,"Information","Login Required !");
                }
                else{
                    beginFragment("Search");
                }
            }
        });
        note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isguest){
                    Utility.showDialog(ActivityLCLRates.this,"Information","Login Required !");
                }
                else{
                    beginFragment("Note");
                }
            }
        });
        // Opens the destinations tab by default, so the container is never empty after onCreate.
        beginFragment("LCLRates");
    }

    /**
     * Returns false when there is no ConnectivityManager, no active network, or the active network
     * is not connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = null;
        if (cm != null) {
            activeNetwork = cm.getActiveNetworkInfo();
        }
        return activeNetwork != null && activeNetwork.isConnected();
    }
    /**
     * Name is compared with ==, so only the literal constants passed within this class select a
     * branch; any other value leaves the fragment and the tab colors unchanged.
     */
    public void beginFragment(String Name){
        progressDialog.dismiss();
        if(Name == "LCLRates"){
            beginTransction(new FragmentDestination(Type));
            progressDialog.dismiss();
            // Both branches paint the same colors; the version check only picks which drawable
            // lookup call is used.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                linedestination.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.color.colorGold));
                linesearch.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.color.colorDark));
                linenotes.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.color.colorDark));
            }
            else
            {
                linedestination.setBackground(getResources().getDrawable(R.color.colorGold));
                linesearch.setBackground(getResources().getDrawable(R.color.colorDark));
                linenotes.setBackground(getResources().getDrawable(R.color.colorDark));
            }
            progressDialog.dismiss();
        }
        else if(Name == "Search"){
            // The search fragment gets the same type as the destinations fragment, so both query
            // the same import or export side.
            beginTransction(new FragmentSearchRates(Type));
            progressDialog.dismiss();
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                linedestination.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.color.colorDark));
                linesearch.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.color.colorGold));
                linenotes.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.color.colorDark));
            }
            else
            {
                linedestination.setBackground(getResources().getDrawable(R.color.colorDark));
                linesearch.setBackground(getResources().getDrawable(R.color.colorGold));
                linenotes.setBackground(getResources().getDrawable(R.color.colorDark));
            }
            progressDialog.dismiss();

        }
        else if(Name == "Note"){
            // The notes fragment is the only one created without the rates type.
            beginTransction(new FragmentServiceNotes());
            progressDialog.dismiss();
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                linedestination.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.color.colorDark));
                linesearch.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.color.colorDark));
                linenotes.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.color.colorGold));
            }
            else
            {
                linedestination.setBackground(getResources().getDrawable(R.color.colorDark));
                linesearch.setBackground(getResources().getDrawable(R.color.colorDark));
                linenotes.setBackground(getResources().getDrawable(R.color.colorGold));
            }
            progressDialog.dismiss();
        }
    }
    public void beginTransction(Fragment fragment){

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment the container held, so only one tab's content is ever
        // attached. No back-stack entry is added, so pressing back leaves the activity instead of
        // returning to the previous tab.
        ft.replace(R.id.frame_container, fragment);
        // commit schedules the change instead of applying it at once; the new fragment appears on
        // a later pass of the main thread.
        ft.commit();
        progressDialog.dismiss();
    }
}
