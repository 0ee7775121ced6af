/*
 * Starts the shortcut-creation screen of the tapped app. It resolves the list entry to an explicit
 * component, launches it for a result through the adapter's activity and closes the picker.
 */
package alnedex.inceptum.pa.pro;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;

class ShortcutClickListener implements View.OnClickListener {
    final ShortcutListAdapter adapter;
    /**
     * The position fixed at bind time, used to index the adapter's shortcut list.
     */
    final int position;

    ShortcutClickListener(ShortcutListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ActivityInfo activityInfo = ((ResolveInfo) adapter.shortcuts.get(position)).activityInfo;
        // The activity's own package and class name make the intent explicit, so only that
        // activity receives it.
        ComponentName componentName = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
        Intent intent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setComponent(componentName);
        // Ask the chosen app to create the shortcut; 113 is the request code
        adapter.activity.startActivityForResult(intent, 113);
        // The picker closes at once, and the created shortcut comes back later to the activity's
        // onActivityResult.
        adapter.dialog.dismiss();
    }
}
