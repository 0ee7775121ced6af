/*
 * Handles declining the screen-off warning.
 */
package alnedex.inceptum.pa.pro;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

	final OptionCheckListener parent;
	final boolean             checked;

	CancelClickListener(OptionCheckListener parent, boolean checked) {

		this.parent = parent;
		this.checked = checked;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// Setting the box to the opposite value fires OptionCheckListener again with false, which
		// hides the wake-on-wave option.
		parent.box.setChecked(!checked);

		dialog.dismiss();
	}
}
