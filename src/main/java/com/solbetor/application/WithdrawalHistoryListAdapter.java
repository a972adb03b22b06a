/*
 * Binds WithdrawalHistory entries from a list held by reference to rows inflated from
 * withdrawal_history_item, through WithdrawalHistoryViewHolder. Because WithdrawalFragment fills
 * that same list, rows appear after it calls notifyDataSetChanged.
 */
package com.solbetor.application;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class WithdrawalHistoryListAdapter extends RecyclerView.Adapter<WithdrawalHistoryViewHolder> {
    /**
     * Raw list; each element is cast to WithdrawalHistory in onBindViewHolder.
     */
    List withdrawalHistoryItems;
    Context context;

    public WithdrawalHistoryListAdapter(List withdrawalHistoryItems, Context context) {
        this.withdrawalHistoryItems = withdrawalHistoryItems;
        this.context=context;
    }

    @Override
    public WithdrawalHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater=LayoutInflater.from(parent.getContext());
        View view=layoutInflater.inflate(R.layout.withdrawal_history_item,parent,false);
        return new WithdrawalHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WithdrawalHistoryViewHolder holder, int position) {
        WithdrawalHistory withdrawalHistory= (WithdrawalHistory) withdrawalHistoryItems.get(position);
        holder.transactionIdText.setText(withdrawalHistory.getTransactionCode());
        holder.amountText.setText(withdrawalHistory.getAmount());
        holder.methodText.setText(withdrawalHistory.getWithdrawalMethod());
        holder.createdOnText.setText(withdrawalHistory.getCreatedDtm());
        holder.statusText.setText(withdrawalHistory.getStatus());
        // Replaces the raw status code set just above. "0" shows Pending, "1" shows Approved, and
        // any other value, such as "2", shows Declined.
        if(withdrawalHistory.getStatus().equals("0")){
            holder.statusText.setText("Pending");
        }else if (withdrawalHistory.getStatus().equals("1")){
            holder.statusText.setText("Approved");
        }else {
            holder.statusText.setText("Declined");
        }
    }

    @Override
    public int getItemCount() {
        return withdrawalHistoryItems.size();
    }
}
