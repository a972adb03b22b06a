/*
 * Binds a list of Coins to rows of a RecyclerView, using one of three row layouts chosen by the
 * type string given at construction. Each bind fills in text, the icon, a colored percentage
 * change, a "new" tag and a chart image, whose covering view is animated away once the image
 * loads. Tapping a row is gated on the KYC status string: only "1" opens CoinDetailsActivity with
 * the coin, and other values show a snackbar. filterList swaps the backing list and rebinds
 * everything. The line-chart helper and its MyLineDataSet subclass color each point green or red
 * around a threshold of 50.
 */
package com.solbetor.application;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.android.material.snackbar.Snackbar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CoinListAdapter extends RecyclerView.Adapter<CoinViewHolder> {

    /**
     * A raw list: each element is cast to Coins in onBindViewHolder, so any other element type
     * fails there.
     */
    List coinItems;
    Context context;
    String kycStatus,type;
    public CoinListAdapter(List coinItems, Context context,String kycStatus,String type) {
        this.coinItems = coinItems;
        this.context = context;
        this.kycStatus=kycStatus;
        this.type=type;
    }



    @Override
    public CoinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Matching is case-insensitive. Any type other than these two, including "coins", gets the
        // default row layout.
        if(type.equalsIgnoreCase("ownedCoins")){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.owned_coin_list_item, parent, false);


        }else if(type.equalsIgnoreCase("topGainer")){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.top_coin_list_item, parent, false);

        }else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coin_list_item, parent, false);
        }

        return new CoinViewHolder(view);
    }

    String coinPriceChange, coinPrice, coinName, coinSymbol;

    @Override
    public void onBindViewHolder(CoinViewHolder holder, int i) {
        // Text, visibility, colors and drawables below are reassigned on each bind because holders
        // are reused across rows.
        final Coins coin = (Coins) coinItems.get(i);

        holder.coinName.setText(coin.getCoinName().toUpperCase());
        // Being selected is what lets a TextView with marquee ellipsizing scroll.
        holder.coinName.setSelected(true);
        holder.coinSymbol.setText(coin.getCoinSymbol().toUpperCase());
        holder.coinPrice.setText("₹" + coin.getCoinPrice());
        // The view's tag serves as the label prefix, so each row layout supplies its own caption.
        holder.coinUserAmount.setText(holder.coinUserAmount.getTag() + " ₹" + coin.getCoinUserAmount());
        holder.coinQuantity.setText(coin.getCoinQuantity());
        holder.coinQuantity.setSelected(true);
        Glide.with(context).load(coin.getCoinImage()).into(holder.coinImage);

        holder.coinCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // KYC values work as follows: "2" gives a short pending notice, "1" opens the
                // details, and anything else gives an indefinite notice with a KYC action.
                if(kycStatus.equalsIgnoreCase("2")){
                    Snackbar snackbar=Snackbar.make(v,"Your KYC is Pending!!",Snackbar.LENGTH_LONG);
                    snackbar.show();
                }else if(kycStatus.equalsIgnoreCase("1")){
                    Intent intent = new Intent(context, CoinDetailsActivity.class);
                    // Passed as a Serializable extra, which CoinDetailsActivity reads back under
                    // the same key.
                    intent.putExtra("coinObject", coin);
                    context.startActivity(intent);
                }else {
                    Snackbar snackbar=Snackbar.make(v,"Your KYC is Pending!!",Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction("KYC", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            context.startActivity(new Intent(context,KYCActivity.class));
                        }
                    });
                    snackbar.show();
                }

            }
        });
        float chform = coin.getPriceChangesPercentage();

        holder.pricePositiveChanges.setVisibility(View.VISIBLE);
        // A negative change is shown as its magnitude in red with a down icon; for example, -3.456
        // becomes "3.46%". Zero and positive values are shown in green.
        if (chform < 0) {
            holder.pricePositiveChanges.setTextColor(context.getColor(R.color.red_500));
            holder.pricePositiveChanges.setText(new DecimalFormat("#0.00").format(chform * -1) + "%");
            holder.pricePositiveChanges.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_coin_price_down, 0, 0, 0);
        } else {
            holder.pricePositiveChanges.setTextColor(context.getColor(R.color.green_500));
            holder.pricePositiveChanges.setText(new DecimalFormat("#0.00").format(chform) + "%");
            // Clears any down icon left over from a recycled negative row.
            holder.pricePositiveChanges.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }

        // The tag is hidden only for the exact, case-sensitive type "coins" with isNew "0"; rows
        // of every other type show it.
        if (type.equals("coins") && coin.getIsNew().equals("0")) {
            holder.newCoinTag.setVisibility(View.GONE);
        } else {
            holder.newCoinTag.setVisibility(View.VISIBLE);
        }

        // The hider covers the chart until the image arrives, and it stays visible if loading
        // fails.
        holder.hiderView.setVisibility(View.VISIBLE);
        Glide.with(context).load(coin.getCoinWebViewUrl()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Scales X from 1 to 0 and keeps Y, pivoting on the view's right edge and vertical
                // middle (type 1 is relative to self). The cover therefore shrinks toward the
                // right over 1.5 seconds.
                ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 1, 1, 1.0f, 1, 0.5f);
                scaleAnimation.setDuration(1500);
                holder.hiderView.startAnimation(scaleAnimation);
                holder.hiderView.setVisibility(View.GONE);
                // Returning false lets Glide still place the drawable into the target.
                return false;
            }
        }).into(holder.coinChartImage);
    }

    /**
     * Keeps the given list by reference and rebinds all rows with a full data-set change.
     */
    public void filterList(List filterList) {
        coinItems = filterList;
        notifyDataSetChanged();
    }

    /**
     * Cuts the percentage to two decimals by string slicing. For example, "3.4567" has its dot at
     * index 1, so substring(0, 4) keeps "3.45" and the row shows "3.45%". The string needs a dot
     * followed by at least two characters. The negative view is used only when both values are
     * below zero, and the minus sign is replaced by a space, so "-2.31" shows " 2.31%".
     */
    private void setCoinChangesTextView(String l24h, String coinChanges, CoinViewHolder holder) {

        float l24hChanges = Float.parseFloat(l24h);
        float coinChangePercentage = Float.parseFloat(coinChanges);

        int decPoint = coinChanges.indexOf('.');
        String coinPriceChanges = coinChanges.substring(0, decPoint + 3);
        coinPriceChanges = coinPriceChanges + "%";

        if (l24hChanges < 0 && coinChangePercentage < 0) {
            holder.priceNegativeChanges.setVisibility(View.VISIBLE);
            coinPriceChanges = coinPriceChanges.replace('-', ' ');
            holder.priceNegativeChanges.setText(coinPriceChanges);
        } else {
            holder.pricePositiveChanges.setVisibility(View.VISIBLE);
            holder.pricePositiveChanges.setText(coinPriceChanges);
        }
    }


    /**
     * Hides the axes, grid, legend and description, then feeds in the eight fixed points below. If
     * the chart already holds a data set, that set is reused and only its values and mode change,
     * which requires it to be a MyLineDataSet. Otherwise a new set is built with the two colors
     * that MyLineDataSet.getColor relies on.
     */
    private void setLineChart(LineChart lineChart){

        lineChart.setTouchEnabled(true);
        lineChart.setClickable(false);
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setDrawBorders(false);
        lineChart.setDrawGridBackground(false);

        lineChart.getDescription().setEnabled(false);

        lineChart.getLegend().setEnabled(false);
        lineChart.getAxisLeft().setDrawGridLines(false);
        lineChart.getAxisLeft().setDrawLabels(false);
        lineChart.getAxisLeft().setDrawAxisLine(false);
        lineChart.getXAxis().setDrawGridLines(false);
        lineChart.getXAxis().setDrawLabels(false);
        lineChart.getXAxis().setDrawAxisLine(false);

        lineChart.getAxisRight().setDrawGridLines(false);
        lineChart.getAxisRight().setDrawLabels(false);
        lineChart.getAxisRight().setDrawAxisLine(false);
        lineChart.getAxisLeft().setMinWidth(50f);

        ArrayList<Entry> sampleData=new ArrayList<>();
        sampleData.add(new Entry(1,50));
        sampleData.add(new Entry(2,100));
        sampleData.add(new Entry(3,70));
        sampleData.add(new Entry(4,120));
        sampleData.add(new Entry(5,10));
        sampleData.add(new Entry(6,150));
        sampleData.add(new Entry(7,90));
        sampleData.add(new Entry(8,20));

        if(lineChart.getData()!=null&&lineChart.getData().getDataSetCount()>0){
            MyLineDataSet myLineDataSet=(MyLineDataSet) lineChart.getData().getDataSetByIndex(0);
            myLineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            myLineDataSet.setDrawValues(false);
            myLineDataSet.setValues(sampleData);
            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();

        }else {
            MyLineDataSet lineDataSet=new MyLineDataSet(sampleData,"Sample Data");
            lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

            lineDataSet.setDrawIcons(false);

            lineDataSet.setCircleColor(Color.WHITE);
            // Index 0 is the color for points at or above 50, and index 1 is the color for points
            // below, as chosen in MyLineDataSet.
            lineDataSet.setColors(new int[]{ContextCompat.getColor(context,R.color.green_500), ContextCompat.getColor(context,R.color.red_500)});
            lineDataSet.setLineWidth(1f);
            lineDataSet.setCircleRadius(1f);
            lineDataSet.setDrawCircleHole(false);
            lineDataSet.setDrawFilled(true);
            final int fillColor= context.getResources().getColor(R.color.green_400);
            lineDataSet.setFillColor(fillColor);
            ArrayList<ILineDataSet> iLineDataSets=new ArrayList<>();
            iLineDataSets.add(lineDataSet);
            LineData lineData=new LineData(iLineDataSets);
            lineChart.setData(lineData);

        }
    }

    @Override
    public int getItemCount() {
        return coinItems.size();
    }

    public class MyLineDataSet extends LineDataSet{

        public MyLineDataSet(List<Entry> yVals, String label) {
            super(yVals, label);
        }

        @Override
        public int getColor(int index) {
            // Points with a y of at least 50 take the first color and all others the second, so
            // entry (1, 50) is green and entry (5, 10) is red. At least two colors must be set.
            if(getEntryForIndex(index).getY()>=50){
                return mColors.get(0);
            }else {
                return mColors.get(1);
            }
        }
    }

}
