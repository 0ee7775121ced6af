/*
 * Shows the actions in the AppClass singleton's list as cards in a RecyclerView. Counts and
 * bindings read that shared list directly, because the adapter keeps no list of its own. Each
 * bound card gets a delete listener holding its action and an edit listener holding its holder.
 * Those listeners route back through this adapter to the store or to the owning fragment.
 */
package alnedex.inceptum.pa.pro;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public class ActionListAdapter extends RecyclerView.Adapter {

    /**
     * EditClickListener reads this to reach the fragment's current action and its dialog.
     */
    ActionsFragment fragment;

    public ActionListAdapter(ActionsFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public int getItemCount() {
        return AppClass.getInstance().actions.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindAction((ActionViewHolder) holder, i);
    }


    /**
     * Removes the action from the shared store first, then redraws the whole list, since the
     * positions of later items shift.
     */
    public void removeAction(GestureAction gestureAction) {
        AppClass.getInstance().removeAction(gestureAction);
        notifyDataSetChanged();
    }


    public void bindAction(ActionViewHolder actionViewHolder, int i) {
        GestureAction action = (GestureAction) AppClass.getInstance().actions.get(i);
        actionViewHolder.titleView.setText(action.getActionName());
        // The description is stored as HTML markup and rendered here.
        actionViewHolder.descView.setText(Html.fromHtml(action.getActionDesc()));
        actionViewHolder.deleteButton.setOnClickListener(new DeleteClickListener(this, action));
        // The holder, not the bind position, is captured, so the position is looked up at click
        // time after any removals.
        actionViewHolder.cardView.setOnClickListener(new EditClickListener(this, actionViewHolder));
    }

    public GestureAction getAction(int pos) {
        return (GestureAction) AppClass.getInstance().actions.get(pos);
    }


    public ActionViewHolder createHolder(ViewGroup viewGroup, int i) {
        CardView cardView = (CardView) LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_action_layout, viewGroup, false);

        cardView.setCardElevation(10.0f);

        return new ActionViewHolder(cardView);
    }


}
