/*
 * Signs the user in and loads startup data. onCreate wires the buttons and replays any credentials
 * saved in preferences through onSubmitLogin. It then fetches rates and branches when online, or,
 * when offline with no cached export data, shows a dialog that closes the screen. onSubmitLogin
 * posts the credentials as JSON; on an "Ok" reply it saves the profile and token to preferences
 * and opens ActivityMenu, and GetDataDestination and GetData later read that token for their
 * Authorization header. Every request finishes asynchronously through Utility.addRequestQueue, and
 * all of them share one progress dialog that their callbacks dismiss.
 */
package com.syvalor;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.syvalor.utility.Utility;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityLogin extends AppCompatActivity {
    EditText userid;
    EditText password;
    Button btn_register;
    Button btn_masuk ;
    Button btn_guest ;
    TextView btnforgotpassword;

    /**
     * Not cancelable and shared by the login and data requests; whichever callback answers first
     * dismisses it, even while other requests are still running.
     */
    ProgressDialog progressDialog;
    Context context;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        userid = findViewById(R.id.userId);
        password = findViewById(R.id.password);
        btn_register = findViewById(R.id.btn_register);
        btnforgotpassword = findViewById(R.id.btnforgotpassword);
        btn_masuk = findViewById(R.id.btn_masuk);
        btn_guest = findViewById(R.id.btn_guest);
        // Set before the dialog is built because the ProgressDialog and the anonymous listeners
        // below use this context.
        context = this;
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");

        // Asked for with request code 1 only when not yet granted; the flow below goes on without
        // waiting for the answer.
        String[] permissions = new String[] { Manifest.permission.INTERNET };
        if(!hasPermissions(this, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, 1);
        }

        // A snapshot of connectivity at creation time; it is written again only when this screen
        // or ActivityMenu is created.
        Utility.putPreference(getApplicationContext(),"HASCONNECTION", isNetworkAvailable());

        btn_guest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Written before ActivityMenu starts because that screen reads ISGUEST in its
                // onCreate; this screen is not finished, so back returns here.
                Utility.putPreference(ActivityLogin.this,"ISGUEST",true);
                Intent i = new Intent(ActivityLogin.this, ActivityMenu.class);
                startActivity(i);
            }
        });

        btn_masuk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared before validation so that a successful login opens the menu in member
                // mode.
                Utility.putPreference(ActivityLogin.this,"ISGUEST",false);
                // Only emptiness is checked; a single space has length 1 and passes.
                if(userid.getText().toString().length()<1)
                {
                    Utility.info(context, "Kolom Email/Nama Wajib Diisi !!");
                    return;
                }
                if(password.getText().toString().length()<1)
                {
                    Utility.info(context, "Kolom Password Wajib Diisi !!");
                    return;
                }
               else{
                    try {
                        // onSubmitLogin dismisses the dialog itself after queuing, so the dialog
                        // has to be shown after the call returns; the response or error callback
                        // then hides it.
                        onSubmitLogin(userid.getText().toString(), password.getText().toString());

                        progressDialog.show();
                    } catch (JSONException e) {
                        Utility.info(context,e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
        });

        btnforgotpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ActivityLogin.this, ActivityForgotpassword.class);
                startActivity(i);
            }
        });

        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ActivityLogin.this, ActivityRegis.class);
                startActivity(i);
            }
        });

        // These values were saved by onSubmitLogin before the server answered, and they are
        // cleared there only when the server refuses them.
        String getusername = Utility.getStringPreference(context,"UserID");
        String getpassword = Utility.getStringPreference(context,"Password");

        if(getusername!=null)
        {
            Log.e("username",getusername);
            // Reached only with a stored user id; the password may still be null and is sent as
            // is.
            if(getusername!=null||getpassword!=null)
            {
                try {
                    onSubmitLogin(getusername, getpassword);
                } catch (JSONException e) {
                    Utility.info(context,e.getMessage());
                    e.printStackTrace();
                }

                progressDialog.show();
            }
        }

        // String.valueOf turns a null preference into "null", which has 4 characters and is under
        // 5, so missing export data counts as no local data.
        if(!isNetworkAvailable()&&String.valueOf(Utility.getStringPreference(this, "DATAEXPORT")).length()<5)

        {
            Utility.okDialog(
                    this,
                    "Information",
                    "You Have No Connection and Local Data",
                    new Utility.OkListener() {
                        @Override
                        public void onOk() {
                            // Closes the login screen once the user acknowledges the dialog.
                            onBackPressed();
                            finish();
                        }
                    });
        }
        // Offline with local data, nothing is fetched and the cached rates are used.
        else if(isNetworkAvailable()){
            // The three GETs run in parallel with any auto-login above, so each one sends whatever
            // token is stored when its headers are built, which may be from an earlier session.
            GetDataDestination("export");
            GetDataDestination("import");
            GetData();
            progressDialog.show();
        }
    }

    /**
     * Returns false at the first permission that is not granted; it returns true for an empty list
     * or when either argument is null.
     */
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

    private void onSubmitLogin(final String username, final String pass) throws JSONException {
        JSONObject jsonbody = new JSONObject();

        jsonbody.put("username", username);
        jsonbody.put("password", pass);

        final String strBody = jsonbody.toString();

        // Stored before the reply so that the next start can replay them; a network error leaves
        // them in place, and only a refusal clears them.
        Utility.putPreference(context, "UserID", username);
        Utility.putPreference(context, "Password", pass);

        try {
            StringRequest sr = new StringRequest(Request.Method.POST, Utility.getUrl(context) + "LoginGet", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressDialog.dismiss();
                    try {
                        JSONObject respObj = new JSONObject(response);


                        // If "Ok" is missing or not a boolean, the JSONException is caught below
                        // and the user stays on this screen with the dialog already dismissed.
                        if (respObj.getBoolean("Ok")) {
                            // Set before Data is parsed, so a later missing field leaves Islogin
                            // true and the earlier fields saved, but no navigation happens.
                            Utility.putPreference(context, "Islogin", true);
                            // Data holds a JSON array as a string and only element 0 is read; for
                            // example, "[{\"Name\":\"A\",...}]" stores NAME as "A".
                            JSONArray jsonArray = new JSONArray(respObj.getString("Data"));

                            Utility.putPreference(getApplicationContext(),"NAME",jsonArray.getJSONObject(0).getString("Name"));
                            Log.e("Name ",""+jsonArray.getJSONObject(0).getString("Name"));

                            // This token becomes the Bearer value sent by GetDataDestination and
                            // GetData.
                            Utility.putPreference(getApplicationContext(),"TOKENAKSES",jsonArray.getJSONObject(0).getString("Token"));

                            Utility.putPreference(getApplicationContext(),"TYPEFREIGHT",jsonArray.getJSONObject(0).getString("TypeFreight"));

                            Utility.putPreference(ActivityLogin.this,"WA",jsonArray.getJSONObject(0).getString("WA"));
                            Utility.putPreference(ActivityLogin.this,"EMAIL",jsonArray.getJSONObject(0).getString("EMAIL"));
                            Utility.putPreference(ActivityLogin.this,"MESSAGEWA",jsonArray.getJSONObject(0).getString("MESSAGEWA"));
                            Utility.putPreference(ActivityLogin.this,"MESSAGEEMAIL",jsonArray.getJSONObject(0).getString("MESSAGEEMAIL"));
                            Utility.putPreference(ActivityLogin.this,"SUBJECTEMAIL",jsonArray.getJSONObject(0).getString("SUBJECTEMAIL"));
                            // The fields are cleared and finish removes this screen, so back from
                            // the menu does not return to a filled form.
                            password.setText("");
                            userid.setText("");

                            Intent i = new Intent(ActivityLogin.this,ActivityMenu.class);
                            startActivity(i);

                            finish();
                        } else {
                            // Refused credentials are dropped, so the next start does not send them again.
                            Utility.putPreference(context, "UserID", null);
                            Utility.putPreference(context, "Password", null);
                            Utility.showDialog(context, "Information", respObj.getString("Message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Shows the Volley error text; the saved credentials stay, so the next start
                    // tries again.
                    Utility.showDialog(context, "Error", error.toString());
                    error.printStackTrace();
                    progressDialog.dismiss();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // The login request sends no Authorization header.
                    Map<String, String> headers = new HashMap<>();
                    return headers;
                }



                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        // Sends the JSON built above as UTF-8, for example
                        // {"username":"u","password":"p"}.
                        return strBody == null ? null : strBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", strBody, "utf-8");
                        return null;
                    }
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

            };
            Utility.addRequestQueue(context, sr);
            // Runs right after queuing while the request is still pending; the show in the click
            // handler and in onCreate comes after this.
            progressDialog.dismiss();

        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("Tag", "masuk");
            progressDialog.dismiss();
        }

    }
    /**
     * Reports true only when an active network exists and reports itself connected; a null
     * ConnectivityManager counts as offline.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm != null ? cm.getActiveNetworkInfo() : null;
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Fetches LCLRates for type; "export" is cached under DATAEXPORT and any other value under
     * DATAIMPORT.
     */
    public void GetDataDestination(final String type) {
        try {

            StringRequest sr = new StringRequest(Request.Method.GET, Utility.getUrl(this) + "LCLRates?Type="+type, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("Response Notification", "" + response);

                    progressDialog.dismiss();
                    try {

                        JSONObject respObj = new JSONObject(response);

                        // only stored when "Data" parses as an array
                        new JSONArray(respObj.getString("Data"));

                        if(type.equals("export"))
                        {
                            // Stored as the raw array string; the length check in onCreate uses
                            // this value on the next start.
                            Utility.putPreference(ActivityLogin.this, "DATAEXPORT", respObj.getString("Data"));
                        }
                        else{
                            Utility.putPreference(ActivityLogin.this, "DATAIMPORT", respObj.getString("Data"));

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Utility.showDialog(ActivityLogin.this, "Error", error.toString());
                    error.printStackTrace();
                    progressDialog.dismiss();
                }
            }){
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    // Read when Volley builds the headers; with no token stored, the concatenation
                    // yields "Bearer null".
                    params.put("Authorization", "Bearer " + Utility.getStringPreference(ActivityLogin.this, "TOKENAKSES"));
                    return params;
                }
            };
            Utility.addRequestQueue(this, sr);
            progressDialog.dismiss();

        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("Tag", "masuk");
            progressDialog.dismiss();
        }

    }
    /**
     * Fetches Branch and caches its Data string under DATABRANCH without the array check used in
     * GetDataDestination; if Data is missing, the exception is logged and nothing is stored.
     */
    public void GetData() {
        try {

            StringRequest sr = new StringRequest(Request.Method.GET, Utility.getUrl(this) + "Branch", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("Response Notification", "" + response);

                    progressDialog.dismiss();
                    try {

                        JSONObject respObj = new JSONObject(response);

                        // Overwrites any earlier DATABRANCH only on a reply that parses and
                        // contains Data.
                        Utility.putPreference(ActivityLogin.this, "DATABRANCH", respObj.getString("Data"));


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Utility.showDialog(ActivityLogin.this, "Error", error.toString());
                    error.printStackTrace();
                    progressDialog.dismiss();
                }
            }){
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Authorization", "Bearer " + Utility.getStringPreference(ActivityLogin.this, "TOKENAKSES"));
                    return params;
                }
            };
            Utility.addRequestQueue(this, sr);
            progressDialog.dismiss();

        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("Tag", "masuk");
            progressDialog.dismiss();
        }

    }

}
