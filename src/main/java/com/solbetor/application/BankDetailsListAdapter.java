package com.solbetor.application;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Binds saved BankDetails. A tap stores that account in the preferences and recreates the activity,
 * whose onRestoreInstanceState fills the withdrawal form from them.
 */
public class BankDetailsListAdapter extends RecyclerView.Adapter<BankDetailsListAdapter.BankViewHolder> {

    List bankItems;
    Context context;
    SharedPreferences.Editor editor;
    Activity activity;

    class BankViewHolder extends RecyclerView.ViewHolder {

        TextView bankNameText, holderNameText, accountNumberText, ifscCodeText;

        public BankViewHolder(View v) {
            super(v);
            bankNameText = v.findViewById(R.id.bank_name);
            holderNameText = v.findViewById(R.id.bank_holder_name);
            accountNumberText = v.findViewById(R.id.bank_account_number);
            ifscCodeText = v.findViewById(R.id.bank_ifsc_code);
        }
    }

    public BankDetailsListAdapter(List bankItems, Context context, SharedPreferences.Editor editor, Activity activity) {
        this.bankItems = bankItems;
        this.context = context;
        this.editor = editor;
        this.activity = activity;
    }

    @Override
    public BankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.bank_details_item, parent, false);
        return new BankViewHolder(v);
    }

    @Override
    public void onBindViewHolder(BankViewHolder holder, int position) {
        BankDetails bank = (BankDetails) bankItems.get(position);
        holder.bankNameText.setText(bank.getBankName());
        holder.holderNameText.setText(bank.getHolderName());
        holder.accountNumberText.setText(bank.getAccountNumber());
        holder.ifscCodeText.setText(bank.getIfscCode());

        holder.itemView.setOnClickListener(v -> {
            editor.putString("bankName", bank.getBankName());
            editor.putString("account_holder_name", bank.getHolderName());
            editor.putString("accountNumber", bank.getAccountNumber());
            editor.putString("ifscCode", bank.getIfscCode());
            editor.commit();
            activity.recreate();
        });
    }

    @Override
    public int getItemCount() {
        return bankItems.size();
    }
}
