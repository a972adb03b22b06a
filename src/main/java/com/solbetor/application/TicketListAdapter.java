/*
 * Renders each ticket as a card coloured by its resolved flag and its priority, and lets the user
 * open a ticket's chat or mark it resolved. onBindViewHolder reads a Ticket from the raw list,
 * sets the text and the profile picture, and wires both click listeners. Marking a ticket resolved
 * updates the Ticket and the card at once, then markTicketResolved posts the change; if that
 * request fails, the flag is set back and the whole list is redrawn.
 */
package com.solbetor.application;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TicketListAdapter extends RecyclerView.Adapter<TicketListAdapter.TicketViewHolder> {

    /**
     * Raw list; elements are cast to Ticket when bound, so it must hold only Ticket objects.
     */
    List ticketItems;
    Context context;
    /**
     * The same profile picture appears on every row, taken from userDP rather than from the
     * ticket.
     */
    String userId, userDP;

    class TicketViewHolder extends RecyclerView.ViewHolder {

        TextView subjectText, messageText, createdOnText, categoryText, timeText;
        CircularImageView userImageView;
        CardView backgroundCard;
        Button markAsResolvedBtn;

        public TicketViewHolder(View v) {
            super(v);
            subjectText = v.findViewById(R.id.ticket_subject);
            messageText = v.findViewById(R.id.ticket_message);
            createdOnText = v.findViewById(R.id.ticket_created_on);
            categoryText = v.findViewById(R.id.ticket_category);
            timeText = v.findViewById(R.id.ticket_time);
            userImageView = v.findViewById(R.id.ticket_user_image);
            backgroundCard = v.findViewById(R.id.ticket_background_card);
            markAsResolvedBtn = v.findViewById(R.id.ticket_mark_resolved);
        }

    }

    // URL for Ticket Resolve
    String markAsResolvedUrl = "https://www.service.example/api/resolve";

    public TicketListAdapter(List ticketItems, Context context, String userId, String userDP) {
        this.ticketItems = ticketItems;
        this.context = context;
        this.userId = userId;
        this.userDP = userDP;
    }


    @Override
    public TicketListAdapter.TicketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ticket, parent, false);

        TicketViewHolder vh = new TicketViewHolder(v);

        return vh;
    }

    @Override
    public int getItemCount() {
        return ticketItems.size();
    }

    @Override
    public void onBindViewHolder(TicketListAdapter.TicketViewHolder holder, int position) {
        Ticket ticketItem = (Ticket)ticketItems.get(position);
        // Takes the characters at indices 5 to 9, five in all, from the creation string; a value
        // shorter than ten characters throws StringIndexOutOfBoundsException.
        holder.timeText.setText(ticketItem.getCreatedOn().substring(5,10));
        holder.subjectText.setText(ticketItem.getSubject());
        holder.messageText.setText(ticketItem.getMessage());
        holder.createdOnText.setText(ticketItem.getCreatedOn());
        holder.categoryText.setText(ticketItem.getCategoryName());
        Glide.with(context).load("https://service.example/uploads/"+userDP)
                .error(context.getDrawable(R.drawable.profile_photo_error))
                .into(holder.userImageView);

        // Set the background color of the Ticket Card based on Ticket priority
        if(ticketItem.isResolved()){
            // Each branch sets the button's visibility explicitly because RecyclerView reuses
            // holders, and a state left over from an earlier row would otherwise carry over.
            holder.backgroundCard.setCardBackgroundColor(context.getColor(R.color.blue_50));
            // Hide Mark as resolved button as ticket is already resolved
            holder.markAsResolvedBtn.setVisibility(View.INVISIBLE);
        }
        else {
            String priority = ticketItem.getPriority();
            holder.markAsResolvedBtn.setVisibility(View.VISIBLE);

            // Priority is matched ignoring case, so HIGH and high give the same red card.
            if (priority.equalsIgnoreCase("high")) {
                holder.backgroundCard.setCardBackgroundColor(context.getColor(R.color.red_50));
            } else if (priority.equalsIgnoreCase("medium")) {
                holder.backgroundCard.setCardBackgroundColor(context.getColor(R.color.yellow_100));
            } else if (priority.equalsIgnoreCase("low")) {
                holder.backgroundCard.setCardBackgroundColor(context.getColor(R.color.green_50));
            } else {
                holder.backgroundCard.setCardBackgroundColor(context.getColor(R.color.blue_50));
                // Hide Mark as resolved button for unknown priority
                holder.markAsResolvedBtn.setVisibility(View.INVISIBLE);
            }
        }


        // Click Listener for Ticket item
        holder.itemView.setOnClickListener(v -> {
            // Opens the chat screen for this ticket, passing its id as the ticketId extra.
            context.startActivity(new Intent(context, ChatActivity.class)
                    .putExtra("ticketId", ticketItem.getId()));

        });

        // Click Listener for Resolved button
        holder.markAsResolvedBtn.setOnClickListener(v -> {
            // Changed on the shared Ticket object, so later rebinds of this row keep showing it as
            // resolved.
            ticketItem.setResolved(true);
            // Queued before the card changes; the request runs asynchronously, and the UI updates
            // without waiting for it.
            markTicketResolved(ticketItem);
            holder.backgroundCard.setCardBackgroundColor(context.getColor(R.color.blue_50));
            // Hide Mark as resolved button as ticket is now resolved
            holder.markAsResolvedBtn.setVisibility(View.INVISIBLE);

        });
    }

    /**
     * Posts the ticket id and the user id to the resolve endpoint; a successful reply is ignored.
     */
    private void markTicketResolved(Ticket ticket) {

        // Response Request for Resolve API
        StringRequest stringRequest = new StringRequest(Request.Method.POST, markAsResolvedUrl,
                response -> {
                },error -> {
            // The row showed the ticket resolved at the tap; show it open again
            ticket.setResolved(false);
            // Redraws every row, which rebinds this ticket with resolved false and shows its
            // button again.
            notifyDataSetChanged();
            Toast.makeText(context, "Something Went Wrong!", Toast.LENGTH_LONG).show();
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Parameters to be passed in the Volley Post Request
                Map<String, String> map = new HashMap<>();

                // The id comes from the captured Ticket, not from the row position, so recycling
                // does not change which ticket is resolved.
                map.put("id",ticket.getId());
                map.put("userId",userId);

                return map;
            }
        };

        // Add the request to the RequestQueue.
        MySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }
}
