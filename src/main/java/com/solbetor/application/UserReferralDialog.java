/*
 * Shows a dialog listing the current user's referrals, fetched by a POST that carries the stored
 * user id. onCreate builds the adapter around userRefArray before any data exists.
 * getUserReferralData queues the request and returns that same list at once. The response callback
 * later fills the list and notifies the adapter. Because the adapter and the callback share one
 * list object, the list must be added to in place, not replaced.
 */
package com.solbetor.application;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.balysv.materialripple.MaterialRippleLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserReferralDialog extends Dialog implements android.view.View.OnClickListener {

    /**
     * Context stored by the one-argument constructor; onCreate uses it for the preferences and
     * adapter, and the callbacks use it for the toast and request queue.
     */
    public Context c;
    public MaterialRippleLayout close;
    ProgressBar progressBar;
    String userId;
    SharedPreferences preferences;
    RecyclerView userRefRecyclerView;
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Raw list shared with the adapter; it only grows, one UserReferral per parsed record.
     */
    List userRefArray = new ArrayList();
    String userReferralUrl =  "https://app.example/api/referralEarningList";




    public UserReferralDialog(@NonNull Context context) {
        super(context);
        this.c = context;

    }

    public UserReferralDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected UserReferralDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since a window feature cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.user_refferal_dialog);
        close = (MaterialRippleLayout) findViewById(R.id.user_ref_close_btn);
        userRefRecyclerView = findViewById(R.id.ref_recyclerView);
        progressBar = findViewById(R.id.user_ref_pb);
        preferences = c.getSharedPreferences("MLM",Context.MODE_PRIVATE);
        // Read from the same "MLM" preference file and userId key that the wallet history screen
        // uses.
        userId = preferences.getString("userId","");
        layoutManager = new LinearLayoutManager(getContext());

        userRefRecyclerView.setLayoutManager(layoutManager);
        userRefRecyclerView.setHasFixedSize(true);
        // Items reach the adapter only through this returned list reference; the list is empty
        // here and is filled later by the response callback.
        mAdapter = new UserReferralListAdapter(getUserReferralData(),c);
        userRefRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        close.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dismiss();
            }
        });
    }

    /**
     * Returns before the network call completes. Volley delivers onResponse on the main thread, so
     * the list is changed and the adapter notified from the UI thread.
     */
    private List getUserReferralData() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, userReferralUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(android.view.View.GONE);
                        try {
                            // Expects an object holding a "records" array. A missing key or a
                            // non-object body throws JSONException, which is only printed; records
                            // added before the failure stay in the list.
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("records");


                            //going through all the elements of the json array
                            for (int i = 0; i < jsonArray.length(); i++) {
                                //getting user data
                                JSONObject userRefObject = jsonArray.getJSONObject(i);

                                UserReferral userRef = new UserReferral();

                                // First and last names are joined with one space, e.g. "A" and "B"
                                // give "A B".
                                userRef.setUserRefName(userRefObject.getString("firstName")+" "+userRefObject.getString("lastName"));
                                userRef.setRefDate(userRefObject.getString("joinDate"));
                                // The server's refferalTotal feeds refAmount and totalInvested
                                // feeds totalRefAmount, so the adapter's columns follow this
                                // mapping rather than the key names.
                                userRef.setRefAmount(userRefObject.getString("refferalTotal"));
                                userRef.setTotalRefAmount(userRefObject.getString("totalInvested"));
                                userRef.setLevel(userRefObject.getString("level"));
                                userRefArray.add(userRef);

                            }
                            // Reached only when every record parsed, so the adapter rereads the
                            // grown list only after a full pass.
                            mAdapter.notifyDataSetChanged();

                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        // Connection and HTTP errors hide the spinner and show this toast, and the
                        // list is left as it was.
                        progressBar.setVisibility(android.view.View.GONE);
                        Toast.makeText(c,"Can't Connect To The Server! Try Again Later.",Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Sent as a form parameter named userId, while the wallet request names it
                // user_id.
                params.put("userId",userId);
                return params;
            }
        };

        //adding our stringrequest to queue
        MySingleton.getInstance(c).addToRequestQueue(stringRequest);
        return userRefArray;

    }

    @Override
    public void onClick(android.view.View v) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onProvideKeyboardShortcuts(@NonNull List<KeyboardShortcutGroup> data, @Nullable Menu menu, int deviceId) {

    }
}
