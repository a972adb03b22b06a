/*
 * Binds TransferHistory entries from a raw list to TransferListViewHolder rows, showing the
 * address, amount, date and a coloured status label decoded from a numeric status string.
 */
package com.solbetor.application;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class TransferHistoryAdapter extends RecyclerView.Adapter<TransferListViewHolder> {

    List transferItems;
    Context context;

    public TransferHistoryAdapter(List transferItems, Context context) {

        this.transferItems = transferItems;
        this.context = context;

    }

    @Override
    public TransferListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.transfer_history_item, parent, false);

        TransferListViewHolder vh = new TransferListViewHolder(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(TransferListViewHolder holder, int position) {
        TransferHistory transferItem = (TransferHistory)transferItems.get(position);
        // The address is shown in the field named transactionIdText.
        holder.transactionIdText.setText(transferItem.getTransferAddress());
        // Appends the unit with no space, so an amount of 0.5 shows as 0.5BTC.
        holder.amountText.setText(transferItem.getAmount()+"BTC");
        holder.createdOnText.setText(transferItem.getCreatedOn());
        // Status 0 shows Pending in orange, 1 shows Done in green and 2 shows Rejected in red; any
        // other value sets neither the text nor the colour.
        if(transferItem.getStatus().equals("0")){
            holder.statusText.setText("Pending");
            holder.statusText.setTextColor(context.getColor(R.color.orange_300));

        } else
        if(transferItem.getStatus().equals("2")){
            holder.statusText.setText("Rejected");
            holder.statusText.setTextColor(context.getColor(R.color.red_300));

        } else
        if(transferItem.getStatus().equals("1")){
            holder.statusText.setText("Done");
            holder.statusText.setTextColor(context.getColor(R.color.green_400));

        }
    }

    @Override
    public int getItemCount() {
        return transferItems.size();
    }
}
