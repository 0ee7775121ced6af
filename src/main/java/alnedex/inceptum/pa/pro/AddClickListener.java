/*
 * Opens the fragment's action dialog on each click, leaving currentAction as the fragment already
 * holds it.
 */
package alnedex.inceptum.pa.pro;

import android.view.View;

class AddClickListener implements View.OnClickListener {

	final ActionsFragment fragment;

	AddClickListener(ActionsFragment fragment) {

		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {

		fragment.showActionDialog();
	}
}
