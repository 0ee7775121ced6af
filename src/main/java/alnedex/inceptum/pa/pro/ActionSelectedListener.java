/*
 * Reacts to a choice in the action spinner by storing the chosen action code on the fragment's
 * current action, creating that action if there is none. It then shows only the picker row that
 * fits the choice. Position 1 reveals the app picker and position 2 the shortcut picker, the same
 * positions SaveClickListener checks before saving. The pickers hand off to ChooseAppClickListener
 * and ChooseShortcutClickListener.
 */
package alnedex.inceptum.pa.pro;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class ActionSelectedListener implements AdapterView.OnItemSelectedListener {
    final ActionsFragment fragment;
    /**
     * The content view that holds the app and shortcut picker rows.
     */
    final View view;

    ActionSelectedListener(ActionsFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onItemSelected(AdapterView adapterView, View view1, int i, long l) {
        // After a reset, currentAction is null, so the first selection creates the action that
        // later steps fill in.
        if (fragment.currentAction == null) fragment.currentAction = new GestureAction();
        String selectedActionCode = ActionUtils.actionNameOf(i);
        // The hosting activity must be a MainActivity for this cast to succeed.
        if (selectedActionCode.equals("lock_screen"))
            ((MainActivity) fragment.getActivity()).onLockScreenSelected();
        fragment.currentAction.setActionCode(selectedActionCode);

        // Both pickers are hidden first, so moving from position 1 to position 3 leaves neither
        // row showing.
        view.findViewById(R.id.tv_choose_app).setVisibility(View.GONE);
        view.findViewById(R.id.app).setVisibility(View.GONE);

        view.findViewById(R.id.tv_choose_shortcut).setVisibility(View.GONE);
        view.findViewById(R.id.shortcut).setVisibility(View.GONE);

        if (i == 1) {
            view.findViewById(R.id.tv_choose_app).setVisibility(View.VISIBLE);
            view.findViewById(R.id.app).setVisibility(View.VISIBLE);

            // The label is replaced only when an app name was already chosen, as when editing an
            // existing action.
            if (!fragment.currentAction.getAppName().isEmpty())
                ((TextView) view.findViewById(R.id.tv_choose_app)).setText(fragment.currentAction.getAppName());

            view.findViewById(R.id.tv_choose_app).setOnClickListener(new ChooseAppClickListener(this));
        } else if (i == 2) {
            view.findViewById(R.id.tv_choose_shortcut).setVisibility(View.VISIBLE);
            view.findViewById(R.id.shortcut).setVisibility(View.VISIBLE);
            if (!fragment.currentAction.getShortcutName().isEmpty())
                ((TextView) view.findViewById(R.id.tv_choose_shortcut)).setText(fragment.currentAction.getShortcutName());
            view.findViewById(R.id.tv_choose_shortcut).setOnClickListener(new ChooseShortcutClickListener(this));
        }
    }

    @Override
    public void onNothingSelected(AdapterView adapterView) {

    }
}
