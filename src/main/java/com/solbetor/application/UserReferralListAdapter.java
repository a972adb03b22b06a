/*
 * Binds UserReferral objects from a shared raw list to inflated ref_user_item rows. The list is
 * the one the referral dialog fills when its request returns, so getItemCount grows as records are
 * added and the dialog notifies.
 */
package com.solbetor.application;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class UserReferralListAdapter extends RecyclerView.Adapter<UserReferralViewHolder> {
    List userRefItems;
    Context context;

    public UserReferralListAdapter(List userRefItems,Context context) {
        this.userRefItems = userRefItems;
        this.context = context;

    }

    @Override
    public UserReferralViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View userRefView = LayoutInflater.from(context).inflate(R.layout.ref_user_item, parent, false);
        return new UserReferralViewHolder(userRefView);
    }

    @Override
    public void onBindViewHolder(UserReferralViewHolder holder, int position) {

        // The cast is needed because the list is raw; an element of any other type fails here with
        // ClassCastException.
        UserReferral userRef = (UserReferral) userRefItems.get(position);
        holder.userRefName.setText(userRef.getUserRefName());
        holder.date.setText(userRef.getRefDate());
        holder.refAmount.setText(userRef.getRefAmount());
        // The text "null" in any letter case is shown as "0.00", e.g. "NULL" gives "0.00" while
        // "12.5" stays "12.5".
        if (userRef.getTotalRefAmount().equalsIgnoreCase("null")){
            holder.totalRefAmount.setText("0.00");
        }else {
            holder.totalRefAmount.setText(userRef.getTotalRefAmount());
        }


        holder.level.setText(userRef.getLevel());
    }

    @Override
    public int getItemCount() {
        return userRefItems.size();
    }
}
