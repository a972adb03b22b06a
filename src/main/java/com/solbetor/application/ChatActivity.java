/*
 * Shows the message thread of one support ticket and lets the user add to it. On creation, the
 * user id and name come from the "MLM" preferences and the ticket id comes from the launching
 * intent. The list is then filled by a Volley POST whose "replies" array is turned into Message
 * items. Sending appends the text locally at once, posts it to the comment endpoint, and one
 * second later appends a fixed acknowledgement from support. A watcher keeps the send button in
 * step with the text field, so blank input cannot be sent.
 */
package com.solbetor.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends AppCompatActivity {

    private RecyclerView recycler_view;
    private ActionBar actionBar;
    private View btn_send;
    private EditText et_content;
    private AdapterChat adapter;
    SharedPreferences preferences;
    /**
     * These are read once in onCreate and reused as form parameters for both requests. ticketId is
     * null if the intent carried no "ticketId" extra.
     */
    String userId,userName,ticketId;
    ProgressBar progressBar;
    String chatUrl="https://www.exchange.example/api/viewTicket";
    String msgSubmitUrl="https://www.exchange.example/api/comment";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        preferences=getSharedPreferences("MLM",Context.MODE_PRIVATE);
        userId=preferences.getString("userId","");
        userName=preferences.getString("name","");
        ticketId=getIntent().getStringExtra("ticketId");
        initToolbar();
        // The toolbar and views must exist before iniComponent starts the load, because its
        // callbacks touch the progress bar and the adapter.
        iniComponent();
    }

    public void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
    }

    public void iniComponent() {
        recycler_view = (RecyclerView) findViewById(R.id.recyclerView);
        progressBar=(ProgressBar)findViewById(R.id.chat_pb);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setHasFixedSize(true);

        //set data and list adapter
        adapter = new AdapterChat(this);
        // The adapter is attached before getChatData so that the response has somewhere to insert
        // its items.
        recycler_view.setAdapter(adapter);
        getChatData();

        btn_send = findViewById(R.id.btn_send);
        // The button starts disabled. Only contentWatcher enables it, once the field holds
        // non-whitespace text.
        btn_send.setEnabled(false);
        et_content = (EditText) findViewById(R.id.text_content);
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChat();
            }
        });

        et_content.addTextChangedListener(contentWatcher);

    }

    /**
     * Posts the ticket id and user id, and on success appends one Message per entry of the
     * response's "replies" array, in array order. Entries whose repliedById is "1" become received
     * (support) bubbles, and every other value becomes a sent (user) bubble. Each item's id is the
     * adapter's size at insertion, so ids run 0, 1, 2 and so on. Its time is the moment of
     * parsing, not a time from the response.
     */
    private void getChatData(){
        StringRequest stringRequest=new StringRequest(Request.Method.POST, chatUrl,response -> {
            // The progress bar is hidden on both the success and the error path.
            progressBar.setVisibility(View.GONE);

            try {
                JSONObject jsonObject=new JSONObject(response);
                JSONArray jsonArray=jsonObject.getJSONArray("replies");
                for (int i=0;i<jsonArray.length();i++){
                    JSONObject object=jsonArray.getJSONObject(i);
                    String msg=object.getString("message");
                    boolean sentStatus;
                    if(!object.getString("repliedById").equals("1")){
                        //User Reply
                        sentStatus=true;
                    }else {
                        //Support Reply
                        sentStatus=false;
                    }
                    adapter.insertItem(new Message(adapter.getItemCount(),msg,sentStatus,getFormattedTimeEvent(System.currentTimeMillis())));

                }

            } catch (JSONException e) {
                // A malformed entry stops the loop, and the items inserted before it stay in the
                // list.
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Something Went Wrong!! Try Again Later.", Toast.LENGTH_LONG).show();
            }

        },error -> {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), "Something Went Wrong!! Try Again Later.", Toast.LENGTH_LONG).show();
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String,String> map=new HashMap<>();
                map.put("id",ticketId);
                map.put("userId",userId);
                return map;
            }
        };

        MySingleton.getInstance(ChatActivity.this).addToRequestQueue(stringRequest);
    }

    /**
     * Updates the list optimistically: the bubble is shown before the server answers and stays
     * even if addNewMessage later fails. The text is sent untrimmed.
     */
    private void sendChat() {

        String msg=et_content.getText().toString();
        adapter.insertItem(new Message(adapter.getItemCount(),msg, true, getFormattedTimeEvent(System.currentTimeMillis())));
        // Clearing the field fires contentWatcher, which disables the send button again.
        et_content.setText("");
        recycler_view.scrollToPosition(adapter.getItemCount() - 1);
        addNewMessage(msg);

        // The acknowledgement is added after 1000 ms whatever the server replies, and it takes the
        // next adapter position at that moment.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.insertItem(new Message(adapter.getItemCount(),"Thank You, We will respond to your query soon.", false, getFormattedTimeEvent(System.currentTimeMillis())));
                recycler_view.scrollToPosition(adapter.getItemCount() - 1);
            }
        }, 1000);

        if (et_content.length() == 0) {
            btn_send.setEnabled(false);
        }

    }
    /**
     * Queues a POST of the comment with the ticket and user ids and does not wait for it. Success
     * only logs the body; failure shows a toast.
     */
    private void addNewMessage(final String msg){
        StringRequest stringRequest=new StringRequest(Request.Method.POST, msgSubmitUrl, response -> {
            Log.d("MESSAGE SUBMIT RESPONSE", response);
        }, error -> {
            Log.d("MESSAGE SUBMIT Error", String.valueOf(error));
            Toast.makeText(getApplicationContext(), "Message Not Sent!! Try Again Later.", Toast.LENGTH_LONG).show();
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String,String> map=new HashMap<>();
                map.put("id",ticketId);
                map.put("userId",userId);
                map.put("comment",msg);

                return map;
            }
        };

        MySingleton.getInstance(ChatActivity.this).addToRequestQueue(stringRequest);
    }

    private TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Because the text is trimmed, input such as three spaces leaves the button disabled.
            if (editable.toString().trim().length() == 0) {
                btn_send.setEnabled(false);
            } else {
                btn_send.setEnabled(true);
            }
        }
    };

    /**
     * Formats 12-hour time without a date, in the default locale and time zone; for example, 14:05
     * gives "2:05 PM". A new formatter is built on each call.
     */
    public static String getFormattedTimeEvent(Long timeMilis){
        SimpleDateFormat format=new SimpleDateFormat("h:mm a");
        return format.format(new Date(timeMilis));
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after creation so the keyboard does not start open. Nothing happens if no view has
        // focus.
        hideKeyboard();
    }
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
