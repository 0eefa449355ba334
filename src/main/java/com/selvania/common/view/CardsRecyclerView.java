/*
 * Vertical list view that lays items out with a LinearLayoutManager and separates them with a
 * fixed gap below each item.
 */
package com.selvania.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dk.kvittering.R;

public class CardsRecyclerView  extends RecyclerView {

    public CardsRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupLayout(context);
    }

    private void setupLayout(Context context) {
        setLayoutManager(new LinearLayoutManager(context));
        // The dimension comes back in pixels as a float and the cast truncates it, so 16.5 becomes
        // 16.
        addItemDecoration(new SpacingDecoration((int) getResources().getDimension(R.dimen.default_padding)));
    }

    public class SpacingDecoration extends ItemDecoration {
        private final int bottomPadding;

        SpacingDecoration(int bottomPadding) {
            this.bottomPadding = bottomPadding;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            // Only the bottom offset is set, so every item, the last one included, gets the gap
            // below it and none above.
            outRect.bottom = bottomPadding;
        }
    }
}
