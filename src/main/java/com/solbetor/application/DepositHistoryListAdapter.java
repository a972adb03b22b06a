/*
 * Fills deposit_history_item rows from Deposit entries through DepositHistoryViewHolder. The
 * entry's extra text chooses the badge: Sell in red, Hold in yellow, or Matured in green when
 * isPlanMatured sees zero days left, and otherwise Buy. It also decides whether the maturity row
 * shows. Each row has a details toggle whose button text records whether it is open, and the panel
 * is revealed by animateView.
 */
package com.solbetor.application;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class DepositHistoryListAdapter extends RecyclerView.Adapter<DepositHistoryViewHolder> {

    /**
     * Raw list read in place and cast to Deposit at each position. DepositFragment refills this
     * same object and then notifies.
     */
    List deositHistoryItems;
    String depositTransId, depositCreatedOn, depositMaturity, depositAmount, depositStatus;
    Context context;

    public DepositHistoryListAdapter(List deositHistoryItems, Context context) {
        this.deositHistoryItems = deositHistoryItems;
        this.context = context;
    }

    @NonNull
    @Override
    public DepositHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.deposit_history_item, parent, false);
        return new DepositHistoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull DepositHistoryViewHolder holder, int position) {
        Deposit deposit = (Deposit) deositHistoryItems.get(position);
        holder.transactionIdText.setText(deposit.getTransactionId());
        holder.amountText.setText(deposit.getAmount());
        holder.createdOnText.setText(deposit.getCreatedOn());
        holder.maturityText.setText(deposit.getMaturityDate());
        holder.statusText.setText(deposit.getStatus());
        holder.daysLeft.setText(deposit.getDaysLeft());
        holder.depositType.setText(deposit.getExtra());
        // Example: a coin name of "btc" with quantity "0.5" shows "BTC(0.5)". A null name throws
        // here.
        holder.coinNameText.setText(deposit.getCoinName().toUpperCase() + "(" + deposit.getQuantity() + ")");

        // Sell is tested before Hold, so an extra containing both words gets the Sell badge.
        if (deposit.getExtra().contains("Sell")) {
            holder.logo_text.setText("Sell");
            holder.logo_text.setBackgroundTintList(context.getResources().getColorStateList(R.color.deposit_icon_red));
            holder.logo_text.setTextColor(context.getResources().getColor(R.color.red_800));
        } else if (deposit.getExtra().contains("Hold")) {
            holder.logo_text.setText("Hold");
            holder.logo_text.setBackgroundTintList(context.getResources().getColorStateList(R.color.deposit_icon_yellow));
            holder.logo_text.setTextColor(context.getResources().getColor(R.color.yellow_800));
            // A Hold entry whose days-left text starts with 0 is relabelled Matured in green.
            if (isPlanMatured(deposit.getDaysLeft())) {
                holder.logo_text.setText("Matured");
                holder.logo_text.setBackgroundTintList(context.getResources().getColorStateList(R.color.deposit_icon_green));
                holder.logo_text.setTextColor(context.getResources().getColor(R.color.green_500));
            }
        } else {
            holder.logo_text.setText("Buy");
        }
        // "Normal" entries hide the maturity row; the others show it, also in a recycled row.
        if (deposit.getExtra().contains("Normal")) {
            holder.maturityDateLayout.setVisibility(View.GONE);
        } else {
            holder.maturityDateLayout.setVisibility(View.VISIBLE);
        }

        // The button text is the toggle's state: text containing "Close" means the panel is open,
        // so tapping closes it.
        holder.detailsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.detailsBtn.getText().toString().contains("Close")) {
                    holder.detailsText.setVisibility(View.GONE);
                    holder.detailsBtn.setText("Open Details");
                    animateView(holder.detailsText,false);
                } else {
                    holder.detailsBtn.setText("Close Details");
                    holder.detailsText.setVisibility(View.VISIBLE);
                    animateView(holder.detailsText,true);
                }
            }
        });
    }

    /**
     * Reads only the first space-separated word. "0 days" gives true, "12 days" false, "Normal"
     * false, and an empty string false, because split returns one empty word. parseInt runs only
     * after both guards pass, but any other non-numeric first word throws NumberFormatException.
     */
    private boolean isPlanMatured(String daysLeft) {
        String[] str = daysLeft.split(" ");
        return !str[0].equalsIgnoreCase("normal") && !str[0].isEmpty() && Integer.parseInt(str[0]) == 0;
    }

    @Override
    public int getItemCount() {
        return deositHistoryItems.size();
    }

    /**
     * Opening scales Y from 0 to 1 over 150 ms. The six-argument ScaleAnimation constructor takes
     * pivot coordinates in pixels, here (0, 2). Closing scales to zero with zero duration, so it
     * completes at once. Fill-after keeps the final scale on the panel.
     */
    void animateView(View view, boolean isOpen) {
        AnimationSet set = new AnimationSet(true);
        set.setInterpolator(new DecelerateInterpolator());
        set.setFillAfter(true);
        set.setFillEnabled(true);

        final RotateAnimation animRotate = new RotateAnimation(0.0f, 180.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        Animation animation;
        if (isOpen) {
            animation = new ScaleAnimation(1f, 1f, 0f, 1f, 0f, 2f);
            animation.setDuration(150);
        } else {
            animation = new ScaleAnimation(1f, 0f, 1f, 0f);
            animation.setDuration(0);
        }
        animation.setFillAfter(true);
        set.addAnimation(animation);
        view.startAnimation(animation);
    }
}
