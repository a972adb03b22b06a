/*
 * Builds the dashboard screen and fills it from three Volley POST requests: the coin list, the
 * wallet amount and the dashboard data. Each request goes through the MySingleton queue and is
 * keyed by the userId stored in the "MLM" SharedPreferences. The responses arrive asynchronously
 * and fill views and lists in place. The coin list is returned as the same List object the adapter
 * holds, so entries appended later show up after notifyDataSetChanged. The dashboard response sets
 * the top-gainer threshold and writes KYC and fee values back to preferences, and it may show an
 * update dialog or add a maintenance fragment on top. A radio group switches between the full list
 * and the top-gainer list.
 */
package com.solbetor.application;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.tapadoo.alerter.Alerter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link HomeFragment2#newInstance} factory method to
 * create an instance of this fragment.
 */
public class HomeFragment2 extends Fragment {

    /**
     * These views are bound in onCreateView. refLink keeps its layout text and has refCode
     * appended to it. dashboardWalletBalance has the raw wallet response appended.
     */
    TextView textView,refLink,dashboardWalletBalance,activeDepositsText,earningsText;
    MaterialRippleLayout sendInviteBtn;
    Button investBtn;
    Button depositsBtn;
    /**
     * Filled from userInfo in the dashboard response. It stays null until that response is
     * handled, and it is passed unchanged as an extra to WithdrawalActivity.
     */
    String bankStatus;

    /**
     * Bundle keys shared by newInstance, which writes the arguments, and onCreate, which reads
     * them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    ProgressBar progressBar;
    /**
     * Built from the dashboard response with two slices, active deposits and earnings.
     */
    PieDataSet dataSet;
    CircularImageView dashboardUserPic;
    /**
     * Opened in onCreateView before fetchCoinsData and getWalletAmount run, because their
     * getParams read userId from it.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    RecyclerView coinRecyclerView,topCoinRecyclerView;

    String dashboardUrl = "https://www.exchange.example/api/dashboard";
    RecyclerView.LayoutManager layoutManager,topLayoutManager;
    /**
     * coinsArray is handed by reference to the main adapter. newCoinsArray collects coins whose
     * isNew is "1", and topCoinsArray feeds the top-gainer adapter. The code here only ever
     * appends to these lists.
     */
    List coinsArray = new ArrayList();
    List newCoinsArray = new ArrayList();
    List topCoinsArray = new ArrayList();

    String coinsListUrl = "https://www.exchange.example/api/coins";
    String walletAmountUrl = "https://www.exchange.example/api/getWalletAmount";

    CoinListAdapter adapter;
    CoinListAdapter topCoinAdapter;
    SwipeRefreshLayout pullToRefresh;
    RadioGroup radioGroup;
    /**
     * Starts at 1.0 and is replaced by "top_gainer_value". The coin response may be handled before
     * or after the dashboard response, so either value can be the one in use. The comparison is
     * strictly greater: 1.5 counts as a gainer, 1.0 does not.
     */
    double TOP_GAINER_THRESHOLD = 1.0;

    // Maintenance Activity vars
    int newAppVersionCode;
    /**
     * Set to 18 in onCreateView and compared with "appVersion" from the dashboard. Any difference,
     * higher or lower, shows the update dialog.
     */
    int currentAppVersionCode;
    private String mParam1;
    private String mParam2;
    WebView webView;

    /**
     * Integer amounts parsed from "activeDeposits" and "earningsInfo" in the dashboard response.
     */
    int activeDeposits,earnings;

