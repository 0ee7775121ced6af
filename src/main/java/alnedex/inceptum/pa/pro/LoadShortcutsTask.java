/*
 * Builds the shortcut picker with the same three steps as LoadAppsTask. A progress dialog appears
 * first, then a background query finds activities that answer ACTION_CREATE_SHORTCUT, and finally
 * a picker dialog lists them through ShortcutListAdapter. Results keep the order the package
 * manager returns, with no sorting. The adapter gets the activity itself, because picking a
 * shortcut starts another activity for a result.
 */
package alnedex.inceptum.pa.pro;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

class LoadShortcutsTask extends AsyncTask<Void, Void, ArrayList> {
    private ProgressDialog progressDialog;
    final ActionsFragment fragment;

    LoadShortcutsTask(ActionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected ArrayList doInBackground(Void... params) {

        PackageManager packageManager = fragment.getActivity().getPackageManager();
        Intent intent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);

        return (ArrayList) activities;
    }

    @Override
    protected void onPostExecute(final ArrayList result) {

        // Any failure while closing the progress dialog is printed and ignored, so the picker
        // still opens.
        try {
            progressDialog.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }

        final View dialogView = fragment.getActivity().getLayoutInflater().inflate(R.layout.pick_dialog, null);
        RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.rv);
        // The Cancel button has no listener of its own, so pressing it only closes the picker.
        final AlertDialog dialog = new AlertDialog.Builder(fragment.getActivity())
                .setNegativeButton(android.R.string.cancel, null)
                .setView(dialogView)
                .create();
        dialog.show();

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // ChooseShortcutClickListener must have set fragment.shortcutNameView before this runs.
        recyclerView.setAdapter(new ShortcutListAdapter(fragment.getActivity(), result, fragment.currentAction, fragment.shortcutNameView, dialog));
        // Uses the same 5 dp card spacing as the app picker.
        recyclerView.addItemDecoration(new SpacingDecoration(ActionUtils.dpToPixels(5f, fragment.getActivity())));
        super.onPostExecute(result);

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(fragment.getActivity());
        progressDialog.setMessage(fragment.getString(R.string.please_wait));
        progressDialog.show();
    }
}
