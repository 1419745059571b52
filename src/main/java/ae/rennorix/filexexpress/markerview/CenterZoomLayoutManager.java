/*
 * Rescales every child after each layout pass and each scroll, so item sizes follow their position
 * as the list moves. Only the axis of the current orientation is measured. Both scroll methods
 * return the distance the superclass actually scrolled.
 */
package ae.rennorix.filexexpress.markerview;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager that scales each child by its distance from the centre: 1.0 at the centre,
 * down to 0.85 at a distance of the whole width (or height).
 */
public class CenterZoomLayoutManager extends LinearLayoutManager {
    /**
     * Largest share taken off the scale. Because the distance is capped at the full size, the
     * scale never falls below 1 − 0.15 = 0.85.
     */
    private final float shrinkAmount = 0.15f;

    public CenterZoomLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The superclass must run first so children exist and hold their final positions before
        // they are measured.
        super.onLayoutChildren(recycler, state);
        scaleChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        // Scaling after the scroll uses the new positions, so items resize as they move.
        scaleChildren();
        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        scaleChildren();
        return scrolled;
    }

    private void scaleChildren() {
        boolean horizontal = getOrientation() == HORIZONTAL;
        float size = horizontal ? getWidth() : getHeight();
        // The size is 0 before the first measure; returning early avoids dividing by zero.
        if (size == 0) {
            return;
        }
        float mid = size / 2.0f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childMid = horizontal
                    ? (getDecoratedLeft(child) + getDecoratedRight(child)) / 2.0f
                    : (getDecoratedTop(child) + getDecoratedBottom(child)) / 2.0f;
            // Example: width 1000 gives mid 500; a child centred at 200 has d = 300, so scale = 1
            // − 0.15 × 300 / 1000 = 0.955.
            float d = Math.min(size, Math.abs(mid - childMid));
            float scale = 1.0f - shrinkAmount * d / size;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }
}
