/*
 * Holds one action card and looks up its title, description and delete button once, so
 * ActionListAdapter can rebind the card without searching the view tree again.
 */
package alnedex.inceptum.pa.pro;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class ActionViewHolder extends RecyclerView.ViewHolder {
    public final View cardView;
    public final TextView titleView;
    public final TextView descView;
    public final ImageButton deleteButton;

    public ActionViewHolder(View cardView) {
        super(cardView);
        this.cardView = cardView;
        titleView = (TextView) cardView.findViewById(R.id.action_title);
        descView = (TextView) cardView.findViewById(R.id.action_desc);
        deleteButton = (ImageButton) cardView.findViewById(R.id.btn_delete);
    }

    @Override
    public String toString() {
        // Adds the current title text after the base holder description.
        return super.toString() + " '" + titleView.getText();
    }
}
