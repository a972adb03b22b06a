/*
 * Holds the text views of one transfer history row, looked up once when the row view is created so
 * the adapter can bind them without searching again.
 */
package com.solbetor.application;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/* ------------- TRANSFER LIST VIEW HOLDER ------------------ */
class TransferListViewHolder extends RecyclerView.ViewHolder {

    TextView amountText, transactionIdText, createdOnText, updatedOnText, statusText, detailText;

    public TransferListViewHolder(View itemView) {
        super(itemView);
        amountText = itemView.findViewById(R.id.transfer_history_amount);
        transactionIdText = itemView.findViewById(R.id.transfer_address);
        createdOnText = itemView.findViewById(R.id.transfer_created_date);
        statusText = itemView.findViewById(R.id.transfer_status);
    }
}
