/*
 * Lets a user view and edit a single nominee record stored on the server. onCreate reads userId
 * from the "MLM" preferences and at once posts it to fetch existing details; the reply either
 * prefills the form and shows a banner, or clears the fields. The submit button checks the five
 * text fields in order, then submitNomineeDetails copies them and the checked gender label into
 * fields that getParams reads when posting the update. A successful reply closes the screen.
 */
package com.solbetor.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.balysv.materialripple.MaterialRippleLayout;
import com.tapadoo.alerter.Alerter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NomineeDetailsActivity extends AppCompatActivity {

    EditText nomineeNameText,nomineeNumberText,nomineeAddressText,nomineeRelationText,nomineeIdNumberText;
    MaterialRippleLayout submitBtn;
    RadioGroup genderRadioGroup;
    RadioButton genderRadioBtn;
    /**
     * Filled by submitNomineeDetails just before queuing, then read by the request's getParams
     * when the body is built.
     */
    String nomineeName, nomineeNumber, nomineeRelation,nomineeAddress,nomineeIdNumber;
    SharedPreferences preferences;
    String userId;
    String nomineeDetailsUrl = "https://www.backend.example/api/updateUserNominee";
    String getNomineeDetailsUrl = "https://www.backend.example/api/getUserNomineeDetails";
    String gender;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nominee_details);
        nomineeNameText = findViewById(R.id.nominee_name);
        nomineeNumberText = findViewById(R.id.nominee_number);
        nomineeAddressText = findViewById(R.id.nominee_address);
        nomineeRelationText = findViewById(R.id.nominee_relation);
        nomineeIdNumberText = findViewById(R.id.nominee_id_number);
        genderRadioGroup = findViewById(R.id.nominee_gender_radio_grp);
        submitBtn = findViewById(R.id.nominee_submit_btn);
        progressBar = findViewById(R.id.nominee_details_pb);

        preferences = getSharedPreferences("MLM", Context.MODE_PRIVATE);
        // An empty string when no user is stored; the fetch and the update both still send it.
        userId = preferences.getString("userId","");
        // The fetch starts before the listener is attached, so the progress bar covers loading;
        // both response paths hide it.
        getNomineeData();
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are tested after trimming, so input made only of spaces is rejected here.
                // The first empty field in the order name, number, relation, address, id gets its
                // toast.
                if (nomineeNameText.getText().toString().trim().isEmpty()) {
                    Toast.makeText(NomineeDetailsActivity.this, "Please Enter Name!", Toast.LENGTH_SHORT).show();
                } else if (nomineeNumberText.getText().toString().trim().isEmpty()) {
                    Toast.makeText(NomineeDetailsActivity.this, "Please Enter Contact Number!", Toast.LENGTH_SHORT).show();
                }else if (nomineeRelationText.getText().toString().trim().isEmpty()) {
                    Toast.makeText(NomineeDetailsActivity.this, "Please Enter Relation!", Toast.LENGTH_SHORT).show();
                }else if (nomineeAddressText.getText().toString().trim().isEmpty()) {
                    Toast.makeText(NomineeDetailsActivity.this, "Please Enter Address!", Toast.LENGTH_SHORT).show();
                }else if (nomineeIdNumberText.getText().toString().trim().isEmpty()) {
                    Toast.makeText(NomineeDetailsActivity.this, "Please Enter Nominee Pan/Aadhar Id Number!", Toast.LENGTH_SHORT).show();
                } else {
                    submitNomineeDetails();
                }
            }
        });
    }

    /**
     * Posts user_id and reads the "details" object; a missing key or a non-JSON body goes to the
     * JSONException branch.
     */
    private void getNomineeData() {
        StringRequest getNomineeRequest = new StringRequest(Request.Method.POST, getNomineeDetailsUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                Log.i("Nominee Details",response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject detailsObject = jsonObject.getJSONObject("details");
                    // A JSON null nominee name comes back as the text "null", matched here in any
                    // case, and means no nominee has been saved; any other value counts as an
                    // existing record.
                    if (!detailsObject.getString("nomineeName").equalsIgnoreCase("null")){
                        Alerter.create(NomineeDetailsActivity.this)
                                .setText("Edit Nominee Details!")
                                .setTitle("You Have Added A Nominee Already.")
                                .showIcon(false)
                                .hideIcon()
                                .setBackgroundColorRes(R.color.blue_500)
                                .show();
                        nomineeNameText.setText(detailsObject.getString("nomineeName"));
                        nomineeNumberText.setText(detailsObject.getString("nomineeMobile"));
                        nomineeRelationText.setText(detailsObject.getString("nomineeRelation"));
                        nomineeIdNumberText.setText(detailsObject.getString("nomineePan"));
                        nomineeAddressText.setText(detailsObject.getString("nomineeAddress"));

                        //set gender
                        if (detailsObject.getString("nomineeGender").equalsIgnoreCase("male")){
                            genderRadioGroup.check(R.id.radio_btn_male);
                        }else
                            genderRadioGroup.check(R.id.radio_btn_female);
                    }else {
                        // With no saved nominee the text fields are cleared; the gender selection
                        // is left as the layout set it.
                        nomineeNameText.setText("");
                        nomineeNumberText.setText("");
                        nomineeRelationText.setText("");
                        nomineeIdNumberText.setText("");
                        nomineeAddressText.setText("");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(NomineeDetailsActivity.this, "Something Went Wrong! Try Again Later.", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(NomineeDetailsActivity.this, "Can't Connect To The Server! Try Again Later.", Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("user_id",userId);
                return hashMap;
            }
        };
        MySingleton.getInstance(this).addToRequestQueue(getNomineeRequest);
    }

    private void submitNomineeDetails() {
        // The label text of the checked radio button becomes the gender value sent to the server.
        genderRadioBtn = findViewById(genderRadioGroup.getCheckedRadioButtonId());
        // Values are copied untrimmed, so leading or trailing spaces that passed validation are
        // sent as typed.
        nomineeName = nomineeNameText.getText().toString();
        nomineeNumber = nomineeNumberText.getText().toString();
        nomineeRelation = nomineeRelationText.getText().toString();
        nomineeAddress = nomineeAddressText.getText().toString();
        nomineeIdNumber = nomineeIdNumberText.getText().toString();

        gender = genderRadioBtn.getText().toString();

        StringRequest nomineeDetailsRequest = new StringRequest(Request.Method.POST, nomineeDetailsUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    // The application context is used because finish() may close this activity
                    // while the toast is still showing; the server's message is shown for both
                    // success and failure.
                    Toast.makeText(NomineeDetailsActivity.this.getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    // Only a success value of true closes the screen; otherwise the form stays
                    // open for edits.
                    if (jsonObject.getBoolean("success")){
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(NomineeDetailsActivity.this, "Something Went Wrong! Try Again Later.", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(NomineeDetailsActivity.this, "Something Went Wrong! Try Again Later.", Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // These keys match the ones getNomineeData reads back, so a saved record prefills
                // the form on the next visit.
                Map<String, String> map = new HashMap<>();
                map.put("user_id",userId);
                map.put("nomineeName",nomineeName);
                map.put("nomineeMobile",nomineeNumber);
                map.put("nomineeGender",gender);
                map.put("nomineeRelation",nomineeRelation);
                map.put("nomineePan",nomineeIdNumber);
                map.put("nomineeAddress",nomineeAddress);
                return map;
            }
        };

        MySingleton.getInstance(this).addToRequestQueue(nomineeDetailsRequest);

    }
}
