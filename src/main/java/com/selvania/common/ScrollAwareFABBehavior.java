/*
 * Coordinator behavior that hides the floating action button while content scrolls down, brings it
 * back on scroll up, and shows it again whenever the nested scroll stops.
 */
package com.selvania.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ScrollAwareFABBehavior extends FloatingActionButton.Behavior {
	/**
	 * This two-argument constructor lets the behavior be named from a layout XML attribute; both
	 * arguments are ignored.
	 */
	public ScrollAwareFABBehavior(Context context, AttributeSet attrs) {
		super();
	}

	/**
	 * Returning true only for the vertical axis is what makes CoordinatorLayout deliver the later
	 * onNestedScroll and onStopNestedScroll calls.
	 */
	@Override
	public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View directTargetChild, View target, int axes, int type) {
		// only react to vertical scrolling
		return axes == 2;
	}

	@Override
	public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
		super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);

		// Positive dyConsumed means the content moved down under a drag; the visibility checks
		// keep hide and show from repeating on every scroll step.
		if (child.getVisibility() == View.VISIBLE && dyConsumed > 0) {
			child.hide(new FloatingActionButton.OnVisibilityChangedListener() {
				@Override
				@SuppressLint("RestrictedApi")
				public void onHidden(FloatingActionButton fab) {
					super.onHidden(fab);
					// Marks the button INVISIBLE after the hide animation, which is the state the
					// scroll-up branch below checks before calling show.
					fab.setVisibility(View.INVISIBLE);
				}
			});
		} else if (child.getVisibility() == View.INVISIBLE && dyConsumed < 0) {
			child.show();
		}
	}

	@Override
	public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target, int type) {
		super.onStopNestedScroll(coordinatorLayout, child, target, type);
		child.show();
	}
}
