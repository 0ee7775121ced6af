/*
 * Pads every list item by the same spacing on all four sides, so neighbouring items end up two
 * spacings apart.
 */
package alnedex.inceptum.pa.pro;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingDecoration extends RecyclerView.ItemDecoration {

	private int spacing;

	public SpacingDecoration(int spacing) {

		this.spacing = spacing;
	}

	@Override
	public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {

		rect.left=spacing;
		rect.right=spacing;
		rect.bottom=spacing;
		rect.top=spacing;
	}
}
