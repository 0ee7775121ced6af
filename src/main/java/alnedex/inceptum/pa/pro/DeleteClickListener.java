/*
 * Deletes the action bound to a card when its delete button is tapped. The adapter updates the
 * shared store and redraws the list.
 */
package alnedex.inceptum.pa.pro;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final ActionListAdapter adapter;
    final GestureAction action;

    DeleteClickListener(ActionListAdapter adapter, GestureAction action) {
        this.adapter = adapter;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        adapter.removeAction(action);
    }
}
