/*
 * Hosts one fragment whose class name arrives in the launching intent, creating it by reflection
 * and passing it the whole extras bundle as its arguments. As an Updatable, onHide and onShow
 * cross-fade the fragment container against a progress bar, so a hosted fragment can show loading
 * through its host. The toolbar's navigation button pops the fragment back stack first, and only
 * when that stack is empty does it hide the keyboard, finish and play a slide-out transition.
 */
package com.selvania;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import dk.kvittering.R;

import app.base.SessionActivity;
import app.base.Updatable;

public class DetailActivity extends SessionActivity implements Updatable {

	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.fragment_container)
	View fragmentContainer;
	@BindView(R.id.detail_progress)
	ProgressBar loader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		ButterKnife.bind(this);

		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(t -> onNavigationClick(t));

		Bundle args = getIntent().getExtras();
		// Runs only on a fresh start; after recreation the fragment manager restores the fragment
		// already added, so adding it again would create a duplicate.
		if (args != null && savedInstanceState == null) {
			final String name = args.getString("PARAM_DETAIL_FRAGMENT_CLASS");
			// With no class name there is nothing to show, so the activity closes itself at once.
			if (name == null) {
				finish();
				return;
			}

			try {
				// The named class needs a public no-argument constructor; an unknown class or an
				// inaccessible or failing constructor is rethrown as IllegalStateException naming
				// the class.
				final Fragment fragment = (Fragment) Class.forName(name).newInstance();
				fragment.setArguments(args);
				getSupportFragmentManager()
						.beginTransaction()
						.add(R.id.fragment_container, fragment, "DETAIL_FRAGMENT")
						.commit();
			} catch (IllegalAccessException | InstantiationException | ClassNotFoundException e) {
				throw new IllegalStateException("Could not load fragment " + name);
			}
		}
	}

	@Override
	public void onShow() {
		setLoading(false);
	}

	@Override
	public void onHide() {
		setLoading(true);
	}

	private void onNavigationClick(View view) {
		if (this.getSupportFragmentManager().getBackStackEntryCount() > 0) {
			this.getSupportFragmentManager().popBackStack();
			// Clears any loading state the popped fragment left, so the fragment underneath is
			// visible again.
			onShow();
		} else {
			hideKeyboard();
			finish();
			overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
		}
	}

	private void setLoading(final boolean loading) {
		final int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

		// Visibility is set before the fade and again when it ends: with loading true the
		// container goes GONE at once, so its fade to 0 is not seen, while with false it turns
		// VISIBLE and fades up from its current alpha to 1.
		fragmentContainer.setVisibility(loading ? View.GONE : View.VISIBLE);
		fragmentContainer.animate().setDuration(shortAnimTime).alpha(loading ? 0f : 1f)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						fragmentContainer.setVisibility(loading ? View.GONE : View.VISIBLE);
					}
				});

		loader.setVisibility(loading ? View.VISIBLE : View.GONE);
		loader.animate().setDuration(shortAnimTime).alpha(loading ? 1f : 0f)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						loader.setVisibility(loading ? View.VISIBLE : View.GONE);
					}
				});
	}

	public void hideKeyboard() {
		final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = getCurrentFocus();
		// When nothing has focus a new View is created, so the calls below always have a non-null
		// receiver.
		if (focus == null) {
			focus = new View(this);
		}

		imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		focus.clearFocus();
	}

}
