/*
 * Holds the views of one deposit_history_item row, looked up once per inflated row so that
 * DepositHistoryListAdapter can rebind recycled rows without searching the layout again.
 */
package com.solbetor.application;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

class DepositHistoryViewHolder extends RecyclerView.ViewHolder {

    /**
     * detailsBtn is a TextView whose text also stores whether the details panel is open.
     */
    TextView transactionIdText, amountText, createdOnText, statusText, detailsBtn, coinNameText;
    TextView maturityText, depositType, daysLeft, logo_text, detailsBtnIcon;
    /**
     * maturityDateLayout is hidden for Normal entries, and detailsText is the panel that the
     * details toggle shows and hides.
     */
    LinearLayout maturityDateLayout, detailsText;

    /**
     * Each id must exist in deposit_history_item, or its field stays null and the adapter throws
     * when it binds.
     */
    public DepositHistoryViewHolder(@NonNull View itemView) {
        super(itemView);
        transactionIdText = itemView.findViewById(R.id.transition_id);
        amountText = itemView.findViewById(R.id.deposit_amount);
        createdOnText = itemView.findViewById(R.id.deposit_created_on);
        maturityText = itemView.findViewById(R.id.deposit_maturity_date);
        statusText = itemView.findViewById(R.id.deposit_status);
        depositType = itemView.findViewById(R.id.deposit_type);
        daysLeft = itemView.findViewById(R.id.deposit_days_left);
        coinNameText = itemView.findViewById(R.id.deposit_coin_name);
        maturityDateLayout = itemView.findViewById(R.id.maturity_date_layout);
        logo_text = itemView.findViewById(R.id.deposit_logo_text);
        detailsBtn = itemView.findViewById(R.id.deposit_history_open_details);
        detailsText = itemView.findViewById(R.id.deposit_history_card_details);
        detailsBtnIcon = itemView.findViewById(R.id.deposit_history_card_details_icon);
    }
}
