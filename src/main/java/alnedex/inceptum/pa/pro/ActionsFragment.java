/*
 * Shows the list of gesture actions and the dialog for creating or editing one. The floating
 * button opens the dialog with whatever currentAction holds: when it is null the dialog creates an
 * action, otherwise it edits that action and preloads the spinners. The dialog's listeners receive
 * this fragment. The shortcut picker's result comes back through onActivityResult, which writes
 * into currentAction and shortcutNameView.
 */
package alnedex.inceptum.pa.pro;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class ActionsFragment extends Fragment {

	RecyclerView actionList;
	/**
	 * Null means the next dialog creates an action; otherwise it is the action being edited and
	 * the target of shortcut picker results.
	 */
	GestureAction currentAction = null;
	TextView hintView = null, shortcutNameView = null;
	boolean editing = false;
	/**
	 * Static and replaced on every onCreateView, so it belongs to the most recently created view.
	 */
	static Handler handler = null;

	public ActionsFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		handler = new Handler();

		ViewGroup frame = (ViewGroup) inflater.inflate(R.layout.fragment_actions_list, container, false);

		actionList = (RecyclerView) frame.findViewById(R.id.recyclerview);

		ProgressBar progressBar = (ProgressBar) frame.findViewById(R.id.progressBar);
		FloatingActionButton fab = (FloatingActionButton) frame.findViewById(R.id.fab);

		fab.setOnClickListener(new AddClickListener(this));

		setupList(actionList);

		return frame;
	}

	final void showActionDialog() {

		// Derived here rather than passed in, so callers only need to set currentAction before
		// calling.
		editing = currentAction != null;

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(!editing ? R.string.create_new_action : R.string.edit_action);

		View layout = getActivity().getLayoutInflater().inflate(R.layout.action_edit_dialog, null);
		builder.setView(layout);

		final Spinner actionSpinner = (Spinner) layout.findViewById(R.id.spinner_actions);
		final Spinner gestureSpinner = (Spinner) layout.findViewById(R.id.spinner_gestures);
		final Spinner countSpinner = (Spinner) layout.findViewById(R.id.spinner_count);

		builder.setPositiveButton(currentAction == null ? R.string.create : R.string.save, null);
		builder.setNegativeButton(android.R.string.cancel, new DialogDismissListener(this));

		AlertDialog dialog = builder.create();
		dialog.setOnShowListener(new ActionDialogShowListener(this, actionSpinner, gestureSpinner, countSpinner, dialog));
		dialog.setOnDismissListener(new ResetOnDismissListener(this));
		dialog.setOnCancelListener(new ResetOnCancelListener(this));
		dialog.show();

		actionSpinner.setOnItemSelectedListener(new ActionSelectedListener(this, layout));

		if (currentAction != null) {
			// The spinner position is the numeric code from ActionUtils.actionCodeOf, so the
			// spinner entries must follow that code order; e.g. "lock_screen" selects position 3
			// and an unknown name selects position 0.
			actionSpinner.setSelection(ActionUtils.actionCodeOf(currentAction.getActionCode()));
			gestureSpinner.setSelection(currentAction.getGestureType());
			countSpinner.setSelection(currentAction.getGestureCount());
		}
	}

	private void setupList(RecyclerView recyclerView) {

		recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
		recyclerView.setAdapter(new ActionListAdapter(this));

		// Gives each item 5 dp on every side, converted with the activity's density.
		recyclerView.addItemDecoration(new SpacingDecoration(ActionUtils.dpToPixels(5, getActivity())));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		Log.w("tag", "onActivityResult fragment");
		//113: shortcut picker result
		if (requestCode == 113 && data != null && data.getExtras() != null) {
			// The picked shortcut's intent is stored as a URI string with toUri(0), the form
			// ActionUtils.launchShortcutUri parses back. currentAction and shortcutNameView must
			// already be non-null when this result arrives, or the calls below throw.
			Intent intent = (Intent) data.getExtras().get(Intent.EXTRA_SHORTCUT_INTENT);
			String shortcutName = (String) data.getExtras().get(Intent.EXTRA_SHORTCUT_NAME);

			if (intent != null && shortcutName != null) {
				shortcutNameView.setText(shortcutName);
				currentAction.setShortcutName(shortcutName);
				currentAction.setShortcutIntent(intent.toUri(0));
			} else
				Toast.makeText(getActivity(), "Null intent or name", Toast.LENGTH_LONG).show();

		} else
			Toast.makeText(getActivity(), "Fail: " + resultCode, Toast.LENGTH_LONG).show();

		super.onActivityResult(requestCode, resultCode, data);
	}
}
