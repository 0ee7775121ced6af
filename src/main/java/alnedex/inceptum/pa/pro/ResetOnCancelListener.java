/*
 * Clears the fragment's current action when a dialog is cancelled, so ActionSelectedListener
 * creates a fresh action in the next dialog.
 */
package alnedex.inceptum.pa.pro;

import android.content.DialogInterface;

class ResetOnCancelListener implements DialogInterface.OnCancelListener {
    final ActionsFragment fragment;

    ResetOnCancelListener(ActionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.currentAction = null;
    }
}
