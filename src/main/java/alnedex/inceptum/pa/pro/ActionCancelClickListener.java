/*
 * Dismisses the owner's dialog on click, reading owner.dialog at click time, so that field must be
 * set before any press.
 */
package alnedex.inceptum.pa.pro;

import android.view.View;

/**
 * Negative button handler; closes the dialog without saving anything.
 */
class ActionCancelClickListener implements View.OnClickListener {
    final ActionDialogShowListener owner;

    ActionCancelClickListener(ActionDialogShowListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.dialog.dismiss();
    }
}
