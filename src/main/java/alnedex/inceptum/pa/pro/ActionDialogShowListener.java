/*
 * Fills the add/edit action dialog once it is on screen. Each of the three spinners gets its item
 * list from a string-array resource. When the fragment is editing, the existing action's stored
 * values are restored as selections. The dialog's own buttons are then rewired. SaveClickListener
 * and ActionCancelClickListener receive this object and read its spinners, fragment and dialog, so
 * it is the shared state for one showing of the dialog.
 */
package alnedex.inceptum.pa.pro;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

class ActionDialogShowListener implements DialogInterface.OnShowListener {
    final ActionsFragment fragment;
    final Spinner actionSpinner;
    final Spinner gestureSpinner;
    final Spinner countSpinner;
    final AlertDialog dialog;

    ActionDialogShowListener(ActionsFragment fragment, Spinner actionSpinner, Spinner gestureSpinner, Spinner countSpinner, AlertDialog dialog) {
        this.fragment = fragment;
        this.actionSpinner = actionSpinner;
        this.gestureSpinner = gestureSpinner;
        this.countSpinner = countSpinner;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        ArrayAdapter<CharSequence> actionAdapter = ArrayAdapter.createFromResource(
                fragment.getActivity(),
                R.array.actions_list,
                R.layout.textview);
        actionSpinner.setAdapter(actionAdapter);
        ArrayAdapter<CharSequence> gestureAdapter = ArrayAdapter.createFromResource(
                fragment.getActivity(),
                R.array.gestures_list,
                R.layout.textview);
        gestureSpinner.setAdapter(gestureAdapter);

        ArrayAdapter<CharSequence> countAdapter = ArrayAdapter.createFromResource(
                fragment.getActivity(),
                R.array.gesture_count_list,
                R.layout.textview);
        countSpinner.setAdapter(countAdapter);

        // SaveClickListener stores gesture type and count as spinner positions, so they are fed
        // straight back here as selections.
        if (fragment.editing) {
            actionSpinner.setSelection(ActionUtils.actionCodeOf(fragment.currentAction.getActionCode()));
            gestureSpinner.setSelection(fragment.currentAction.getGestureType());
            countSpinner.setSelection(fragment.currentAction.getGestureCount());
        }

        // getButton returns the buttons only after the dialog is shown, which is why this runs in
        // onShow. A View listener set directly on the button replaces the default
        // dismiss-on-click, so a failed check in SaveClickListener leaves the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new SaveClickListener(this));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new ActionCancelClickListener(this));
    }
}
