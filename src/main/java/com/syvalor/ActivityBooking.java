/*
 * Runs the freight booking screen, where a user either creates a new import or export booking or
 * views a past one that cannot be edited. In onCreate it reads cached JSON from preferences:
 * TYPEFREIGHT fills the spinner, DATAEXPORT and DATAIMPORT supply the port lists and rate tables,
 * POLPOD prefills a new booking and BOOKINGHISTORY loads a past one. The radio buttons switch
 * which fee fields are visible and call reloadData, which rebuilds the port dropdown. Picking a
 * port runs filterdata to copy that port's rates into the form. The booking button checks the form
 * and posts it through Volley, and a successful reply swaps in the success layout. Every way out
 * clears POLPOD and BOOKINGHISTORY.
 */
package com.syvalor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.syvalor.utility.Utility;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityBooking extends AppCompatActivity {


    Spinner typefreight;
    /**
     * Backs the freight-type spinner's adapter, and PostBooking reads it by the spinner's selected
     * position, so its order must match what the spinner shows.
     */
    List<String> typefreightarray = new ArrayList<String>();
    EditText shippercompany, email, phone, pic, mobile, consignee, cargodetail, cbm, gw, rateinuse;

    /**
     * blfee, cfsfee and mechanics apply only to import, and surcharge and ratert only to export;
     * each value view is shown or hidden together with its txt label.
     */
    TextView podpol, reffno, reference, surcharge, ratert, blfee, cfsfee, mechanics,
            txtsurcharge, txtratert, txtblfee, txtcfsfee, txtmechanics;
    LinearLayout linearreference;
    RadioButton rdimport, rdexport;
    TextView txtinfo, txtpodpol;

    CheckBox chkbox1, chkbox2;
    Button btn_booking, btn_back;

    /**
     * mainlayout holds the form, and layoutsuccess takes its place once the server accepts a
     * booking.
     */
    LinearLayout mainlayout, layoutsuccess;

    ProgressDialog progressDialog;

    /**
     * reloadData replaces this on every call, and the podpol click handler reads the field at
     * click time, so it always opens the newest dialog.
     */
    private CustomDropdownDialog dropdownDialog;

    ImageView btnwa, emailcom;

    /**
     * pollist holds the import POL names, podlist the export POD names.
     */
    ArrayList<String> pollist = new ArrayList<String>();
    ArrayList<String> podlist = new ArrayList<String>();

    /**
     * Raw JSON text of the cached export and import rate tables, set by GetDatDestinationOffline
     * and searched again by filterdata on each port pick.
     */
    String Dataexport, Dataimport;
    /**
     * Becomes true once getdatahistory has filled the form, and from then on reloadData does
     * nothing.
     */
    Boolean history = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking);
        // Not cancellable, so the user cannot close it with back while a request is in flight.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");

        txtblfee = findViewById(R.id.txtblfee);
        blfee = findViewById(R.id.blfee);
        txtcfsfee = findViewById(R.id.txtcfsfee);
        cfsfee = findViewById(R.id.cfsfee);
        txtmechanics = findViewById(R.id.txtmechanics);
        mechanics = findViewById(R.id.mechanics);
        // All import fee fields start hidden, and the radio listeners decide which fee set becomes
        // visible.
        txtblfee.setVisibility(View.GONE);
        blfee.setVisibility(View.GONE);
        txtcfsfee.setVisibility(View.GONE);
        cfsfee.setVisibility(View.GONE);
        txtmechanics.setVisibility(View.GONE);
        mechanics.setVisibility(View.GONE);

        txtsurcharge = findViewById(R.id.txtsurcharge);
        surcharge = findViewById(R.id.surcharge);
        txtratert = findViewById(R.id.txtratert);
        ratert = findViewById(R.id.ratert);

        linearreference = findViewById(R.id.linearreference);
        reference = findViewById(R.id.reference);

        shippercompany = findViewById(R.id.shippercompany);
        email = findViewById(R.id.email);
        phone = findViewById(R.id.phone);
        pic = findViewById(R.id.pic);
        mobile = findViewById(R.id.mobile);
        consignee = findViewById(R.id.consignee);
        podpol = findViewById(R.id.podpol);
        cargodetail = findViewById(R.id.cargodetail);
        cbm = findViewById(R.id.cbm);
        gw = findViewById(R.id.gw);

        chkbox1 = findViewById(R.id.chkbox1);
        chkbox2 = findViewById(R.id.chkbox2);

        btn_booking = findViewById(R.id.btn_booking);
        mainlayout = findViewById(R.id.mainlayout);
        layoutsuccess = findViewById(R.id.layoutsuccess);
        btn_back = findViewById(R.id.btn_back);

        typefreight = findViewById(R.id.typefreight);
        txtinfo = findViewById(R.id.txtinfo);
        rdimport = findViewById(R.id.rdimport);
        rdexport = findViewById(R.id.rdexport);
        txtpodpol = findViewById(R.id.txtpodpol);
        reffno = findViewById(R.id.reffno);

        rateinuse = findViewById(R.id.rateinuse);
        btnwa = findViewById(R.id.btnwa);
        emailcom = findViewById(R.id.emailcom);

        btnwa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWhatsApp();
            }
        });

        emailcom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    sendemailtrial();
                }catch (Exception e){
                    Toast.makeText(ActivityBooking.this,e.getMessage(),Toast.LENGTH_LONG).show();
                }

            }
        });


        // The listener also fires when the button is unchecked, so the isChecked guard makes only
        // the newly selected direction's branch run on a switch.
        rdimport.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {


                if (rdimport.isChecked()){
                    txtinfo.setText("*Upon Mobile booking made, our team will contact you for followup and arrangements");
                    txtpodpol.setText("POL NAME TO JKT");

                    // Port, rate and fee values from the other direction are blanked here, so
                    // getdataadd and getdatahistory must set the radio before writing any values.
                    podpol.setText("");
                    rateinuse.setText("");
                    cfsfee.setText("");
                    blfee.setText("");
                    mechanics.setText("");
                    txtblfee.setVisibility(View.VISIBLE);
                    blfee.setVisibility(View.VISIBLE);
                    txtcfsfee.setVisibility(View.VISIBLE);
                    cfsfee.setVisibility(View.VISIBLE);
                    txtmechanics.setVisibility(View.VISIBLE);
                    mechanics.setVisibility(View.VISIBLE);

                    txtsurcharge.setVisibility(View.GONE);
                    surcharge.setVisibility(View.GONE);
                    txtratert.setVisibility(View.GONE);
                    ratert.setVisibility(View.GONE);
                    // Rebuilds the podpol dropdown from the import POL names.
                    reloadData("import");

                }

            }
        });

        rdexport.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (rdexport.isChecked()){
                    txtinfo.setText("*You can Screenshoot this booking for reference");
                    txtpodpol.setText("JKT TO POD NAME");
                    // Clears the export rate fields and the port so no import values carry over,
                    // then rebuilds the dropdown from the export POD names.
                    podpol.setText("");
                    rateinuse.setText("");
                    ratert.setText("");
                    surcharge.setText("");

                    txtblfee.setVisibility(View.GONE);
                    blfee.setVisibility(View.GONE);

                    txtcfsfee.setVisibility(View.GONE);
                    cfsfee.setVisibility(View.GONE);
                    txtmechanics.setVisibility(View.GONE);
                    mechanics.setVisibility(View.GONE);


                    txtsurcharge.setVisibility(View.VISIBLE);
                    surcharge.setVisibility(View.VISIBLE);
                    txtratert.setVisibility(View.VISIBLE);
                    ratert.setVisibility(View.VISIBLE);
                    reloadData("export");
                }
            }
        });


        // The button turns gold only while both boxes are ticked and dark gray otherwise. On API
        // 23 and up ContextCompat.getDrawable is used, and older devices use
        // Resources.getDrawable. The click handler on btn_booking checks the same condition, so
        // the colour is only a visual cue.
        chkbox1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if(chkbox1.isChecked() && chkbox2.isChecked()){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        btn_booking.setBackground(ContextCompat.getDrawable(ActivityBooking.this, R.color.colorGold));
                    } else {
                        btn_booking.setBackground(getResources().getDrawable(R.color.colorGold));
                    }

                }else{
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        btn_booking.setBackground(ContextCompat.getDrawable(ActivityBooking.this, R.color.colorGrayDark));
                    } else {
                        btn_booking.setBackground(getResources().getDrawable(R.color.colorGrayDark));
                    }
                }
            }
        });


        // Applies the same rule as chkbox1, so ticking the boxes in either order gives the same
        // colour.
        chkbox2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if(chkbox1.isChecked() && chkbox2.isChecked()){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        btn_booking.setBackground(ContextCompat.getDrawable(ActivityBooking.this, R.color.colorGold));
                    } else {
                        btn_booking.setBackground(getResources().getDrawable(R.color.colorGold));
                    }

                }else{
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        btn_booking.setBackground(ContextCompat.getDrawable(ActivityBooking.this, R.color.colorGrayDark));
                    } else {
                        btn_booking.setBackground(getResources().getDrawable(R.color.colorGrayDark));
                    }
                }


            }
        });




        btn_booking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap with either box unticked is ignored with no message.
                if (!chkbox1.isChecked() || !chkbox2.isChecked()){
                    return;
                }else {
                    // Fields are checked from top to bottom, and only the first empty one gets a
                    // dialog. Consignee is not checked and may be sent empty.
                    if (shippercompany.getText().length()<1){
                        Utility.showDialog(ActivityBooking.this,"Information","Shipper Company cannot be empty !");
                    }else if (email.getText().length()<1){
                        Utility.showDialog(ActivityBooking.this,"Information","Email cannot be empty !");
                    }else if (phone.getText().length()<1){
                        Utility.showDialog(ActivityBooking.this,"Information","Phone cannot be empty !");
                    }else if (pic.getText().length()<1){
                        Utility.showDialog(ActivityBooking.this,"Information","PIC cannot be empty !");
                    }else if (mobile.getText().length()<1){
                        Utility.showDialog(ActivityBooking.this,"Information","Mobile cannot be empty !");
                    }else if (podpol.getText().length()<1){
                        Utility.showDialog(ActivityBooking.this,"Information","POD/POL cannot be empty !");
                    } else if (cargodetail.getText().length()<1){
                        Utility.showDialog(ActivityBooking.this,"Information","Cargo Detail cannot be empty !");
                    } else if (cbm.getText().length()<1){
                        Utility.showDialog(ActivityBooking.this,"Information","VOL CBM cannot be empty !");
                    } else if (gw.getText().length()<1){
                        Utility.showDialog(ActivityBooking.this,"Information","VOL GW cannot be empty !");
                    }
                    else {
                        try {
                            // PostBooking only queues the request, and the result arrives later in
                            // its Volley listeners, which dismiss the progress dialog.
                            PostBooking();
                            progressDialog.show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        });


        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blanking both keys makes the next opening of this screen a new, empty booking,
                // because onCreate decides what to load from these two keys.
                Utility.putPreference(ActivityBooking.this,"POLPOD","");
                Utility.putPreference(ActivityBooking.this,"BOOKINGHISTORY","");
                ActivityBooking.super.onBackPressed();
            }
        });


        // The list must be filled before the adapter below is built from it, so the spinner starts
        // with these entries.
        gettypefreight();

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, typefreightarray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        typefreight.setAdapter(adapter);

        typefreight.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {

                ((TextView) view).setTextColor(getResources().getColor(R.color.white));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });


        // Only text longer than 2 characters counts as data. The empty string written on exit
        // (length 0) or "{}" (length 2) falls through to blank podpol and rateinuse.
        if (Utility.getStringPreference(ActivityBooking.this,"POLPOD") != null){
            if (Utility.getStringPreference(ActivityBooking.this,"POLPOD").length()>2){
                getdataadd(Utility.getStringPreference(ActivityBooking.this,"POLPOD"));
            }else{
                podpol.setText("");
                rateinuse.setText("");
            }
        }

        // A guest can only press OK, which clears both keys and leaves the screen.
        if (Utility.getBooleanPreference(this,"ISGUEST")){
            Utility.okDialog(this, "Information", "Login Required !", new Utility.OkListener() {
                @Override
                public void onOk() {
                    Utility.putPreference(ActivityBooking.this,"BOOKINGHISTORY","");
                    Utility.putPreference(ActivityBooking.this,"POLPOD","");
                    ActivityBooking.super.onBackPressed();
                }
            });

        }

        // The history is loaded after any POLPOD prefill, so its values overwrite the prefilled
        // ones.
        if (Utility.getStringPreference(ActivityBooking.this,"BOOKINGHISTORY") != null) {
            if (Utility.getStringPreference(ActivityBooking.this, "BOOKINGHISTORY").length()>2){
                getdatahistory(Utility.getStringPreference(ActivityBooking.this, "BOOKINGHISTORY"));

            }
        }

        // The port lists are loaded before this last reloadData so the dropdown has entries. Any
        // reloadData fired earlier by setChecked in getdataadd ran with empty lists and is
        // replaced here. In history mode the call does nothing.
        GetDatDestinationOffline();
        if (rdexport.isChecked()) {
            reloadData("export");
        }else {
            reloadData("import");
        }
    }

    /**
     * Opens the WhatsApp send address through ACTION_VIEW, using the number stored under WA and
     * the text under MESSAGEWA, with whatever app handles that address.
     */
    private void openWhatsApp() {
        String phone= Utility.getStringPreference(this,"WA");
        String message= Utility.getStringPreference(this,"MESSAGEWA");
        Uri uri = Uri.parse("https://api.whatsapp.com/send?phone=" + phone + "&text=" + message);
        Intent whatsappIntent = new Intent(Intent.ACTION_VIEW,uri);
        startActivity(whatsappIntent);
    }

    /**
     * Offers an email compose through a chooser, with the recipient from EMAIL, the subject from
     * SUBJECTEMAIL and the body from MESSAGEEMAIL turned from HTML into styled text. Any exception
     * shows up as a toast from the click handler.
     */
    private void sendemailtrial() {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType("text/html"); // Set type to HTML
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{Utility.getStringPreference(this,"EMAIL")});
        email.putExtra(Intent.EXTRA_SUBJECT, Utility.getStringPreference(this,"SUBJECTEMAIL"));
        email.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(Utility.getStringPreference(this,"MESSAGEEMAIL")));
        startActivity(Intent.createChooser(email, "Send Email"));
    }

    /**
     * Does the same cleanup as btn_back, so the system back key and the on-screen button leave the
     * same preference state.
     */
    @Override
    public void onBackPressed() {
        Utility.putPreference(ActivityBooking.this,"POLPOD","");
        Utility.putPreference(ActivityBooking.this,"BOOKINGHISTORY","");
        super.onBackPressed();
    }

    /**
     * Fills the form from one saved booking's JSON, then locks it against editing and
     * resubmission.
     */
    public void getdatahistory(String data){
        try {
            JSONObject jsonObject = new JSONObject(data);
            // The comparison ignores case, so the lowercase "import" sent by PostBooking matches.
            // Any other value is treated as export.
            if (jsonObject.getString("TypeBooking").equalsIgnoreCase("IMPORT")){
                rdimport.setChecked(true);
                rdexport.setChecked(false);
            }else{
                rdimport.setChecked(false);
                rdexport.setChecked(true);
            }

            // Setting the radio above may have run its listener, which blanks fee and port fields,
            // so writing them afterwards keeps the saved values.
            blfee.setText(jsonObject.getString("BLFEE"));
            cfsfee.setText(jsonObject.getString("CFSFEE"));
            mechanics.setText(jsonObject.getString("MECHANICS"));
            surcharge.setText(jsonObject.getString("SURCHARGE"));
            ratert.setText(jsonObject.getString("RATERT"));

            linearreference.setVisibility(View.VISIBLE);
            reference.setText(jsonObject.getString("BookingReference"));
            podpol.setText(jsonObject.getString("PODPOL"));
            // Set here so the reloadData call at the end of onCreate does nothing and the port
            // stays fixed.
            history=true;
            rateinuse.setText(jsonObject.getString("RateInUse"));
            // Each filled EditText is made read-only right after it gets its value.
            Utility.setEditTextReadOnly(rateinuse);
            shippercompany.setText(jsonObject.getString("ShipperCompany"));
            Utility.setEditTextReadOnly(shippercompany);
            email.setText(jsonObject.getString("Email"));
            Utility.setEditTextReadOnly(email);
            phone.setText(jsonObject.getString("Phone"));
            Utility.setEditTextReadOnly(phone);
            pic.setText(jsonObject.getString("PIC"));
            Utility.setEditTextReadOnly(pic);
            mobile.setText(jsonObject.getString("Mobile"));
            Utility.setEditTextReadOnly(mobile);
            cargodetail.setText(jsonObject.getString("CargoDetail"));
            Utility.setEditTextReadOnly(cargodetail);
            cbm.setText(jsonObject.getString("VOLCBM"));
            Utility.setEditTextReadOnly(cbm);
            gw.setText(jsonObject.getString("VOLGW"));
            Utility.setEditTextReadOnly(gw);

            // Hiding the checkboxes and the booking button removes every way to submit, and the
            // radios stop taking taps so the direction cannot change.
            chkbox1.setVisibility(View.GONE);
            chkbox2.setVisibility(View.GONE);
            btn_booking.setVisibility(View.GONE);

            rdexport.setClickable(false);
            rdexport.setFocusable(false);
            rdimport.setClickable(false);
            rdimport.setFocusable(false);




        } catch (JSONException e) {
            // A missing key throws JSONException partway through, and every step after it is
            // skipped. The form can then be partly filled and left editable.
            e.printStackTrace();
        }
    }

    /**
     * Prefills a new booking from the POLPOD JSON. A TYPE of "IMPORT" in any case fills the import
     * fees, and anything else fills the export fees.
     */
    public void getdataadd(String data){
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.getString("TYPE").equalsIgnoreCase("IMPORT")){
                rdimport.setChecked(true);
                rdexport.setChecked(false);
                cfsfee.setText(jsonObject.getString("CFS"));
                blfee.setText(jsonObject.getString("BL"));
                mechanics.setText(jsonObject.getString("Mechanics"));
            }else {
                rdimport.setChecked(false);
                rdexport.setChecked(true);
                ratert.setText(jsonObject.getString("RT"));
                surcharge.setText(jsonObject.getString("Surcharge"));
            }

            podpol.setText(jsonObject.getString("POLPOD"));
            // The CBM key holds the rate shown in rateinuse.
            rateinuse.setText(jsonObject.getString("CBM"));



        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the port dropdown for the given direction. "export" uses podlist with Dataexport, and
     * any other value uses pollist with Dataimport. It also sets podpol's click handler to open
     * the dropdown.
     */
    public  void reloadData(String type){

        // a booking loaded from history stays read-only
        if (!history){

            Log.e("type reload:",type);

            if (type.equals("export")){

                Log.e("branch 2:",podlist.toString());
                // Each call copies the names into a fresh list for the new dialog.
                List<String> items = new ArrayList<String>();
                for (String item : podlist) {
                    Log.e("branch 2:",item);

                    items.add(item);
                }
                dropdownDialog = new CustomDropdownDialog(this, items, 1);
                dropdownDialog.setOnItemClickListener(new CustomDropdownDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(String selectedItem) {
                        podpol.setText(selectedItem);
                        // A pick fills podpol and then searches the export table for that port's
                        // rates.
                        filterdata(selectedItem,Dataexport);
                    }
                });

                // The click handler is replaced on every call, so only the newest direction's
                // dropdown opens.
                podpol.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dropdownDialog.show();
                    }
                });

            }else{

                Log.e("branch :",pollist.toString());
                List<String> items = new ArrayList<String>();
                for (String item : pollist) {
                    Log.e("branch :",item);

                    items.add(item);
                }
                dropdownDialog = new CustomDropdownDialog(this, items, 1);
                dropdownDialog.setOnItemClickListener(new CustomDropdownDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(String selectedItem) {
                        podpol.setText(selectedItem);
                        // A pick fills podpol and then searches the import table for that port's
                        // rates.
                        filterdata(selectedItem,Dataimport);
                    }
                });

                podpol.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dropdownDialog.show();
                    }
                });
            }

        }

    }


    /**
     * Parses the TYPEFREIGHT array and adds each entry's Type. If the preference is missing or not
     * valid JSON, the exception is caught and the list keeps whatever was added before the
     * failure.
     */
    public void gettypefreight(){
        try {
            String dataisi = Utility.getStringPreference(ActivityBooking.this, "TYPEFREIGHT");
            JSONArray jsonArray = new JSONArray(dataisi);

            for (int i=0;i<jsonArray.length();i++){
                JSONObject job = jsonArray.getJSONObject(i);

                typefreightarray.add(job.getString("Type"));

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares country exactly against POD when export is checked at call time, or against POL
     * otherwise. Every match overwrites the fields, so the last one wins: rows for port A with
     * RATE 10 and then RATE 12 leave 12. With no match, the fields stay as they were.
     */
    public void filterdata(String country,String offline){
        try {
            JSONArray jsonArray = new JSONArray(offline);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String desiredCountry = (rdexport.isChecked()? jsonObject.getString("POD") : jsonObject.getString("POL"));

                if (desiredCountry.equals(country)){
                    Log.d("desiredCountry",jsonObject.toString());

                    if (rdexport.isChecked()) {

                        rateinuse.setText(jsonObject.getString("RATE"));
                        ratert.setText(jsonObject.getString("RT"));
                        surcharge.setText(jsonObject.getString("Surcharge"));

                    }else{

                        rateinuse.setText(jsonObject.getString("RATE"));
                        mechanics.setText(jsonObject.getString("Mechanics"));
                        cfsfee.setText(jsonObject.getString("CFS"));
                        // The import table's DOC value is shown as the BL fee.
                        blfee.setText(jsonObject.getString("DOC"));
                    }

                }


            }

        } catch (Exception e) {

            e.printStackTrace();
        }

    }


    /**
     * Turns the form into JSON and posts it to the BookingCreate endpoint. The JSONException it
     * declares can come from the put calls.
     */
    public void PostBooking() throws JSONException {
        JSONObject postparam = new JSONObject();
        // TypeBooking is sent in lowercase, and getdatahistory compares it ignoring case.
        String type=(rdimport.isChecked()?"import":"export");

        // Reads the freight type by the spinner's selected position in the list the adapter was
        // built from.
        postparam.put("TypeFreight", typefreightarray.get(typefreight.getSelectedItemPosition()));
        postparam.put("TypeBooking", type);
        postparam.put("ShipperCompany", shippercompany.getText().toString());
        postparam.put("Email", email.getText().toString());
        postparam.put("Phone", phone.getText().toString());
        postparam.put("PIC", pic.getText().toString());
        postparam.put("Mobile", mobile.getText().toString());
        postparam.put("Consignee", consignee.getText().toString());
        postparam.put("PODPOL", podpol.getText().toString());
        postparam.put("CargoDetail", cargodetail.getText().toString());
        postparam.put("VOLCBM", cbm.getText().toString());
        postparam.put("VOLGW", gw.getText().toString());
        postparam.put("RATE", rateinuse.getText().toString());

        // The body text is fixed here, so edits made while the request is queued are not sent.
        final String requestBody = postparam.toString();
        try {

            // The endpoint is the base URL from Utility.getUrl with BookingCreate appended.
            StringRequest postRequest = new StringRequest(Request.Method.POST, Utility.getUrl(this) + "BookingCreate",
                    new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response) {
                            // response
                            Log.e("Response Notification", "" + response);
                            progressDialog.dismiss();

                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // If Ok is true, Data holds the booking reference shown on the
                                // success layout; if false, Message is shown. A reply that is not
                                // JSON or lacks a key shows the exception message instead.
                                if (jsonObject.getBoolean("Ok")){
                                    reffno.setText(jsonObject.getString("Data"));
                                    mainlayout.setVisibility(View.GONE);
                                    layoutsuccess.setVisibility(View.VISIBLE);
                                }else{
                                    Utility.showDialog(ActivityBooking.this,"Information",jsonObject.getString("Message"));
                                }
                            } catch (Exception e) {
                                Utility.showDialog(ActivityBooking.this,"Information",e.getMessage());
                            }

                        }
                    },
                    new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            // Runs on network or HTTP failure. It shows the error text and then
                            // dismisses the progress dialog.
                            Utility.showDialog(ActivityBooking.this,"Error",error.toString());
                            error.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }
            )
            {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();

                    // The token is read from TOKENAKSES when Volley builds the headers, not when
                    // the request object is created.
                    headers.put("Authorization", "Bearer " + Utility.getStringPreference(ActivityBooking.this, "TOKENAKSES"));
                    return headers;
                }

                @Override
                public String getBodyContentType()
                {
                    // Declares the UTF-8 JSON body that getBody produces.
                    return "application/json; charset=utf-8";
                }

                @Override
                public byte[] getBody() throws AuthFailureError
                {
                    try
                    {
                        Log.e("body",requestBody);
                        // Every Java platform must support UTF-8, so the catch branch returns null
                        // only if getBytes fails anyway.
                        return requestBody == null ? null : requestBody.getBytes("utf-8");
                    }
                    catch (UnsupportedEncodingException uee)
                    {
                        VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                        return null;
                    }
                }
            };

            // Volley delivers responses on the main thread, so the listeners above can update
            // views directly.
            Utility.addRequestQueue(ActivityBooking.this,postRequest);
            progressDialog.dismiss();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Tag", "masuk");
            progressDialog.dismiss();
        }

    }


    /**
     * Adds the POD name of each DATAEXPORT row to podlist, then the POL name of each DATAIMPORT
     * row to pollist. Both run in one try, so a failure on the export data leaves Dataimport unset
     * and pollist empty. The lists are appended to without clearing, so this is meant to run once
     * per activity.
     */
    public void GetDatDestinationOffline() {
        try {
            JSONArray jsonArray = new JSONArray(Utility.getStringPreference(ActivityBooking.this, "DATAEXPORT"));

            // The raw text is stored only after it has parsed as an array, so filterdata is given
            // parseable JSON.
            Dataexport=Utility.getStringPreference(ActivityBooking.this, "DATAEXPORT");

            for (int i=0;i<jsonArray.length();i++){
                JSONObject job = jsonArray.getJSONObject(i);

                podlist.add(job.getString("POD"));
            }

            JSONArray jsonArray2 = new JSONArray(Utility.getStringPreference(ActivityBooking.this, "DATAIMPORT"));

            // Stored after a successful parse, the same as Dataexport, and passed to filterdata
            // for import picks.
            Dataimport=Utility.getStringPreference(ActivityBooking.this, "DATAIMPORT");

            for (int i=0;i<jsonArray2.length();i++){
                JSONObject job = jsonArray2.getJSONObject(i);

                pollist.add(job.getString("POL"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    }
