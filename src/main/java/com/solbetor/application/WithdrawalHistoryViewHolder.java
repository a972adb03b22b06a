/*
 * Looks up the five TextViews of one withdrawal history row once, when the row is inflated, so
 * WithdrawalHistoryListAdapter can rebind recycled rows without searching the view tree again.
 */
package com.solbetor.application;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

class WithdrawalHistoryViewHolder extends RecyclerView.ViewHolder {
    TextView amountText, statusText, methodText, createdOnText,transactionIdText;
    public WithdrawalHistoryViewHolder(View itemView) {
        super(itemView);
        amountText=(TextView)itemView.findViewById(R.id.withdrawal_amount);
        statusText=(TextView)itemView.findViewById(R.id.withdrawal_status);
        createdOnText=(TextView)itemView.findViewById(R.id.withdrawal_created_on);
        methodText=(TextView)itemView.findViewById(R.id.withdrawal_method);
        // This view shows the transaction code.
        transactionIdText=(TextView)itemView.findViewById(R.id.withdrawal_transition_id);
    }
}
