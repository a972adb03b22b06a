/*
 * Confirmation dialog for selling one coin deposit. A tap on yes runs sendCoinSellRequest. That
 * method records the current time through the caller's editor, builds a transaction code, and
 * POSTs the deposit id, user id and code through the shared request queue. Either button closes
 * this dialog at once. The reply is handled through the host activity c: on success it shows the
 * server's msg and starts HomeActivity; on failure it shows a toast and recreates the activity.
 */
package com.solbetor.application;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomDialogClass extends Dialog implements android.view.View.OnClickListener {

    /**
     * Context for the progress dialog, the toasts, the request queue and the HomeActivity intent.
     */
    public Activity c;
    public Dialog d;
    public Button yes, no;
    String userId;
    String sellCoinDepositId;
    /**
     * Supplied by the caller. This class only writes sellCoinTime through it.
     */
    SharedPreferences.Editor editor;

    ProgressDialog progressDialog;

    String sellCoinurl= Constants.BASE_URL + Constants.SELL_COIN;

    /**
     * Each character of the code is drawn by a uniform random index into this string.
     */
    private String AlPHA_NUMARIC_STRING = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrestuvwxyz0123456789";

    public CustomDialogClass(Activity a, String userId, String sellCoinDepositId,SharedPreferences.Editor editor) {
        super(a);
        this.c = a;
        this.userId=userId;
        this.sellCoinDepositId=sellCoinDepositId;
        this.editor=editor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);
        yes = (Button) findViewById(R.id.btn_yes);
        no = (Button) findViewById(R.id.btn_no);
        // A separate window built on the activity, so dismissing this dialog does not hide it.
        progressDialog = new ProgressDialog(c);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        yes.setOnClickListener(this);
        no.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_yes:
                sendCoinSellRequest();
                break;
            // There is no break here, so control falls into default and then reaches the dismiss()
            // below. A second dismiss on a dialog no longer showing has no effect.
            case R.id.btn_no:
                dismiss();
            default:
                break;
        }
        // Runs for every click, so yes also closes the dialog right after the request is queued.
        dismiss();
    }

    private void sendCoinSellRequest() {

        progressDialog.show();
        // Written before the request is sent, so the time is stored even if the sale later fails.
        editor.putString("sellCoinTime", String.valueOf(System.currentTimeMillis()));
        // commit writes synchronously on the calling thread, unlike apply.
        editor.commit();
        // Declared final so getParams in the anonymous subclass can capture it.
        final String sellCoinTransactionId = getRandomString();
        StringRequest sellCoinRequest=new StringRequest(Request.Method.POST, sellCoinurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try{
                    JSONObject jsonObject=new JSONObject(response);
                    Toast.makeText(c,jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
                    c.startActivity(new Intent(c,HomeActivity.class));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(c, "Can't Connect to server Please Try again!", Toast.LENGTH_SHORT).show();
                // Restarts the host activity, discarding its current state.
                c.recreate();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params=new HashMap<>();
                params.put("depositId",sellCoinDepositId);
                params.put("user_id",userId);
                params.put("txnCode", sellCoinTransactionId);
                return params;
            }
        };
        // A 20000 ms timeout with zero retries, so Volley sends this POST at most once, and a slow
        // server produces a timeout error rather than a resend.
        sellCoinRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MySingleton.getInstance(c).addToRequestQueue(sellCoinRequest);

    }


    // builds a transaction code from 8 random characters followed by the current time
    private String getRandomString() {
        StringBuilder builder = new StringBuilder();
        SecureRandom random = new SecureRandom();
        int count = 8;
        // count-- tests the old value, so the loop runs for counts 8 down to 1, exactly eight
        // times.
        while (count-- != 0) {
            int character = random.nextInt(AlPHA_NUMARIC_STRING.length());
            builder.append(AlPHA_NUMARIC_STRING.charAt(character));
        }
        Log.d("RANDOM_STRING",builder.toString()+String.valueOf(System.currentTimeMillis()));
        // currentTimeMillis is read again here, so the logged and returned times can differ. With
        // a 13-digit time, the code is 8 + 13 = 21 characters.
        return builder.toString()+String.valueOf(System.currentTimeMillis());
    }
}
