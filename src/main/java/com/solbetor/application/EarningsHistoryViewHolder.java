/*
 * Caches the four text views of an earning_history_item row once per inflated view, for
 * EarningHistoryListAdapter to fill on every bind.
 */
package com.solbetor.application;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

class EarningsHistoryViewHolder extends RecyclerView.ViewHolder {

    TextView transId, earningAmount, earningCreatedOn, type;

    public EarningsHistoryViewHolder(@NonNull View itemView) {
        super(itemView);
        transId = itemView.findViewById(R.id.earning_transition_id);
        earningAmount = itemView.findViewById(R.id.earning_amount);
        type = itemView.findViewById(R.id.earning_type);
        earningCreatedOn = itemView.findViewById(R.id.earning_created_on);
    }
}
