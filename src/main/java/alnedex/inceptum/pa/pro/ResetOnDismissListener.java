/*
 * Clears the fragment's current action when a dialog is dismissed, so no half-edited action
 * carries into the next dialog.
 */
package alnedex.inceptum.pa.pro;

import android.content.DialogInterface;

class ResetOnDismissListener implements DialogInterface.OnDismissListener {
    final ActionsFragment fragment;

    ResetOnDismissListener(ActionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        fragment.currentAction = null;
    }
}
