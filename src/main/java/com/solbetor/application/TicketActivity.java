/*
 * Lists the signed-in user's support tickets and lets them open a new one through a full-screen
 * dialog. onCreate reads the user from the "MLM" shared preferences and builds the list adapter
 * over a list that fetchTicketData fills later from a single POST response. That same response
 * also carries the ticket categories used by the dialog's spinner. One progressDialog serves both
 * loading and submitting, and its message is swapped each time. submitTicket posts the dialog's
 * text together with the category and priority held in fields, then recreates the activity so the
 * list reloads.
 */
package com.solbetor.application;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketActivity extends AppCompatActivity {

    // Swipe Refresh Layout
    SwipeRefreshLayout swipeRefreshLayout;

    // Ticket RecyclerView
    RecyclerView ticketRecyclerView;
    /**
     * Raw adapter type; it is created in onCreate before the list response arrives, which the
     * fetch callback relies on when it calls notifyDataSetChanged.
     */
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;

    /**
     * Backing list handed to TicketListAdapter; fetchTicketData appends to this same object, so it
     * must not be replaced with a new list.
     */
    List<Ticket> ticketArray = new ArrayList<>();

    // Ticket List Url
    String ticketUrl = "https://www.service.example/api/listTickets";
    // Ticket Submit Url
    String ticketSubmitUrl = "https://www.service.example/api/createTicket";

    // Ticket Category Spinner
    Spinner ticketCategorySpinner;

    // User ID
    String userId;
    // User Name
    String userName;
    // User Profile Pic
    String userDP;

    // Ticket Category List
    List<TicketCategory> ticketCategoryArray = new ArrayList<>();

    // Ticket Category To Be Used
    String selectedCategory;
    // Ticket Priority to Be Used
    String selectedPriority;

    /**
     * Replaced each time the add button is pressed; submitTicket's callbacks dismiss whichever
     * dialog this field holds when the response arrives.
     */
    Dialog dialog;

    // Priority RadioGroup
    RadioGroup priorityRadioGroup;

    // Ticket Subject and Message Bar
    EditText ticketSubject, ticketMessage;

    // Progress Dialog
    ProgressDialog progressDialog;

    /**
     * Opened on the "MLM" file; the dialog rereads the profile picture name from it each time it
     * opens.
     */
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket);

        // Swipe Refresh Layout
        swipeRefreshLayout = findViewById(R.id.ticket_swipe_refresh);
        // Pull-to-refresh rebuilds the whole activity, so onCreate runs again and refetches
        // tickets and categories from scratch.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                recreate();
            }
        });

        // Submitting Message Dialog
        progressDialog = new ProgressDialog(TicketActivity.this);
        // Must be created before fetchTicketData below, which shows this dialog at once and
        // changes its message to Loading.
        progressDialog.setMessage("Submitting...");

        // Ticket RecyclerView
        ticketRecyclerView = findViewById(R.id.ticket_recycler_view);
        layoutManager = new LinearLayoutManager(TicketActivity.this);
        ticketRecyclerView.setLayoutManager(layoutManager);
        ticketRecyclerView.setHasFixedSize(true);

        // Shared Preferences
        preferences = getSharedPreferences("MLM",Context.MODE_PRIVATE);

        // Missing keys fall back to an empty string, and that empty string is then posted as the
        // userId.
        userId = preferences.getString("userId", "");
        userName = preferences.getString("name", "");
        userDP = preferences.getString("userProfilePic", "");

        // fetchTicketData returns ticketArray while it is still empty; its response callback later
        // fills that same list and calls notifyDataSetChanged on this adapter, so the rows appear
        // once the request completes.
        adapter = new TicketListAdapter(fetchTicketData(), TicketActivity.this, userId, userDP);
        ticketRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Check for click on new ticket button
        findViewById(R.id.add_ticket_btn).setOnClickListener(v -> {
            // Create New Dialog
            dialog = new Dialog(TicketActivity.this);

            // Set content of dialog
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.create_ticket_dialog);

            // Set User Image In Dialog
            Glide.with(TicketActivity.this).load("https://service.example/uploads/"+ preferences.getString("userProfilePic", ""))
                    .error(getDrawable(R.drawable.profile_photo_error))
                    .into((ImageView) dialog.findViewById(R.id.create_ticket_user_image));

            // Set Username In Dialog
            ((TextView)dialog.findViewById(R.id.ticket_dialog_user_name)).setText(userName);

            // Get ticket category spinner
            ticketCategorySpinner = dialog.findViewById(R.id.ticket_category_spinner);
            // Call methods to fill spinner
            setTicketCategorySpinner();

            priorityRadioGroup = dialog.findViewById(R.id.priority_radio_group);

            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            // Copies the window's current attributes first so that only width and height change;
            // the result is applied just before show() so the dialog fills the screen.
            layoutParams.copyFrom(dialog.getWindow().getAttributes());

            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

            ticketSubject = dialog.findViewById(R.id.ticket_subject);
            ticketMessage = dialog.findViewById(R.id.ticket_message);

            dialog.findViewById(R.id.btn_ticket_submit).setOnClickListener(v1 -> {
                // The message is checked before the subject, so with both empty only the message
                // warning appears; both checks trim first, so input of only whitespace counts as
                // empty.
                if(ticketMessage.getText().toString().trim().isEmpty())
                    Toast.makeText(getApplicationContext(), "Please Enter a Message!!", Toast.LENGTH_LONG).show();
                else if(ticketSubject.getText().toString().trim().isEmpty())
                    Toast.makeText(getApplicationContext(), "Please Enter a Subject!!", Toast.LENGTH_LONG).show();
                else {
                    // The checked button's label text, not its id, becomes the priority string
                    // sent to the server.
                    RadioButton radioButton = dialog.findViewById(priorityRadioGroup.getCheckedRadioButtonId());
                    selectedPriority = radioButton.getText().toString();
                    // Show the Progress Dialog
                    progressDialog.setMessage("Submitting...");
                    progressDialog.show();
                    // Sends the untrimmed text; category and priority travel through fields that
                    // getParams reads.
                    submitTicket(ticketMessage.getText().toString(), ticketSubject.getText().toString());
                }
            });

            dialog.getWindow().setAttributes(layoutParams);

            dialog.show();
        });
    }

    /**
     * Posts a new ticket; whatever the outcome, it closes both the progress dialog and the create
     * dialog.
     */
    private void submitTicket(String message, String subject) {

        // Response Request for Ticket Submit API
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ticketSubmitUrl,
                response -> {
                    // Response if Successful
                    Log.d("TICKET SUBMIT RESPONSE",response);
                    // Dismiss the progress Dialog
                    progressDialog.dismiss();
                    // Dismiss the Dialog as well
                    dialog.dismiss();
                    // restart activity
                    recreate();

                    // The reply is expected as JSON with a msg string; a body that is not JSON, or
                    // one missing the msg key, shows the generic error toast instead.
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();

                    } catch (JSONException e) {
                        Toast.makeText(getApplicationContext(), "Something Went Wrong!! Try Again Later.", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                },error -> {
            // Response if some error occurred
            Log.d("TICKET SUBMIT Error", error.toString());
            // Dismiss the progress Dialog
            progressDialog.dismiss();
            // Unlike the success path, the activity is not recreated here, so the list stays as it
            // was.
            dialog.dismiss();
            Toast.makeText(getApplicationContext(), "Something Went Wrong!! Try Again Later.", Toast.LENGTH_LONG).show();
        }){
            // Volley reads this map to form-encode the POST body; category and priority come from
            // fields set by the spinner listener and the submit click.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Parameters to be passed in the Volley Post Request
                Map<String, String> map = new HashMap<>();

                map.put("userId",userId);
                map.put("subject",subject);
                map.put("message",message);
                // Holds the category id, not its display name.
                map.put("category",selectedCategory);
                map.put("priority",selectedPriority);

                return map;
            }
        };

        // Add the request to the RequestQueue.
        MySingleton.getInstance(TicketActivity.this).addToRequestQueue(stringRequest);


    }

    /**
     * Wires up the dialog's spinner. The listener maps a selected position to the category at the
     * same index in ticketCategoryArray, which is the list the adapter displays, so positions line
     * up.
     */
    private void setTicketCategorySpinner() {

        ticketCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String category = ticketCategoryArray.get(position).getCategory();

                // Stores the id for submission; for example, position 2 selects the third parsed
                // category and sends its categoryId.
                selectedCategory = ticketCategoryArray.get(position).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // ArrayAdapter labels each row with TicketCategory.toString(), which returns the category
        // name.
        ArrayAdapter<TicketCategory> categoryArrayAdapter = new ArrayAdapter<TicketCategory>(this, android.R.layout.simple_spinner_item, ticketCategoryArray);
        categoryArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ticketCategorySpinner.setAdapter(categoryArrayAdapter);
    }

    /**
     * Queues a POST for the user's tickets and returns the ticketArray field at once. The callback
     * later parses two arrays from the same JSON reply: tickets go into ticketArray and categories
     * into ticketCategoryArray, and then it refreshes the list adapter.
     */
    private List fetchTicketData() {

        // Switches the shared dialog to the loading message; the submit click sets it back.
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        // Response Request for Ticket List API
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ticketUrl,
                response -> {
                    // Response if Successful
                    Log.d("TICKET LIST RESPONSE",response);
                    // Stop the progress Dialog
                    progressDialog.dismiss();

                    try {
                        // This local ticketArray shadows the field of the same name, so the code
                        // below reaches the field as this.ticketArray.
                        JSONArray ticketArray = new JSONObject(response).getJSONArray("tickets");
                        JSONObject jsonObject;
                        for(int i=0;i<ticketArray.length();i++){
                            jsonObject = ticketArray.getJSONObject(i);
                            Ticket ticket = new Ticket();

                            ticket.setId(jsonObject.getString("id"));
                            ticket.setSubject(jsonObject.getString("subject"));
                            ticket.setMessage(jsonObject.getString("message"));
                            ticket.setPriority(jsonObject.getString("priority"));
                            ticket.setCreatedOn(jsonObject.getString("createdDtm"));
                            ticket.setCategoryName(jsonObject.getString("categoryName"));

                            // Only the exact string 1 marks a ticket resolved; any other value,
                            // such as 0, leaves it open.
                            ticket.setResolved(jsonObject.getString("resolved").equals("1"));

                            this.ticketArray.add(ticket);
                        }

                        // The same local variable is reused for the category array from the same
                        // response.
                        ticketArray = new JSONObject(response).getJSONArray("ticketCategories");

                        for(int i=0; i<ticketArray.length(); i++) {
                            jsonObject = ticketArray.getJSONObject(i);

                            TicketCategory ticketCategory = new TicketCategory();
                            ticketCategory.setId(jsonObject.getString("categoryId"));
                            ticketCategory.setCategory(jsonObject.getString("categoryName"));

                            // Each activity instance fetches only once, and recreate() builds a
                            // new instance with empty lists, so entries are not duplicated.
                            ticketCategoryArray.add(ticketCategory);

                        }

                        // Refreshes the ticket list; the spinner adapter reads the category list
                        // object when the dialog builds it.
                        adapter.notifyDataSetChanged();

                    } catch (JSONException e) {
                        // Any missing key or malformed reply lands here and skips the rest of
                        // parsing, including the notify call.
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Something Went Wrong!! Try Again Later.", Toast.LENGTH_LONG).show();
                        // Stop the progress Dialog
                        progressDialog.dismiss();
                    }
                },error -> {
                    // Response if some error occurred
            Log.d("TICKET LIST Error", error.toString());
            // Stop the progress Dialog
            progressDialog.dismiss();
            Toast.makeText(getApplicationContext(), "Something Went Wrong!! Try Again Later.", Toast.LENGTH_LONG).show();
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Parameters to be passed in the Volley Post Request
                Map<String, String> map = new HashMap<>();

                // The reply parsed above carries both tickets and categories for this single
                // parameter.
                map.put("userId",userId);

                return map;
            }
        };

        // Add the request to the RequestQueue.
        MySingleton.getInstance(TicketActivity.this).addToRequestQueue(stringRequest);

        // Still empty when returned; the callback above fills it asynchronously.
        return ticketArray;
    }

    /**
     * Spinner item holding a category id and display name, filled from the ticketCategories
     * entries.
     */
    class TicketCategory {
        private String id, category;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        @Override
        public String toString() {
            // Used by ArrayAdapter, which shows this text in the spinner.
            return this.category;
        }
    }
}
