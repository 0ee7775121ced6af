/*
 * Opens the action dialog for the tapped card after making that card's stored action the
 * fragment's current one.
 */
package alnedex.inceptum.pa.pro;

import android.view.View;

class EditClickListener implements View.OnClickListener {
    final ActionListAdapter adapter;
    final ActionViewHolder holder;

    EditClickListener(ActionListAdapter adapter, ActionViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The position is read at click time, and the object fetched from the shared store becomes
        // the fragment's current action.
        adapter.fragment.currentAction = adapter.getAction(holder.getAdapterPosition());
        adapter.fragment.showActionDialog();
    }
}
