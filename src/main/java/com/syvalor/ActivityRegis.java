/*
 * Registration screen that checks a form of first name, last name, email and two password fields,
 * then POSTs them as a JSON body through Volley to the server's RegisAccount endpoint. onCreate
 * binds the views and wires three buttons: both back controls call onBackPressed, and the register
 * button calls onSubmitRegis only after every check passes. onSubmitRegis returns as soon as the
 * request is queued, so the outcome arrives later through the response or error listener. On a
 * reply whose "Ok" flag is true, the form layout is hidden and the success layout shown; otherwise
 * the reply's "Message" appears in a dialog.
 */
package com.syvalor;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public class ActivityRegis extends AppCompatActivity {

    TextView btnback,btnforgotpassword;
    Button btn_register,btn_back;
    EditText firstname,lastname,email,password,retypepassword;
    /**
     * Shared by the register click handler and both request callbacks; it is not cancelable, so
     * the user cannot dismiss it by tapping outside it.
     */
    ProgressDialog progressDialog;
    Context context;
    /**
     * layoutmain holds the form and layoutsuccess the confirmation; they are swapped only when the
     * server reports success.
     */
    LinearLayout layoutsuccess,layoutmain;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regis);
        btnback = findViewById(R.id.btnback);
        btn_register = findViewById(R.id.btn_register);
        btn_back = findViewById(R.id.btn_back);
        firstname = findViewById(R.id.firstname);
        lastname  = findViewById(R.id.lastname);
        email     = findViewById(R.id.email);
        password  = findViewById(R.id.password);
        retypepassword    = findViewById(R.id.retypepassword);
        layoutsuccess = findViewById(R.id.layoutsuccess);
        layoutmain = findViewById(R.id.layoutmain);
        // The activity itself serves as the context for dialogs, the base URL lookup and the
        // request queue.
        context   = this;
        progressDialog    = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in field order and stop at the first empty field, so one tap shows at
                // most one dialog. Only a fully empty field fails; whitespace passes. The two
                // passwords must then match.
                if(firstname.getText().length()<1){
                    Utility.showDialog(ActivityRegis.this,"Information","Kolom First Name Wajib Diisi !!");
                }else if(lastname.getText().length()<1){
                    Utility.showDialog(ActivityRegis.this,"Information","Kolom Last Name Wajib Diisi !!");
                }else if(email.getText().length()<1){
                    Utility.showDialog(ActivityRegis.this,"Information","Kolom Email Wajib Diisi !!");
                }else if(password.getText().length()<1){
                    Utility.showDialog(ActivityRegis.this,"Information","Kolom Password Wajib Diisi !!");
                }else if(retypepassword.getText().length()<1){
                    Utility.showDialog(ActivityRegis.this,"Information","Kolom RE-Type Password Wajib Diisi !!");
                }else if(!password.getText().toString().equals(retypepassword.getText().toString())){
                    Utility.showDialog(ActivityRegis.this,"Information","Password dan RE-Type Password Tidak Sama !!");
                }else{
                    try {
                        // The arguments go in the parameter order of onSubmitRegis (email,
                        // password, firstname, lastname), not the order of the form, so swapping
                        // them would send values under the wrong JSON keys.
                        onSubmitRegis(email.getText().toString(),password.getText().toString(),firstname.getText().toString(),lastname.getText().toString());
                        progressDialog.show();
                    } catch (JSONException e) {
                        Utility.info(context,e.getMessage());
                        e.printStackTrace();
                    }

                }
            }
        });
    }
    private void onSubmitRegis(String email,String password,String firstname,String lastname) throws JSONException
    {
        JSONObject params = new JSONObject();
        params.put("email",email);
        params.put("password",password);
        params.put("firstname",firstname);
        params.put("lastname",lastname);

        // Serialized once here and held in a final local so that the anonymous request's getBody
        // can read it when Volley sends the request.
        final String strBody = params.toString();

        try {
            // "RegisAccount" is appended to the value from Utility.getUrl with no separator, so
            // any slash must already end that base value.
            StringRequest strReq = new StringRequest(Request.Method.POST,Utility.getUrl(context) + "RegisAccount", new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    Log.e("token","" + response);
                    progressDialog.dismiss();
                    try {
                        // The reply must be a JSON object with a boolean "Ok"; non-JSON text or a
                        // missing key throws, is caught below, and leaves the form showing with no
                        // dialog.
                        JSONObject jsonObject = new JSONObject(response);
                        boolean ok = jsonObject.getBoolean("Ok");
                        if(ok){
                            layoutmain.setVisibility(View.GONE);
                            layoutsuccess.setVisibility(View.VISIBLE);
                        }else{
                            // The failure text comes from the server's "Message" field; if that
                            // key is missing, getString throws and the same catch applies.
                            Utility.showDialog(context,"Information",jsonObject.getString("Message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // Volley routes network failures, timeouts and non-2xx statuses here, and the
                    // error's toString text is shown as-is.
                    Utility.showDialog(context,"Error",error.toString());
                    error.printStackTrace();
                    progressDialog.dismiss();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // An empty map adds no headers beyond the ones Volley sets and the content
                    // type below.
                    Map<String, String> headers = new HashMap<>();
                    return headers;
                }
                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        // The bytes are encoded as UTF-8 to match the charset declared in
                        // getBodyContentType; a null result means the request is sent with no
                        // body.
                        return strBody == null ? null : strBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", strBody, "utf-8");
                        return null;
                    }
                }
                @Override
                public String getBodyContentType() {
                    // Overrides StringRequest's default form-encoded content type, so the server
                    // parses the body as JSON.
                    return "application/json; charset=utf-8";
                }
            };
            // Queued through the app's shared helper, and Volley delivers the listener callbacks
            // on the main thread, so they can change views directly.
            Utility.addRequestQueue(context,strReq);
            progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Tag","masuk");
            progressDialog.dismiss();
        }
    }
}
