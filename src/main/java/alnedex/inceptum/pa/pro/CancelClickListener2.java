package alnedex.inceptum.pa.pro;

import android.view.View;

/**
 * Negative button handler; closes the dialog without saving anything.
 */
class CancelClickListener2 implements View.OnClickListener {
    final ActionDialogShowListener owner;

    CancelClickListener2(ActionDialogShowListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.dialog.dismiss();
    }
}
