/*
 * Fills a RecyclerView with plan rows. onCreateViewHolder inflates plan_list_item, and the holder
 * looks up its three text views once. onBindViewHolder writes the name, maturity and investment
 * range into them and sets the row's tap listener. The constructor keeps the caller's list itself,
 * so later changes to it show only after the adapter is notified.
 */
package com.solbetor.application;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Binds Plan rows. A tap opens BuyPlanActivity for that plan and the coin PlansActivity was opened for.
 */
public class PlanListAdapter extends RecyclerView.Adapter<PlanListAdapter.PlanViewHolder> {

    /**
     * Raw list: each element must be a Plan, since onBindViewHolder casts every item it binds.
     */
    List planItems;
    Context context;

    class PlanViewHolder extends RecyclerView.ViewHolder {

        TextView nameText, maturityText, investmentText;

        public PlanViewHolder(View v) {
            super(v);
            nameText = v.findViewById(R.id.plan_name);
            maturityText = v.findViewById(R.id.plan_maturity);
            investmentText = v.findViewById(R.id.plan_investment);
        }
    }

    public PlanListAdapter(List planItems, Context context) {
        this.planItems = planItems;
        this.context = context;
    }

    @Override
    public PlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.plan_list_item, parent, false);
        return new PlanViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PlanViewHolder holder, int position) {
        Plan plan = (Plan) planItems.get(position);
        holder.nameText.setText(plan.getName());
        holder.maturityText.setText(plan.getMaturityDesc());
        // The range is built from the two strings as they are, e.g. min "1000.00" and max
        // "200000.00" become "₹1000.00 - ₹200000.00".
        holder.investmentText.setText("₹" + plan.getMinInvestment() + " - ₹" + plan.getMaxInvestment());

        // The listener reads PlansActivity.coinName when the row is tapped, not when it is bound.
        // It therefore carries whatever that static holds at the time, which is null if
        // PlansActivity was opened without a coinName extra.
        holder.itemView.setOnClickListener(v -> context.startActivity(new Intent(context, BuyPlanActivity.class)
                .putExtra("planId", plan.getPlanId())
                .putExtra("planName", plan.getName())
                .putExtra("minAmount", plan.getMinInvestment())
                .putExtra("maxAmount", plan.getMaxInvestment())
                .putExtra("coinName", PlansActivity.coinName)));
    }

    @Override
    public int getItemCount() {
        return planItems.size();
    }
}
