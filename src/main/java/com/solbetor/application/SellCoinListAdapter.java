/*
 * Binds each SellCoin into a row that shows the coin's icon, name, quantity held and amount, and
 * lets the user start a sale from that row. The list comes from the creator and is held by
 * reference. Entries the activity adds later are therefore counted by getItemCount once the
 * activity calls notifyDataSetChanged.
 */
package com.solbetor.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

public class SellCoinListAdapter extends RecyclerView.Adapter<SellCoinViewHolder> {

    List sellCoinItems;
    Context context;
    String userId;
    String kycStatus;
    SharedPreferences.Editor editor;

    public SellCoinListAdapter(List list, Context context, String userId, SharedPreferences.Editor editor) {
        this.sellCoinItems = list;
        this.context = context;
        this.userId = userId;
        this.editor = editor;
    }

    @Override
    public SellCoinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.sell_coin_item, parent, false);
        return new SellCoinViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SellCoinViewHolder holder, int position) {
        final SellCoin sellCoin = (SellCoin) sellCoinItems.get(position);

        // Loads the icon by appending the coin's icon name to a fixed base path. Glide fetches it
        // off the main thread and sets it into the row's image.
        Glide.with(context).
                load("http://coinapp.example/icons/" + sellCoin.getIcon()).
                into(holder.sellCoinImage);

        holder.sellCoinQuantity.setText("You Have " + sellCoin.getQuantity());
        holder.sellCoinName.setText(sellCoin.getCoinName().toUpperCase());
        holder.sellCoinPrice.setText("₹" + sellCoin.getAmount());

        holder.sellCoinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sale dialog gets the user id, this row's deposit id and the shared
                // preferences editor. Because of the cast, the adapter must be built with a
                // SellCoinsActivity as its context, or a tap throws ClassCastException.
                CustomDialogClass cdc = new CustomDialogClass(((SellCoinsActivity) context), userId, sellCoin.getDepositId(), editor);
                cdc.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdc.show();
            }
        });

    }

    @Override
    public int getItemCount() {
        return sellCoinItems.size();
    }
}
