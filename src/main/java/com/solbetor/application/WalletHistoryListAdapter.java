/*
 * Binds WalletHistory objects from the activity's shared raw list to wallet_history_item rows.
 * Rows are inflated from the parent's context, while status colours come from the stored context.
 * Status codes map to a label and colour: "0" shows orange "Pending", "2" red "Rejected" and "1"
 * green "Done".
 */
package com.solbetor.application;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class WalletHistoryListAdapter extends RecyclerView.Adapter<WalletListViewHolder> {
    List walletItems;
    Context context;

    public WalletHistoryListAdapter(List walletItems, Context context) {
        this.walletItems = walletItems;
        this.context = context;

    }

    @Override
    public WalletListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View walletHistoryView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallet_history_item, parent, false);
        return new WalletListViewHolder(walletHistoryView);
    }

    @Override
    public void onBindViewHolder(WalletListViewHolder holder, int position) {
        WalletHistory walletHistory = (WalletHistory) walletItems.get(position);
        // A "/ " separator is appended after the transaction id.
        holder.transactionIdText.setText(walletHistory.getTransactionId()+"/ ");
        holder.amountText.setText("\u20b9"+walletHistory.getAmount());
        holder.detailText.setText(walletHistory.getDetail());
        holder.createdOnText.setText(walletHistory.getCreatedDate());
        holder.updatedOnText.setText(walletHistory.getUpdateDate());


        // Any other status sets neither text nor colour, so a recycled row keeps what it last
        // showed.
        if (walletHistory.getStatus().equals("0")){
            holder.statusText.setText("Pending");
            holder.statusText.setTextColor(context.getColor(R.color.orange_300));

        }else if (walletHistory.getStatus().equals("2")){
            holder.statusText.setText("Rejected");
            holder.statusText.setTextColor(context.getColor(R.color.red_300));

        }else if (walletHistory.getStatus().equals("1")){
            holder.statusText.setText("Done");
            holder.statusText.setTextColor(context.getColor(R.color.green_400));
        }


    }

    @Override
    public int getItemCount() {
        // Size of the shared list, which grows only when the activity's response callback adds
        // records.
        return walletItems.size();
    }
}
