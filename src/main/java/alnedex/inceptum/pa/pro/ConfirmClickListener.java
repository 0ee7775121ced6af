/*
 * Handles accepting the screen-off warning by saving the pending value, closing the dialog and
 * revealing the wake-on-wave option.
 */
package alnedex.inceptum.pa.pro;

import android.content.DialogInterface;
import android.view.View;

class ConfirmClickListener implements DialogInterface.OnClickListener {

	final OptionCheckListener parent;
	final boolean             checked;

	ConfirmClickListener(OptionCheckListener parent, boolean checked) {

		this.parent = parent;
		this.checked = checked;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// Writes the value that OptionCheckListener reset to false before showing the warning.
		parent.preferences.edit().putBoolean(parent.key, checked).apply();

		dialog.dismiss();

		parent.fragment.wakeOnWaveView.setVisibility(View.VISIBLE);
	}
}
