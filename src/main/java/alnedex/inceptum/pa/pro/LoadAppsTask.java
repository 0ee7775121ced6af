/*
 * Builds the app picker in three AsyncTask steps. First a progress dialog appears on the UI
 * thread. Next a background scan of installed applications keeps those with a launch intent and
 * sorts them by display label. Finally a dialog's RecyclerView lists them through AppListAdapter.
 * That adapter is given the fragment's current action and hint view, so ChooseAppClickListener
 * must set fragment.hintView before calling execute.
 */
package alnedex.inceptum.pa.pro;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

class LoadAppsTask extends AsyncTask<Void, Void, ArrayList> {

    /**
     * Created in onPreExecute and closed in onPostExecute.
     */
    private ProgressDialog progressDialog;
    final ActionsFragment fragment;

    LoadAppsTask(ActionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected ArrayList doInBackground(Void... params) {
        PackageManager packageManager = fragment.getActivity().getPackageManager();
        ArrayList<ApplicationInfo> apps = new ArrayList();
        // Only apps that can be launched are offered
        for (ApplicationInfo appInfo : packageManager.getInstalledApplications(0)) {
            if (appInfo != null && packageManager.getLaunchIntentForPackage(appInfo.packageName) != null) {
                apps.add(appInfo);
                // Each kept app is written to the error log under the tag "tag".
                Log.e("tag", appInfo.toString());
            }
        }
        // DisplayNameComparator orders apps by the label the package manager loads, not by package
        // name.
        Collections.sort(apps, new ApplicationInfo.DisplayNameComparator(packageManager));
        return apps;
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
        recyclerView.setAdapter(new AppListAdapter(fragment.getActivity().getPackageManager(), result, 1, fragment.currentAction, fragment.hintView, dialog));
        // Cards are spaced 5 dp apart, converted to pixels by ActionUtils.dpToPixels for this
        // activity.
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
