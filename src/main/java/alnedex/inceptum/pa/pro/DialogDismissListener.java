/*
 * Closes the dialog when the button this is attached to is pressed, whichever button that is, and
 * does nothing else.
 */
package alnedex.inceptum.pa.pro;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final ActionsFragment fragment;

    DialogDismissListener(ActionsFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
