package com.selvania.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * A row that slides its front view sideways to reveal the view behind it. The first child is the
 * secondary view (the actions, placed with layout_gravity end); the last child is the main view.
 * Dragging the main view towards the start opens the row by the secondary view's width; letting
 * go past half of that keeps it open, otherwise it closes.
 */
public class SwipeRevealLayout extends FrameLayout {

    private final ViewDragHelper dragHelper;
    private View mainView;
    private View secondaryView;
    /** Horizontal offset of the main view, kept across layouts (0 closed, negative open). */
    private int mainOffset;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() >= 2) {
            secondaryView = getChildAt(0);
            mainView = getChildAt(getChildCount() - 1);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mainView != null && mainOffset != 0) {
            mainView.offsetLeftAndRight(mainOffset);
        }
    }

    /** Slides the main view fully over the secondary view, with or without animation. */
    public void close(boolean animate) {
        moveTo(0, animate);
    }

    private void moveTo(int offset, boolean animate) {
        if (mainView == null) {
            mainOffset = 0;
            return;
        }
        if (animate) {
            if (dragHelper.smoothSlideViewTo(mainView, getPaddingLeft() + offset, mainView.getTop())) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            dragHelper.abort();
            mainView.offsetLeftAndRight(getPaddingLeft() + offset - mainView.getLeft());
        }
        mainOffset = offset;
    }

    private int revealWidth() {
        return secondaryView != null ? secondaryView.getWidth() : 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mainView != null && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mainView == null) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            return child == mainView;
        }

        @Override
        public void onViewCaptured(@NonNull View capturedChild, int activePointerId) {
            // The list must not take over the gesture while the row is dragged.
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            return revealWidth();
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            int closed = getPaddingLeft();
            return Math.max(closed - revealWidth(), Math.min(closed, left));
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            mainOffset = left - getPaddingLeft();
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            boolean open = -mainOffset > revealWidth() / 2;
            int target = getPaddingLeft() + (open ? -revealWidth() : 0);
            if (dragHelper.settleCapturedViewAt(target, releasedChild.getTop())) {
                ViewCompat.postInvalidateOnAnimation(SwipeRevealLayout.this);
            }
        }
    }
}