    public HomeFragment2() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment HomeFragment2.
     */
    public static HomeFragment2 newInstance(String param1, String param2) {
        // The arguments go into a Bundle so they survive fragment recreation, and onCreate reads
        // them back.
        HomeFragment2 fragment = new HomeFragment2();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the bare constructor, and then
        // mParam1 and mParam2 stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View root = inflater.inflate(R.layout.fragment_home2, container, false);

        activeDepositsText = (TextView) root.findViewById(R.id.active_deposits1);
        dashboardUserPic = (CircularImageView) root.findViewById(R.id.dashboard_user_pic);
        refLink = (TextView) root.findViewById(R.id.ref_link1);
        progressBar = (ProgressBar) root.findViewById(R.id.progress_bar1);
        sendInviteBtn = (MaterialRippleLayout) root.findViewById(R.id.send_invite_btn);
        textView = (TextView) root.findViewById(R.id.textView);
        depositsBtn = (Button) root.findViewById(R.id.deposit_btn);
        investBtn = (Button) root.findViewById(R.id.invest_btn);
        coinRecyclerView = (RecyclerView) root.findViewById(R.id.dashboard_coin_list);
        topCoinRecyclerView = (RecyclerView) root.findViewById(R.id.dashboard_top_coin_list);
        dashboardWalletBalance = (TextView) root.findViewById(R.id.dashboard_wallet_balance);
        pullToRefresh = (SwipeRefreshLayout) root.findViewById(R.id.pull_to_refresh);
        radioGroup = (RadioGroup) root.findViewById(R.id.coinsList_radio_group);

        // Pull-to-refresh recreates the whole hosting activity, which rebuilds this fragment and
        // sends every request again. The spinner is cleared right away instead of waiting for any
        // response.
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getActivity().recreate();
                pullToRefresh.setRefreshing(false);
            }
        });
        setCoinsListRadioGroupToggle(radioGroup);


        layoutManager = new LinearLayoutManager(getContext());
        // The top-gainer list scrolls horizontally, and the full coin list scrolls vertically.
        topLayoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false);
        coinRecyclerView.setLayoutManager(layoutManager);
        topCoinRecyclerView.setLayoutManager(topLayoutManager);
        coinRecyclerView.setHasFixedSize(true);

        // preferences must be set before fetchCoinsData on the next line, because the request's
        // getParams reads it.
        preferences = getContext().getSharedPreferences("MLM", Context.MODE_PRIVATE);
        // fetchCoinsData returns coinsArray at once, while it is still empty, and the coin
        // response fills it later. kycStatus is whatever an earlier run stored; the dashboard
        // response below updates it only for later adapters.
        adapter = new CoinListAdapter(fetchCoinsData(),getContext(),preferences.getString("kycStatus",""),"coins");
        topCoinAdapter = new CoinListAdapter(topCoinsArray,getContext(),preferences.getString("kycStatus",""),"topGainer");

        coinRecyclerView.setAdapter(adapter);
        topCoinRecyclerView.setAdapter(topCoinAdapter);
        adapter.notifyDataSetChanged();
        topCoinAdapter.notifyDataSetChanged();

        // Sends the wallet request. Its response text is appended to the balance view.
        getWalletAmount();
        // Set Current Version Code
        currentAppVersionCode = 18;


        root.findViewById(R.id.add_fund).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(),AddFundActivity.class));
            }
        });

        investBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the dashboard response has not arrived yet, bankStatus is null here.
                startActivity(new Intent(getContext(),WithdrawalActivity.class).putExtra("bankStatus",bankStatus));
            }
        });

        depositsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(),WalletHistoryActivity.class));

            }
        });

        root.findViewById(R.id.investment_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows a top banner, and tapping the banner opens PlansActivity.
                Alerter.create(getActivity()).
                        setTitle("You Have Not Done Your KYC!!")
                        .setText("Click For Demo")
                        .setBackgroundColorInt(getResources().getColor(R.color.blue_500))
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                startActivity(new Intent(getContext(),PlansActivity.class));
                            }
                        })
                        .show();
            }
        });


        sendInviteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares the full text of refLink, which is the layout's text followed by refCode,
                // through the system chooser.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, refLink.getText().toString());
                Intent shareIntent = Intent.createChooser(sendIntent, "Share With...");
                getContext().startActivity(shareIntent);
            }
        });
        // The dashboard listener uses this editor to store upiEnable, gas_fees and kycStatus.
        editor = preferences.edit();

        // Captured for the dashboard getParams. It is an empty string if no user id was stored.
        String userId = preferences.getString("userId", "");
        String refCode = preferences.getString("refCode", "");
        refLink.append(refCode);


        //Dashboard
        StringRequest stringRequest = new StringRequest(Request.Method.POST, dashboardUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.i("response",response);
                // Hides the portfolio spinner and enables investBtn before parsing, so both happen
                // even if parsing fails.
                root.findViewById(R.id.portfolio_value_pb).setVisibility(View.GONE);
                investBtn.setEnabled(true);
                try {
                    // Each key is read from a fresh parse of the response. A missing or mistyped
                    // key throws JSONException, which skips every later step: the preference
                    // commit, the deposits text, the version check and the pie data.
                    activeDeposits = new JSONObject(response).getInt("activeDeposits");
                    earnings = new JSONObject(response).getInt("earningsInfo");
                    TOP_GAINER_THRESHOLD = new JSONObject(response).getDouble("top_gainer_value");
                    newAppVersionCode = new JSONObject(response).getInt("appVersion");
                    // Runs before userInfo is read. Only the value "1" adds the maintenance
                    // fragment.
                    checkMaintainenceMode(new JSONObject(response).getString("maintainenceMode"));
                    JSONObject userInfo = new JSONObject(response).getJSONObject("userInfo");
                    // The profile picture URL is the uploads base followed by the "ppic" value.
                    // The error drawable is shown if loading fails.
                    Glide.with(getContext()).load("https://exchange.example/uploads/"+userInfo.getString("ppic")).error(getContext().getDrawable(R.drawable.profile_photo_error)).into(dashboardUserPic);
                    bankStatus = userInfo.getString("bankStatus");
                    editor.putString("upiEnable",new JSONObject(response).getString("upiEnable"));
                    editor.putString("gas_fees",new JSONObject(response).getString("transfer_fee"));
                    editor.putString("kycStatus",userInfo.getString("kycVerified"));
                    // commit writes synchronously, so the stored kycStatus and fees are on disk
                    // before the listener goes on.
                    editor.commit();


                    // Shows the whole-number amount after a rupee sign, for example 500 becomes
                    // "₹500".
                    activeDepositsText.setText("₹" + activeDeposits + "");


                    if (currentAppVersionCode != newAppVersionCode) {
                        UpdateDialog updateDialog = new UpdateDialog(getContext());
                        // A transparent window background lets the dialog layout's own shape show.
                        // A non-cancelable dialog cannot be closed with Back or an outside tap.
                        updateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        updateDialog.setCancelable(false);
                        updateDialog.show();

                    }

                    // Two slices with the raw integer values, for example 500 active and 120
                    // earnings.
                    ArrayList<PieEntry> yVals = new ArrayList<PieEntry>();
                    yVals.add(new PieEntry(activeDeposits,"Active"));
                    yVals.add(new PieEntry(earnings,"Earnings"));


                    String label = "";
                    dataSet = new PieDataSet(yVals,label);
                    dataSet.setColors(ColorTemplate.PASTEL_COLORS);

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shows Volley's error text, which covers network failures and timeouts.
                Toast.makeText(getContext(), "Error"+error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params = new HashMap<>();
                params.put("userId",userId.toString());
                params.put("searchText","");
                return params;
            }
        };
        // 20000 ms timeout, one retry and a backoff multiplier of 1.0. The retry's timeout grows
        // to 40000 ms (20000 + 20000 × 1.0).
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,1,1.0f));
        MySingleton.getInstance(getContext()).addToRequestQueue(stringRequest);


        return root;
    }

    /**
     * Adds MaintenanceModeFragment over android.R.id.content and puts it on the back stack, so
     * Back pops it. Any value other than "1", including "0" or "", does nothing.
     */
    private void checkMaintainenceMode(String maintenanceModeStatus) {

        if (maintenanceModeStatus.equals("1")) {

            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

            MaintenanceModeFragment fragment = new MaintenanceModeFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.add(android.R.id.content, fragment).addToBackStack(null).commit();

        }


    }

    private void getWalletAmount() {
        // A one-element array lets the anonymous listener store the response, because captured
        // locals must be effectively final.
        String[] bal = {""};
        StringRequest stringRequest = new StringRequest(Request.Method.POST, walletAmountUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Appends the raw response after the view's current text. Each call appends again
                // and never replaces.
                dashboardWalletBalance.append(response);
                bal[0] = response;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getContext(), "Something Went Wrong!", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<>();
                // This endpoint uses the key "user_id", while the dashboard request uses "userId".
                params.put("user_id",preferences.getString("userId",""));
                return params;
            }
        };

        MySingleton.getInstance(getContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Sends the request and returns coinsArray right away, before any response. The listener
     * appends the parsed coins to that same list.
     */
    List fetchCoinsData() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, coinsListUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.INVISIBLE);

                try {
                    JSONArray array = new JSONArray(response);


                    // Builds one Coins object per array element, copying each field from its JSON
                    // key.
                    for (int i=0; i< array.length();i++) {
                        JSONObject jsonObject = array.getJSONObject(i);

                        Coins coins = new Coins();
                        coins.setCoinName(jsonObject.getString("name"));
                        coins.setCoinSymbol(jsonObject.getString("symbol"));
                        // The price is read as a double and turned into a string, so 12 becomes
                        // "12.0".
                        coins.setCoinPrice(String.valueOf(jsonObject.getDouble("finalAmt")));
                        coins.setCoinImage(jsonObject.getString("image"));
                        coins.setCoinUserAmount(jsonObject.getString("amount"));
                        coins.setCoinQuantity(jsonObject.getString("quantity"));
                        coins.setCoinActiveStatus(jsonObject.getString("activeStatus"));
                        coins.setCoinWebViewUrl(jsonObject.getString("webviewUrl"));
                        coins.setCoinGraphWidgets(jsonObject.getString("coinGraphWidgets"));
                        coins.setPriceChanges(jsonObject.getString("price_change_24h"));
                        // A non-numeric percentage throws NumberFormatException, which is caught
                        // below and ends the loop. That coin is not added, but coins parsed before
                        // it stay in the lists.
                        coins.setPriceChangesPercentage(Float.parseFloat(jsonObject.getString("price_change_percentage_24h")));
                        coins.setIsNew(jsonObject.getString("isNew"));

                        // add to coinArray
                        coinsArray.add(coins);
                        // Only the exact string "1" marks a coin as new.
                        if (coins.getIsNew().equals("1")){
                            newCoinsArray.add(coins);
                        }
                        // For example, with a threshold of 1.0, a coin at 2.3 joins the top
                        // gainers and a coin at 0.8 does not.
                        if (coins.getPriceChangesPercentage() > TOP_GAINER_THRESHOLD){
                            topCoinsArray.add(coins);
                        }

                    }


                } catch (JSONException | NumberFormatException e) {
                    Log.d("COIN LIST ERROR",e.toString());
                    e.printStackTrace();
                }

                // Runs after a partial parse too, so coins added before a failure still appear.
                adapter.notifyDataSetChanged();
                topCoinAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the lists stay unchanged and only the progress bar is hidden.
                Log.d("COIN LIST ERROR",error.toString());
                progressBar.setVisibility(View.INVISIBLE);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The only parameter is the stored user id, sent as "user_id".
                Map<String,String> coins = new HashMap<>();
                coins.put("user_id",preferences.getString("userId",""));
                return coins;
            }
        };

        MySingleton.getInstance(getContext()).addToRequestQueue(stringRequest);

        return coinsArray;
    }

    /**
     * Switches which list is visible. Radio ids other than these two change nothing.
     */
    private void setCoinsListRadioGroupToggle(RadioGroup radioGroup) {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int radioId) {
                if (radioId == R.id.coinList_btn) {
                    // coin list
                    topCoinRecyclerView.setVisibility(View.GONE);
                    coinRecyclerView.setVisibility(View.VISIBLE);
                }
                if (radioId == R.id.topGainers_btn) {
                    //  Top coin list
                    topCoinRecyclerView.setVisibility(View.VISIBLE);
                    coinRecyclerView.setVisibility(View.GONE);
                    // The top-gainer list is refreshed each time it is shown, in case the coin
                    // response filled it while it was hidden.
                    topCoinAdapter.notifyDataSetChanged();
                }
            }
        });
    }

}
