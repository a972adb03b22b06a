/*
 * Caches the six TextViews of one wallet history row, found once per inflated view, so
 * WalletHistoryListAdapter only sets text and the status colour during binding.
 */
package com.solbetor.application;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

class WalletListViewHolder extends RecyclerView.ViewHolder   {

    TextView amountText;
    TextView transactionIdText;
    TextView detailText;
    TextView statusText;

    TextView createdOnText;
    TextView updatedOnText;
    public WalletListViewHolder(@NonNull View itemView) {
        super(itemView);
        amountText = (TextView) itemView.findViewById(R.id.wallet_history_amount);
        detailText = (TextView) itemView.findViewById(R.id.wallet_detail);
        // Each field depends on an id that the row layout must contain; findViewById returns null
        // for a missing id, and binding would then fail on that field.
        transactionIdText = (TextView) itemView.findViewById(R.id.wallet_transition_id);
        createdOnText = (TextView) itemView.findViewById(R.id.wallet_created_date);
        updatedOnText = (TextView) itemView.findViewById(R.id.wallet_update_on);
        statusText= (TextView) itemView.findViewById(R.id.wallet_status);

    }
}
