/*
 * Applies a tapped app from the picker. It writes the app's package and label into the adapter's
 * action, shows the label in the hint text and closes the picker dialog. The action is the
 * fragment's current action, so SaveClickListener sees the choice directly.
 */
package alnedex.inceptum.pa.pro;

import android.content.pm.ApplicationInfo;
import android.view.View;

class AppClickListener implements View.OnClickListener {
    final AppListAdapter adapter;
    final ApplicationInfo app;

    AppClickListener(AppListAdapter adapter, ApplicationInfo app) {
        this.adapter = adapter;
        this.app = app;
    }

    @Override
    public void onClick(View view) {
        adapter.action.setAppPackage(app.packageName);
        adapter.targetText.setText(app.loadLabel(adapter.packageManager).toString());
        adapter.action.setAppName(app.loadLabel(adapter.packageManager).toString());
        adapter.dialog.dismiss();
    }
}
