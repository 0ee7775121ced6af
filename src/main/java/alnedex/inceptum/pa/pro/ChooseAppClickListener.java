/*
 * Opens the app picker by recording which hint view should show the chosen app and then starting
 * LoadAppsTask.
 */
package alnedex.inceptum.pa.pro;

import android.view.View;
import android.widget.TextView;

class ChooseAppClickListener implements View.OnClickListener {
    final ActionSelectedListener owner;

    ChooseAppClickListener(ActionSelectedListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // This must be set before the task starts, since the task reads fragment.hintView when it
        // builds its adapter.
        owner.fragment.hintView = (TextView) owner.view.findViewById(R.id.tv_choose_app);
        new LoadAppsTask(owner.fragment).execute();
    }
}
