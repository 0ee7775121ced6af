/*
 * Lists the apps that offer shortcut creation, one card each, reusing the app-info card layout.
 * Each card shows the resolved activity's icon and label. Each card's ShortcutClickListener reads
 * the shortcut list, activity and dialog held here to launch the chosen shortcut screen and close
 * the picker.
 */
package alnedex.inceptum.pa.pro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class ShortcutListAdapter extends RecyclerView.Adapter {
    /**
     * ResolveInfo entries in the order LoadShortcutsTask received them.
     */
    ArrayList shortcuts;
    /**
     * Supplies the package manager for icons and labels, and launches the shortcut screen for a
     * result.
     */
    Activity activity;
    /**
     * The picker dialog, which is closed after a pick.
     */
    AlertDialog dialog;
    TextView targetText;
    GestureAction action;
    Intent intent = null;

    public ShortcutListAdapter(Activity mainActivity, ArrayList arrayList, GestureAction action, TextView targetText, AlertDialog dialog) {

        shortcuts = arrayList;
        activity = mainActivity;
        this.dialog = dialog;
        this.targetText = targetText;
        this.action = action;
    }


    @Override
    public int getItemCount() {
        return shortcuts.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindShortcut((ShortcutViewHolder) holder, i);
    }


    public void bindShortcut(ShortcutViewHolder holder, int i) {
        ResolveInfo resolveInfo = (ResolveInfo) shortcuts.get(i);
        PackageManager packageManager = activity.getPackageManager();
        // ResolveInfo loads the activity's own icon and label when it has one, otherwise the
        // app's.
        holder.iconView.setImageDrawable(resolveInfo.loadIcon(packageManager));
        holder.nameView.setText(resolveInfo.loadLabel(packageManager));
        // The bind position is captured here; when RecyclerView rebinds the holder for another
        // position, a new listener replaces this one.
        holder.cardView.setOnClickListener(new ShortcutClickListener(this, i));
    }


    public ShortcutViewHolder createHolder(ViewGroup viewGroup, int i) {
        CardView cardView = (CardView) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_appinfo, viewGroup, false);
        cardView.setCardElevation(10.0f);
        return new ShortcutViewHolder(cardView);
    }

}
