/*
 * Holds one sell row's image, name, price, quantity and sell button. Each is looked up once when
 * the row is inflated, so binding can reuse them.
 */
package com.solbetor.application;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

class SellCoinViewHolder extends RecyclerView.ViewHolder {

    TextView sellCoinName, sellCoinPrice, sellCoinQuantity;
    ImageView sellCoinImage;
    Button sellCoinButton;

    /**
     * Each id must exist in the sell_coin_item layout; a missing one leaves its field null.
     */
    public SellCoinViewHolder(View itemView) {
        super(itemView);
        sellCoinImage = (ImageView) itemView.findViewById(R.id.sell_coin_image);
        sellCoinName = (TextView) itemView.findViewById(R.id.sell_coin_name);
        sellCoinPrice = (TextView) itemView.findViewById(R.id.sell_coin_price);
        sellCoinQuantity = (TextView) itemView.findViewById(R.id.sell_coin_quantity);
        sellCoinButton = (Button) itemView.findViewById(R.id.sell_coin_btn);
    }
}
