/*
 * Gives each grid item spacing on its right and bottom, plus top on the first row and left on the
 * first column, so inner gaps and outer edges all equal spacing; spanCount must not be zero.
 */
package talvatro.photovideomaker;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    private final int spanCount;

    public GridSpacingDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int pos = parent.getChildAdapterPosition(view);

        outRect.right = spacing;
        outRect.bottom = spacing;

        if (pos < spanCount)
            outRect.top = spacing;

        // With 3 columns, positions 0, 3 and 6 get a left inset.
        if (pos % spanCount == 0)
            outRect.left = spacing;

    }
}
