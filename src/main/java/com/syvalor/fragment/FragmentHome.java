/*
 * Shows the home dashboard: it greets the user by the stored NAME and sends taps on its tiles to
 * the booking, booking history, other-service and LCL rate screens. Guest status is read from the
 * ISGUEST preference once per view creation. For guests, the booking, booking history and
 * other-service tiles show a "Login Required !" dialog instead of opening their screen. The
 * booking and booking history tiles first check the HASCONNECTION preference. The export and
 * import tiles both open the same rates screen, passing the direction through the LCLRATESTYPE
 * preference rather than an intent extra.
 */
package com.syvalor.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.syvalor.ActivityBooking;
import com.syvalor.ActivityBookingHistory;
import com.syvalor.ActivityLCLRates;
import com.syvalor.ActivityLogin;
import com.syvalor.ActivityOtherService;
import com.syvalor.R;
import com.syvalor.utility.Utility;

public class FragmentHome extends Fragment {
    LinearLayout layoutexport, layoutimport, listbooking;
    LinearLayout other, booking, welomeboard;
    /**
     * This value is set once in onCreateView, and every listener below reads it. A change to
     * ISGUEST made later is seen only after the view is created again.
     */
    Boolean isguest;
    Button btn_logout;
    Context context;
    TextView name;

    /** The system re-creates the fragment through this one after a rotation or a restore. */
    public FragmentHome() {
    }

    public FragmentHome(Context context){
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmenthome, container, false);
        isguest = Utility.getBooleanPreference(getContext(),"ISGUEST");
        other = view.findViewById(R.id.other);
        booking = view.findViewById(R.id.booking);
        welomeboard = view.findViewById(R.id.welomeboard);
        btn_logout = view.findViewById(R.id.btn_logout);
        layoutexport = view.findViewById(R.id.layoutexport);
        layoutimport = view.findViewById(R.id.layoutimport);
        listbooking = view.findViewById(R.id.listbooking);
        name = view.findViewById(R.id.name);

        name.setText(Utility.getStringPreference(getContext(), "NAME"));

        btn_logout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The stored credentials are cleared only when the dialog reports true; declining
                // leaves every preference as it was.
                Utility.confirmDialog(getContext(), "Information", "Are you sure you want to Logout?", new Utility.ConfirmListener() {
                    @Override public void onDialogCompleted(boolean answer) {
                        if (answer) {
                            // Only UserID and Password are overwritten with null; NAME, ISGUEST
                            // and the other preferences keep their values.
                            Utility.putPreference(getContext(), "UserID", null);
                            Utility.putPreference(getContext(), "Password", null);
                            Intent intent = new Intent(getContext(), ActivityLogin.class);
                            startActivity(intent);
                            // finishAffinity closes this activity and the ones beneath it in the
                            // task, so pressing back on the login screen cannot return to the home
                            // screen.
                            getActivity().finishAffinity();
                        }
                    }
                });
            }
        });

        other.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (isguest) {
                    Utility.showDialog(getContext(), "Information", "Login Required !");
                }else{
                    Intent intent = new Intent(getContext(), ActivityOtherService.class);
                    startActivity(intent);
                }
            }
        });
        booking.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The connection is checked before guest status, so an offline guest sees "No
                // Internet Connection" rather than "Login Required !".
                if(Utility.getBooleanPreference(getContext(),"HASCONNECTION")){
                    if (isguest) {
                        Utility.showDialog(getContext(), "Information", "Login Required !");
                    } else {
                        Intent intent = new Intent(getContext(), ActivityBooking.class);
                        startActivity(intent);
                    }
                }else{
                    Utility.showDialog(getContext(), "Information", "No Internet Connection");
                }
            }
        });

        layoutexport.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The direction is written before the activity starts so ActivityLCLRates can read
                // "export". Because import writes the same key, the tile tapped last decides which
                // direction is stored.
                Utility.putPreference(getContext(),"LCLRATESTYPE","export");
                Intent intent = new Intent(getContext(), ActivityLCLRates.class);
                startActivity(intent);
            }
        });
        layoutimport.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Utility.putPreference(getContext(),"LCLRATESTYPE","import");
                Intent intent = new Intent(getContext(), ActivityLCLRates.class);
                startActivity(intent);
            }
        });

        listbooking.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Same order as the booking tile: the connection check comes first, then the guest
                // check, and only a logged-in user online reaches ActivityBookingHistory.
                if(Utility.getBooleanPreference(getContext(),"HASCONNECTION")){
                    if (isguest) {
                        Utility.showDialog(getContext(), "Information", "Login Required !");
                    } else {
                        Intent intent = new Intent(getContext(), ActivityBookingHistory.class);
                        startActivity(intent);
                    }
                }else{
                    Utility.showDialog(getContext(), "Information", "No Internet Connection");
                }
            }
        });

        // For guests, the welcome board is removed from the layout and only the other-service and
        // booking tiles get the red rounded background; listbooking keeps its look.
        if(isguest){
            welomeboard.setVisibility(View.GONE);
            // From API 23, ContextCompat.getDrawable loads the drawable; on older versions,
            // Resources.getDrawable(int) loads the same resource without a theme argument.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                other.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.roundedred));
                booking.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.roundedred));
            } else {
                other.setBackground(getResources().getDrawable(R.drawable.roundedred));
                booking.setBackground(getResources().getDrawable(R.drawable.roundedred));

            }
        }

        return view;
    }
}
