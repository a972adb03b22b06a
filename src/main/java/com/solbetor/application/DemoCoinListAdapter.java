/*
 * Fills coin_list_item cards from a list of Coins objects, showing name, symbol, price, the user's
 * amount, quantity, icon, a price-change badge and a new-coin tag. Tapping a card opens
 * LoginActivity. The chart image is loaded with Glide into coinChartImage. A hider view covers the
 * chart on every bind. Once the image is ready, the hider shrinks toward its right edge and is set
 * GONE. The list is read by reference and cast to Coins at each position, so it must hold only
 * Coins.
 */
package com.solbetor.application;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.mikephil.charting.charts.LineChart;

import java.util.List;

public class DemoCoinListAdapter extends RecyclerView.Adapter<DemoCoinListAdapter.DemoCoinViewHolder> {
    /**
     * Raw list read in place. onBindViewHolder casts each element to Coins, so any other element
     * type throws ClassCastException at bind time, and the owner must call the notify methods
     * after changing it.
     */
    List coinItems;
    /**
     * Used for both Glide loads and for starting LoginActivity from a card tap.
     */
    Context context;

    public DemoCoinListAdapter(List coinItems, Context context) {
        this.coinItems = coinItems;
        this.context = context;
    }

    @Override
    public DemoCoinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.coin_list_item, parent, false);
        return new DemoCoinViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull DemoCoinViewHolder holder, int position) {
        Coins coin = (Coins) coinItems.get(position);
        // toUpperCase uses the default locale, and a null name throws NullPointerException here.
        holder.coinName.setText(coin.getCoinName().toUpperCase());
        // A TextView only runs a marquee while it is selected, so this lets a long name scroll if
        // the layout sets marquee ellipsizing.
        holder.coinName.setSelected(true);
        holder.coinSymbol.setText(coin.getCoinSymbol().toUpperCase());
        // The price is appended after the rupee sign exactly as the getter returns it, with no
        // rounding or formatting.
        holder.coinPrice.setText("₹" + coin.getCoinPrice());
        // The layout's tag is the label in front of the amount, so each bind shows one amount.
        holder.coinUserAmount.setText(holder.coinUserAmount.getTag() + " ₹" + coin.getCoinUserAmount());
        holder.coinQuantity.setText(coin.getCoinQuantity());
        holder.coinQuantity.setSelected(true);
        // Loading into the same ImageView again lets Glide replace any earlier request for a
        // recycled row.
        Glide.with(context).load(coin.getCoinImage()).into(holder.coinImage);

        // A new listener each bind replaces the one left by the row's previous item.
        holder.coinCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, LoginActivity.class));
            }
        });

        setCoinChangesTextView(coin.getPriceChanges(), coin.getPriceChangesPercentage(), holder);

        // Only the exact string "0" hides the tag. Any other value shows it, and a null value
        // throws here.
        if (coin.getIsNew().equals("0")) {
            holder.newCoinTag.setVisibility(View.GONE);
        } else {
            holder.newCoinTag.setVisibility(View.VISIBLE);
        }
        // Reset on every bind because a recycled row may have had its hider set GONE by an earlier
        // load, and the new chart stays covered until it is ready.
        holder.hiderView.setVisibility(View.VISIBLE);

        // Both callbacks return false, so Glide still sets the image or error drawable itself. On
        // failure the hider stays visible over the chart.
        Glide.with(context).load(coin.getCoinWebViewUrl()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // X scales from 1 to 0 and Y stays 1, pivoting on the right edge (1f relative to
                // self). The cover therefore collapses toward the right and uncovers the chart
                // from the left.
                ScaleAnimation anim = new ScaleAnimation(
                        1f, 0f,
                        1f, 1f,
                        Animation.RELATIVE_TO_SELF, 1f,
                        Animation.RELATIVE_TO_SELF, 0.5f); // 0.5f == 50% height
                anim.setDuration(1500);
                holder.hiderView.startAnimation(anim);
                // Leaves the hider GONE once the chart is shown, and the next bind of this row
                // turns it back on.
                holder.hiderView.setVisibility(View.GONE);
                return false;
            }
        }).into(holder.coinChartImage);
    }

    /**
     * Parses priceChanges with Float.parseFloat, so null or non-numeric text throws. It then cuts
     * the percentage text to at most two decimals. Example: -3.14159f gives "-3.14159", the '.' is
     * at 2, end = min(5, 8) = 5, giving "-3.14%". For 5.0f, end = min(4, 3) = 3, giving "5.0%".
     */
    private void setCoinChangesTextView(String priceChanges, float priceChangesPercentage, DemoCoinViewHolder holder) {

        float priceChangesFloat = Float.parseFloat(priceChanges);
        String priceChangesPercentageLimit = String.valueOf(priceChangesPercentage);
        // keep at most two decimals
        int end = Math.min(priceChangesPercentageLimit.indexOf('.') + 3, priceChangesPercentageLimit.length());
        priceChangesPercentageLimit = priceChangesPercentageLimit.substring(0, end) + "%";

        // Both values must be below zero to use the negative view. Zero or mixed signs fall to the
        // positive view.
        if (priceChangesFloat < 0 && priceChangesPercentage < 0) {
            holder.priceNegativeChanges.setVisibility(View.VISIBLE);
            // The minus is replaced by a space, so "-3.14%" shows as " 3.14%". Which view is
            // visible carries the sign.
            holder.priceNegativeChanges.setText(priceChangesPercentageLimit.replace('-', ' '));
            holder.pricePositiveChanges.setVisibility(View.GONE);
        } else {
            holder.priceNegativeChanges.setVisibility(View.GONE);
            holder.pricePositiveChanges.setVisibility(View.VISIBLE);
            holder.pricePositiveChanges.setText(priceChangesPercentageLimit);
        }
    }

    @Override
    public int getItemCount() {
        return coinItems.size();
    }

    /**
     * Looks up the card's views once per inflated row so that each rebind reuses them.
     */
    class DemoCoinViewHolder extends RecyclerView.ViewHolder {
        TextView coinName, coinSymbol, coinPrice, coinUserAmount, pricePositiveChanges, priceNegativeChanges, coinQuantity;
        ImageView coinImage, coinChartImage;
        RelativeLayout newCoinTag;
        LineChart coinLineChart;
        CardView coinCard;
        View hiderView;

        public DemoCoinViewHolder(@NonNull View itemView) {
            super(itemView);
            coinName = itemView.findViewById(R.id.coin_name);
            coinSymbol = itemView.findViewById(R.id.coin_symbol);
            coinPrice = itemView.findViewById(R.id.coin_price);
            coinCard = itemView.findViewById(R.id.coin_item);
            coinImage = itemView.findViewById(R.id.coin_image);
            coinUserAmount = itemView.findViewById(R.id.coin_list_user_amount);
            coinQuantity = itemView.findViewById(R.id.coin_list_quantity);
            coinLineChart = itemView.findViewById(R.id.coin_line_chart);
            coinChartImage = itemView.findViewById(R.id.coin_chart_image);
            hiderView = itemView.findViewById(R.id.hider_view);
            pricePositiveChanges = itemView.findViewById(R.id.coin_price_positive_changes);
            priceNegativeChanges = itemView.findViewById(R.id.coin_price_negative_changes);
            newCoinTag = itemView.findViewById(R.id.new_coin_tag);
        }
    }
}
