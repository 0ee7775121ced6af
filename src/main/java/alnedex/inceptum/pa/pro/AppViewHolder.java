/*
 * Caches the icon, name and package views of one app card from the app-info layout.
 * ShortcutViewHolder looks up the same IDs in the same layout.
 */
package alnedex.inceptum.pa.pro;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class AppViewHolder extends RecyclerView.ViewHolder {
    public final View cardView;
    public final ImageView iconView;
    public final TextView nameView;
    public final TextView packageView;

    public AppViewHolder(View cardView) {
        super(cardView);
        this.cardView = cardView;
        iconView = (ImageView) cardView.findViewById(R.id.ivIcon);
        nameView = (TextView) cardView.findViewById(R.id.tvName);
        packageView = (TextView) cardView.findViewById(R.id.tvPack);
    }
}
