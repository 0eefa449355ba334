/*
 * Entry screen offering sign-up and login; each opens DetailActivity with the matching fragment
 * class and an action bar colour extra, using a push transition. A user who is already logged in
 * is sent straight to MainActivity through navigateTo. When either flow returns RESULT_OK with a
 * User under PARAM_USER, that user is stored and MainActivity opens.
 */
package com.selvania;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvania.common.SelvaniaApplication;
import com.selvania.login.fragment.LoginFragment;
import com.selvania.signup.fragment.AcceptTermsFragment;
import com.selvania.user.model.User;

import dk.kvittering.R;

import app.base.SessionActivity;
import app.crypto.UserRepository;

@Deprecated
public class WelcomeActivity extends SessionActivity {

	@OnClick(R.id.button_signup)
	void signUp() {
		Intent intent = new Intent(this, DetailActivity.class);
		intent.putExtra("PARAM_DETAIL_FRAGMENT_CLASS", AcceptTermsFragment.class.getName());
		intent.putExtra("PARAM_ACTION_BAR_COLOR", R.color.colorSecondary1);
		// Request codes 10 and 20 tell sign-up and login apart in onActivityResult, where both are
		// handled the same way.
		startActivityForResult(intent, 10);
		overridePendingTransition(R.anim.push_enter, R.anim.push_exit);
	}

	@OnClick(R.id.button_login)
	void login() {
		Intent intent = new Intent(this, DetailActivity.class);
		intent.putExtra("PARAM_DETAIL_FRAGMENT_CLASS", LoginFragment.class.getName());
		intent.putExtra("PARAM_ACTION_BAR_COLOR", R.color.colorSecondary1);
		startActivityForResult(intent, 20);
		overridePendingTransition(R.anim.push_enter, R.anim.push_exit);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome_legacy);
		ButterKnife.bind(this);

        View environmentSelect = findViewById(R.id.select_environment);

		SelvaniaApplication App = (SelvaniaApplication) getApplication();
		// The environment selector is always hidden on this screen.
		environmentSelect.setVisibility(View.GONE);

		// Checked on each creation, so a logged-in user never stays on this screen.
		if (UserRepository.getInstance().isLoggedIn()) {
			openMainActivity();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other request code, a cancelled result or missing extras leaves the welcome screen
		// as it is; a null user is ignored too.
		if ((requestCode == 10 || requestCode == 20) && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
			User user = (User) data.getExtras().getSerializable("PARAM_USER");
			if (user != null) {
				UserRepository.getInstance().storeUser(user);
				openMainActivity();
			}
		}
	}

	private void openMainActivity() {
		navigateTo(MainActivity.class);
	}
}
