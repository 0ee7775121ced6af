/*
 * Lists launchable apps in the picker dialog built by LoadAppsTask, one card each with an icon and
 * label loaded through the package manager. Every card carries an AppClickListener that writes
 * through the fields held here. The action, target text and dialog passed in must therefore belong
 * to the edit in progress.
 */
package alnedex.inceptum.pa.pro;

import android.app.AlertDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class AppListAdapter extends RecyclerView.Adapter {
    /**
     * ApplicationInfo entries in the order LoadAppsTask sorted them; bindApp casts each element.
     */
    ArrayList apps;
    int mode = 0;
    /**
     * The picker dialog, which AppClickListener closes after a choice.
     */
    AlertDialog dialog;
    /**
     * The app row's hint in the action dialog, relabeled with the chosen app's name.
     */
    TextView targetText;
    /**
     * The fragment's current action, changed directly when an app is picked.
     */
    GestureAction action;
    PackageManager packageManager;

    public AppListAdapter(PackageManager packageManager, ArrayList arrayList, int mode, GestureAction action, TextView targetText, AlertDialog dialog) {
        apps = arrayList;
        this.dialog = dialog;
        this.targetText = targetText;
        this.action = action;
        this.mode = mode;
        this.packageManager = packageManager;
    }


    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindApp((AppViewHolder) holder, i);
    }


    public void bindApp(AppViewHolder holder, int i) {
        ApplicationInfo applicationInfo = (ApplicationInfo) apps.get(i);
        // The icon and label are loaded on every bind, so scrolling back to a card loads them
        // again.
        holder.iconView.setImageDrawable(applicationInfo.loadIcon(packageManager));
        holder.nameView.setText(applicationInfo.loadLabel(packageManager));
        holder.cardView.setOnClickListener(new AppClickListener(this, applicationInfo));
    }


    public AppViewHolder createHolder(ViewGroup viewGroup, int i) {
        CardView cardView = (CardView) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_appinfo, viewGroup, false);
        cardView.setCardElevation(10.0f);
        return new AppViewHolder(cardView);
    }


}
