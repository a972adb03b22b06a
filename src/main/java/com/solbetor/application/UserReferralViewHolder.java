/*
 * Caches the five TextViews of one referral row, looked up once when the row is inflated, so the
 * adapter's bind step only sets text on them.
 */
package com.solbetor.application;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

class UserReferralViewHolder extends RecyclerView.ViewHolder  {

    TextView userRefName;
    TextView date;
    TextView refAmount;
    TextView totalRefAmount;
    TextView level;
    public UserReferralViewHolder(@NonNull View itemView) {
        super(itemView);
        userRefName = (TextView) itemView.findViewById(R.id.user_ref_name);
        refAmount = (TextView) itemView.findViewById(R.id.ref_user_amount);
        // The join-date view receives the adapter's refDate value.
        date = (TextView) itemView.findViewById(R.id.ref_item_join_date);
        totalRefAmount = (TextView) itemView.findViewById(R.id.user_total_ref);
        level = (TextView) itemView.findViewById(R.id.user_ref_level);
    }
}
