/*
 * Validates and saves the action dialog. The checks run in a fixed order, and the first failure
 * shows a long toast and returns, leaving the dialog open. Position 0 of each spinner counts as
 * nothing chosen. On success it names the action from the spinner text plus any chosen app or
 * shortcut, and stores gesture type and count as spinner positions. It then saves or adds the
 * action, refreshes the list and closes the dialog.
 */
package alnedex.inceptum.pa.pro;

import android.view.View;
import android.widget.Toast;

class SaveClickListener implements View.OnClickListener {
    final ActionDialogShowListener owner;

    SaveClickListener(ActionDialogShowListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.actionSpinner.getSelectedItemPosition() == 0) {
            Toast.makeText(view.getContext(), view.getContext().getString(R.string.please_select_action), Toast.LENGTH_LONG).show();
        } else if (owner.gestureSpinner.getSelectedItemPosition() == 0) {
            Toast.makeText(view.getContext(), view.getContext().getString(R.string.please_select_gesture), Toast.LENGTH_LONG).show();
        } else if (owner.countSpinner.getSelectedItemPosition() == 0) {
            Toast.makeText(view.getContext(), view.getContext().getString(R.string.please_select_count), Toast.LENGTH_LONG).show();
        } else if (owner.actionSpinner.getSelectedItemPosition() == 1 && owner.fragment.currentAction.getAppName().isEmpty()) {
            Toast.makeText(view.getContext(), view.getContext().getString(R.string.please_select_app), Toast.LENGTH_LONG).show();
        } else if (owner.actionSpinner.getSelectedItemPosition() == 2 && owner.fragment.currentAction.getShortcutName().isEmpty()) {
            Toast.makeText(view.getContext(), view.getContext().getString(R.string.please_select_shortcut), Toast.LENGTH_LONG).show();
        } else if (owner.fragment.currentAction != null) {
            switch (owner.actionSpinner.getSelectedItemPosition()) {
                case 0:
                    break;
                case 1:
                    // For example, with action item "A" at position 1 and app "B" chosen, the name
                    // becomes "A: B".
                    owner.fragment.currentAction.setActionName(owner.actionSpinner.getSelectedItem() + ": " + owner.fragment.currentAction.getAppName());
                    break;
                case 2:
                    owner.fragment.currentAction.setActionName(owner.actionSpinner.getSelectedItem() + ": " + owner.fragment.currentAction.getShortcutName());
                    break;
                default:
                    owner.fragment.currentAction.setActionName((String) owner.actionSpinner.getSelectedItem());
                    break;
            }
            // Positions are stored as they are, which ActionDialogShowListener relies on when it
            // restores selections for editing.
            owner.fragment.currentAction.setGestureCount(owner.countSpinner.getSelectedItemPosition());
            owner.fragment.currentAction.setGestureType(owner.gestureSpinner.getSelectedItemPosition());
            // For a gesture item "G" and count position 3, the description reads "G #3";
            // ActionListAdapter later renders it as HTML.
            owner.fragment.currentAction.setActionDesc(owner.gestureSpinner.getSelectedItem() + " #" + owner.fragment.currentAction.getGestureCount());

            // When editing, EditClickListener took currentAction from the store, so the store is
            // only saved; a new action is added instead.
            if (owner.fragment.editing) {
                AppClass.getInstance().saveActions();
            } else {
                AppClass.getInstance().addAction(owner.fragment.currentAction);
            }
            owner.fragment.actionList.getAdapter().notifyDataSetChanged();
            // Cleared before the dismiss, so the next dialog starts with no current action.
            owner.fragment.currentAction = null;
            owner.dialog.dismiss();
        }
    }
}
