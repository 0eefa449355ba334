package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts fixed space around every item of a list: left, top, right and bottom offsets in pixels,
 * plus an extra edge offset before the first item and after the last one (0 for none), along the
 * list's direction.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int left;
    private final int top;
    private final int right;
    private final int bottom;
    private final int edge;

    public SpaceItemDecoration(int left, int top, int right, int bottom, int edge) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.edge = edge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.set(left, top, right, bottom);

        int position = parent.getChildAdapterPosition(view);
        boolean horizontal = parent.getLayoutManager() != null
                && parent.getLayoutManager().canScrollHorizontally();
        if (position == 0) {
            if (horizontal) {
                outRect.left += edge;
            } else {
                outRect.top += edge;
            }
        }
        if (position != RecyclerView.NO_POSITION && position == state.getItemCount() - 1) {
            if (horizontal) {
                outRect.right += edge;
            } else {
                outRect.bottom += edge;
            }
        }
    }
}
