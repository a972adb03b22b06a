/*
 * Holds the views of one coin row so they are looked up once, when the row is created, and then
 * reused each time a RecyclerView recycles that row for another coin. The constructor resolves
 * every field by id from the row view it is given. The fields have package visibility, so code in
 * this package reads and writes them directly.
 */
package com.solbetor.application;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;

class CoinViewHolder extends RecyclerView.ViewHolder {
//    define the elements of xml file
    TextView coinName;
    TextView coinSymbol;
    TextView coinPrice;
    CardView coinCard;
    ImageView coinImage;
    TextView coinUserAmount;
    TextView coinQuantity;
    LineChart coinLineChart;
    ImageView coinChartImage;
    View hiderView ;
    TextView pricePositiveChanges;
    TextView priceNegativeChanges;
    RelativeLayout newCoinTag;

//    initialize the elements with id
    public CoinViewHolder(View itemView){
        // findViewById returns null for any id missing from the inflated row layout, so a layout
        // without one of these ids leaves that field null.
        super(itemView);
        coinName=itemView.findViewById(R.id.coin_name);
        coinSymbol=itemView.findViewById(R.id.coin_symbol);
        coinPrice=itemView.findViewById(R.id.coin_price);
        coinCard=itemView.findViewById(R.id.coin_item);
        coinImage=itemView.findViewById(R.id.coin_image);
        coinUserAmount=itemView.findViewById(R.id.coin_list_user_amount);
        coinQuantity=itemView.findViewById(R.id.coin_list_quantity);
        coinLineChart=itemView.findViewById(R.id.coin_line_chart);
        coinChartImage=itemView.findViewById(R.id.coin_chart_image);
        hiderView=itemView.findViewById(R.id.hider_view);
        pricePositiveChanges=itemView.findViewById(R.id.coin_price_positive_changes);
        priceNegativeChanges=itemView.findViewById(R.id.coin_price_negative_changes);
        newCoinTag=itemView.findViewById(R.id.new_coin_tag);
    }
}
