/*
 * Shows one fragment across the whole window. The window is first flagged to lay out without
 * limits and with a translucent navigation bar. Then, on a fresh start, the fragment class named
 * by the FRAGMENT_CLASS extra is created by reflection, given the extras as its arguments and
 * added under the same tag.
 */
package com.selvania;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import dk.kvittering.R;

import app.base.SessionActivity;

public class FullscreenActivity extends SessionActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fullscreen);
		ButterKnife.bind(this);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

		Bundle args = getIntent().getExtras();
		// Skipped on recreation, where the fragment manager restores the fragment added earlier; a
		// class that can't be loaded or built becomes an IllegalStateException.
		if (args != null && savedInstanceState == null) {
			final String name = args.getString("FRAGMENT_CLASS");
			try {
				final Fragment fragment = (Fragment) Class.forName(name).newInstance();
				fragment.setArguments(args);
				getSupportFragmentManager()
						.beginTransaction()
						.add(R.id.fragment_container, fragment, "FRAGMENT_CLASS")
						.commit();
			} catch (IllegalAccessException | InstantiationException | ClassNotFoundException e) {
				throw new IllegalStateException("Could not load fragment " + name);
			}
		}

	}
}
