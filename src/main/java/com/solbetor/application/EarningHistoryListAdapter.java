/*
 * Fills earning_history_item rows from Earnings entries, showing transaction id, creation date,
 * amount after a rupee sign, and type. Each element is cast by position from a list that the
 * adapter reads in place, so the owner must notify after changing it.
 */
package com.solbetor.application;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class EarningHistoryListAdapter  extends RecyclerView.Adapter<EarningsHistoryViewHolder> {

    /**
     * Raw list, and every element must be an Earnings or binding throws ClassCastException.
     */
    List earningHistoryItems;

    Context context;

    public EarningHistoryListAdapter(List earningHistoryItems, Context context) {
        this.earningHistoryItems = earningHistoryItems;
        this.context = context;
    }

    @NonNull
    @Override
    public EarningsHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.earning_history_item, parent, false);
        return new EarningsHistoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull EarningsHistoryViewHolder holder, int position) {
        Earnings earnings = (Earnings) earningHistoryItems.get(position);
        holder.transId.setText(earnings.getTransactionId());
        holder.earningCreatedOn.setText(earnings.getCreatedOn());
        // The amount is appended exactly as the getter returns it, with no rounding or formatting.
        holder.earningAmount.setText("₹" + earnings.getEarningAmount());
        holder.type.setText(earnings.getType());
    }


    @Override
    public int getItemCount() {
        return earningHistoryItems.size();
    }
}
