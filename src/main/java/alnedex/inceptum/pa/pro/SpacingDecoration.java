package alnedex.inceptum.pa.pro;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.eu;
import android.support.v7.widget.fj;
import android.view.View;

/**
 * Gives every item equal padding on all four sides.
 */
public class SpacingDecoration extends eu {

	private int spacing;

	public SpacingDecoration(int spacing) {

		this.spacing = spacing;
	}

	@Override
	public void a(Rect rect, View view, RecyclerView parent, fj state) {

		// Neighbouring items end up 2*spacing apart; outer edges get spacing once.
		rect.left=spacing;
		rect.right=spacing;
		rect.bottom=spacing;
		rect.top=spacing;
	}
}
