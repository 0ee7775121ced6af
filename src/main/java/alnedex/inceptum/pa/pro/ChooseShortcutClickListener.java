/*
 * Opens the shortcut picker by storing the shortcut label view on the fragment and then starting
 * LoadShortcutsTask.
 */
package alnedex.inceptum.pa.pro;

import android.view.View;
import android.widget.TextView;

class ChooseShortcutClickListener implements View.OnClickListener {
    final ActionSelectedListener owner;

    ChooseShortcutClickListener(ActionSelectedListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Set first because the task passes fragment.shortcutNameView to ShortcutListAdapter once
        // loading ends.
        owner.fragment.shortcutNameView = (TextView) owner.view.findViewById(R.id.tv_choose_shortcut);
        new LoadShortcutsTask(owner.fragment).execute();
    }
}
