/*
 * Hosts either FragmentHome or FragmentContactUs in frame_container and tints two tab backgrounds
 * to mark the selection. onCreate refreshes HASCONNECTION, reads the ISGUEST flag set by
 * ActivityLogin and opens Home. A guest gets a dialog instead of the contact screen, and the
 * guest's contact tab keeps the dark shade. Pressing back asks for confirmation before the default
 * back handling runs.
 */
package com.syvalor;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.syvalor.fragment.FragmentContactUs;
import com.syvalor.fragment.FragmentHome;
import com.syvalor.utility.Utility;

public class ActivityMenu extends AppCompatActivity  {
    LinearLayout bgcontact ;
    LinearLayout bghome ;
    ProgressDialog progressDialog;
    Context context;
    ImageView btn_home ;
    ImageView btn_contact ;
    /**
     * Read once in onCreate; a later change to ISGUEST is not seen until the activity is created
     * again.
     */
    Boolean isguest;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        // Overwrites the value ActivityLogin wrote with the connectivity at the moment this screen
        // opens.
        Utility.putPreference(getApplicationContext(),"HASCONNECTION", isNetworkAvailable());

        isguest = Utility.getBooleanPreference(this,"ISGUEST");

        Log.e("HasConnection",""+Utility.getBooleanPreference(this,"HASCONNECTION"));

        btn_home = findViewById(R.id.btn_home);
        btn_contact = findViewById(R.id.btn_contact);
        bghome = findViewById(R.id.bghome);
        bgcontact = findViewById(R.id.bgcontact);
        context = this;
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");

        // This first tint is reset and applied again by the beginFragment("Home") call at the end
        // of onCreate.
        if(isguest)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                bgcontact.setBackground(ContextCompat.getDrawable(context, R.color.colorPrimaryDark));

            } else {
                bgcontact.setBackground(getResources().getDrawable(R.color.colorPrimaryDark));
            }
        }
        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                beginFragment("Home");
            }
        });

        btn_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A guest never reaches FragmentContactUs; only a dialog is shown.
                if(isguest)
                {
                    Utility.showDialog(ActivityMenu.this,"Information","Login Required !");
                }
                else{
                    beginFragment("Contact");}
            }
        });

        String[] permissions = new String[] { Manifest.permission.INTERNET };
        if(!hasPermissions(this, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, 1);
        }

        // Shown and then dismissed right away by beginFragment on the next line.
        progressDialog.show();
        beginFragment("Home");



    }

    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for(String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm != null ? cm.getActiveNetworkInfo() : null;
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public void beginFragment(String menu)
    {
        progressDialog.dismiss();

        // Compared by reference; every caller here passes a literal, and Java interns identical
        // literals, so they match. Text with the same content built at run time would match
        // neither branch, and nothing would change.
        if(menu=="Home")

        {
            // Built with the application context rather than this activity.
            beginTransction(new FragmentHome(getApplicationContext()));

            progressDialog.dismiss();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                bghome.setBackground(ContextCompat.getDrawable(context, R.color.colorGoldDark));
                bgcontact.setBackground(ContextCompat.getDrawable(context, R.color.colorGold));



            } else {
                bghome.setBackground(getResources().getDrawable(R.color.colorGoldDark));
                bgcontact.setBackground(getResources().getDrawable(R.color.colorGold));

            }
            // For a guest, the contact tab also gets the dark shade, so both tabs show
            // colorGoldDark.
            if(isguest)
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    bgcontact.setBackground(ContextCompat.getDrawable(context, R.color.colorGoldDark));



                } else {
                    bgcontact.setBackground(getResources().getDrawable(R.color.colorGoldDark));


                }
            }



            progressDialog.dismiss();

        }
        else if(menu=="Contact")
        {
            beginTransction(new FragmentContactUs(getApplicationContext()));

            progressDialog.dismiss();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                bghome.setBackground(ContextCompat.getDrawable(context, R.color.colorGold));
                bgcontact.setBackground(ContextCompat.getDrawable(context, R.color.colorGoldDark));




            } else {
                bghome.setBackground(getResources().getDrawable(R.color.colorGold));
                bgcontact.setBackground(getResources().getDrawable(R.color.colorGoldDark));



            }
            progressDialog.dismiss();
        }
    }
    /**
     * replace removes whatever fragment is in frame_container; commit schedules the change rather
     * than applying it immediately.
     */
    public void beginTransction(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_container, fragment);
        transaction.commit();
        progressDialog.dismiss();
    }

    @Override
    public void onBackPressed()
    {
        // Only a "yes" answer runs the default back handling; "no" leaves the menu open.
        Utility.confirmDialog(
                this,
                "Information",
                "Are you sure you want to exit?",
                new Utility.ConfirmListener() {
                    @Override
                    public void onDialogCompleted(boolean answer) {
                        if (answer) {
                            ActivityMenu.super.onBackPressed();
                        }
                    }
                });
    }
}
