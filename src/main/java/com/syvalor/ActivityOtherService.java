/*
 * Switches among four fragments in frame_container: FragmentFCLAF, FragmentTrucking,
 * FragmentDomestic and FragmentClearance. Each tab click calls beginFragment with a fixed key.
 * beginFragment replaces the fragment and colours one of the four indicator lines gold and the
 * other three dark. FCLAF is shown when the screen opens.
 */
package com.syvalor;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.syvalor.fragment.FragmentClearance;
import com.syvalor.fragment.FragmentDomestic;
import com.syvalor.fragment.FragmentFCLAF;
import com.syvalor.fragment.FragmentTrucking;

public class ActivityOtherService extends AppCompatActivity {
    LinearLayout fclaf, domestic, customclearance, trucking;
    /**
     * The indicators are mapped as line1 FCLAF, line2 Domestic, line3 Clearance and line4
     * Trucking, which is not the order in which the click handlers are set.
     */
    LinearLayout line1,line2,line3,line4;
    ProgressDialog progressDialog;
    Context context;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otherservice);

        context = this;
        fclaf = findViewById(R.id.fclaf);
        domestic = findViewById(R.id.domestic);
        customclearance = findViewById(R.id.customclearance);
        trucking = findViewById(R.id.trucking);

        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);
        line4 = findViewById(R.id.line4);

        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");

        fclaf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                beginFragment("FCLAF");
            }
        });

        trucking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                beginFragment("Trucking");
            }
        });

        domestic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                beginFragment("Domestic");
            }
        });

        customclearance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                beginFragment("Clearance");
            }
        });
        // Fills the container on creation and lights line1.
        beginFragment("FCLAF");


    }
    /**
     * Keys are compared by reference and match because callers pass literals; an unknown key
     * changes neither the fragment nor the lines.
     */
    public void beginFragment(String menu)
    {
        progressDialog.dismiss();

        if(menu=="FCLAF")

        {
            beginTransction(new FragmentFCLAF());

                progressDialog.dismiss();
                // Both version branches set the same colours, so a change to one branch must also
                // be made in the other.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    line1.setBackground(ContextCompat.getDrawable(context, R.color.colorGold));
                    line2.setBackground(ContextCompat.getDrawable(context, R.color.colorDark));
                    line3.setBackground(ContextCompat.getDrawable(context, R.color.colorDark));
                    line4.setBackground(ContextCompat.getDrawable(context, R.color.colorDark));


                } else {
                    line1.setBackground(getResources().getDrawable(R.color.colorGold));
                    line2.setBackground(getResources().getDrawable(R.color.colorDark));
                    line3.setBackground(getResources().getDrawable(R.color.colorDark));
                    line4.setBackground(getResources().getDrawable(R.color.colorDark));

                }
                progressDialog.dismiss();


        }
        else if(menu=="Trucking")
        {
            // Trucking lights line4 and darkens the other three.
            beginTransction(new FragmentTrucking());

            progressDialog.dismiss();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                line1.setBackground(ContextCompat.getDrawable(context, R.color.colorDark));
                line2.setBackground(ContextCompat.getDrawable(context, R.color.colorDark));
                line3.setBackground(ContextCompat.getDrawable(context, R.color.colorDark));
                line4.setBackground(ContextCompat.getDrawable(context, R.color.colorGold));



            } else {
                line1.setBackground(getResources().getDrawable(R.color.colorDark));
                line2.setBackground(getResources().getDrawable(R.color.colorDark));
                line3.setBackground(getResources().getDrawable(R.color.colorDark));
                line4.setBackground(getResources().getDrawable(R.color.colorGold));

            }
            progressDialog.dismiss();
        }
        else if(menu=="Domestic")
        {
            // Domestic lights line2 and darkens the other three.
            beginTransction(new FragmentDomestic());

            progressDialog.dismiss();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                line1.setBackground(ContextCompat.getDrawable(context, R.color.colorDark));
                line2.setBackground(ContextCompat.getDrawable(context, R.color.colorGold));
                line3.setBackground(ContextCompat.getDrawable(context, R.color.colorDark));
                line4.setBackground(ContextCompat.getDrawable(context, R.color.colorDark));




            } else {
                line1.setBackground(getResources().getDrawable(R.color.colorDark));
                line2.setBackground(getResources().getDrawable(R.color.colorGold));
                line3.setBackground(getResources().getDrawable(R.color.colorDark));
                line4.setBackground(getResources().getDrawable(R.color.colorDark));


            }
            progressDialog.dismiss();
        }
        else if(menu=="Clearance")
        {
            // Clearance lights line3 and darkens the other three.
            beginTransction(new FragmentClearance());

            progressDialog.dismiss();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                line1.setBackground(ContextCompat.getDrawable(context, R.color.colorDark));
                line2.setBackground(ContextCompat.getDrawable(context, R.color.colorDark));
                line3.setBackground(ContextCompat.getDrawable(context, R.color.colorGold));
                line4.setBackground(ContextCompat.getDrawable(context, R.color.colorDark));




            } else {
                line1.setBackground(getResources().getDrawable(R.color.colorDark));
                line2.setBackground(getResources().getDrawable(R.color.colorDark));
                line3.setBackground(getResources().getDrawable(R.color.colorGold));
                line4.setBackground(getResources().getDrawable(R.color.colorDark));

            }
            progressDialog.dismiss();
        }
    }

    /**
     * Each call creates a new fragment instance, so tapping the current tab again rebuilds that
     * screen; commit applies the replace asynchronously.
     */
    public void beginTransction(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_container, fragment);
        transaction.commit();
        progressDialog.dismiss();
    }
}
