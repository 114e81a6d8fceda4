/*
 * Sends a password-reset request for the typed email address and reports the server's answer. The
 * send button checks the field, calls ForgotPassword and then shows a blocking dialog.
 * ForgotPassword builds the JSON body {"Email": ...} and queues a Volley POST to the
 * ForgotPassword endpoint without an Authorization header. If the response's Ok flag is true, the
 * user confirms a message and the screen closes; otherwise the server's Message is shown. Both the
 * response callback and the error callback dismiss the progress dialog.
 */
package com.syvalor;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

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

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityForgotpassword extends AppCompatActivity {

    Button btn_send;
    EditText email;
    TextView btnback;

    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgotpassword);
        btn_send=findViewById(R.id.btn_send);
        email=findViewById(R.id.email);
        btnback=findViewById(R.id.btnback);

        // Not cancelable, so the user cannot dismiss it while the request is pending; only the
        // callbacks close it.
        progressDialog=new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");

        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen the same way the back button does.
                ActivityForgotpassword.super.onBackPressed();
            }
        });
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs at least two characters, so an empty or one-character field shows the
                // information dialog. The format is not checked, so a value like "ab" is sent.
                if(email.getText().length()>1){
                    try {
                        ForgotPassword(email.getText().toString());
                        // ForgotPassword dismisses the dialog before it is shown, so it stays up
                        // until a callback dismisses it. If building the body throws
                        // JSONException, the dialog is never shown.
                        progressDialog.show();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else{
                    Utility.showDialog(ActivityForgotpassword.this,"Information","Email Cannot Be Empty !");
                }

            }
        });
    }

    /**
     * JSONException can only come from building the body; network failures arrive on the error
     * listener.
     */
    public void ForgotPassword(String email) throws JSONException {
        JSONObject jo=new JSONObject();
        jo.put("Email",email);

        // Serialized once and made final so the anonymous request can read it in getBody.
        final String strBody=jo.toString();


        try {
            StringRequest postRequest = new StringRequest(Request.Method.POST, Utility.getUrl(ActivityForgotpassword.this) + "ForgotPassword",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {


                            Log.e("Response Notification", "" + response);

                            progressDialog.dismiss();
                            try {

                                JSONObject parentObject = new JSONObject(response);

                                // getBoolean throws if Ok is missing or is not a boolean. The
                                // catch below only prints the error, so the user sees the dialog
                                // close with no message.
                                if(parentObject.getBoolean("Ok")){
                                    Utility.okDialog(ActivityForgotpassword.this, "Information", "Your Password Has Been Sent To Your Email", new Utility.OkListener() {
                                        @Override
                                        public void onOk() {
                                            ActivityForgotpassword.super.onBackPressed();
                                        }
                                    });
                                }else{
                                    Utility.showDialog(ActivityForgotpassword.this,"Information",parentObject.getString("Message"));
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Utility.showDialog(ActivityForgotpassword.this,"Error",error.toString());
                            error.printStackTrace();
                            progressDialog.dismiss();

                        }
                    }
            ) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    // An empty map, so this call sends no Authorization header.
                    Map<String, String> headers = new HashMap<String, String>();
                    return headers;

                }

                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        Log.e("body", strBody);
                        // Encodes the JSON as UTF-8 to match the charset declared in
                        // getBodyContentType.
                        return strBody == null ? null : strBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", strBody, "utf-8");
                        return null;
                    }
                }

                @Override
                public String getBodyContentType() {
                    // Tells the server to parse the body as JSON instead of form data.
                    return "application/json; charset=utf-8";
                }
            };

            Utility.addRequestQueue(ActivityForgotpassword.this, postRequest);
            progressDialog.dismiss();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Tag", "masuk");
            progressDialog.dismiss();

        }
    }
}
