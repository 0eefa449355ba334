/*
 * Lets the user type a verification code for a phone id and checks it through UserRepository.
 * newInstance stores the id in the arguments, onCreate reads it back, and onCreateView binds the
 * views, shows the id in the description and puts focus on the PinView. Filling every pin cell
 * calls submitCode. A successful check reports RESULT_OK to the target fragment, or finishes
 * through the DetailActivity result path, or finishes the activity; a failed code clears the pin
 * and shakes it. The resend button asks for a new code for the same id.
 */
package com.selvania.user.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import app.api.ApiSubscriber;
import app.common.SchedulerTransformer;
import app.common.TextHelper;
import app.crypto.UserRepository;
import focus.FocusChangeListenerHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chaos.view.PinView;
import com.selvania.DetailActivity;
import com.selvania.api.model.ApiResult;
import com.selvania.common.fragment.BaseFragment;

import io.reactivex.disposables.Disposable;

import dk.kvittering.R;

public class ValidatePhoneFragment extends BaseFragment {
  @BindView(R.id.validate_phone_description) TextView descriptionText;
  @BindView(R.id.pinView) PinView pinView;

  /**
   * Stays 0 if the fragment was created without arguments.
   */
  private long phoneId;

  public static ValidatePhoneFragment newInstance(Long phoneId) {
    ValidatePhoneFragment fragment = new ValidatePhoneFragment();
    Bundle args = new Bundle();
    // The Long is unboxed here, so passing null throws NullPointerException.
    args.putLong("PARAM_PHONE", phoneId);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    if (args != null) {
      phoneId = args.getLong("PARAM_PHONE");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_validate_phone, container, false);
    unbinder = ButterKnife.bind(this, view);
    // The id is shown with a leading plus sign, so an id of 123 appears as "+123".
    descriptionText.setText(TextHelper.replacePlaceholder("TEXT MISSING", "+" + phoneId));
    pinView.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Submit as soon as every pin cell is filled
        if (s.length() == pinView.getItemCount()) {
          submitCode();
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    pinView.setOnFocusChangeListener(new FocusChangeListenerHelper(getContext()));
    pinView.requestFocus();
    // Focus is also requested from touch so the pin still takes focus when the device is in touch
    // mode.
    pinView.requestFocusFromTouch();
    return view;
  }

  private void submitCode() {
    String code = pinView.getText().toString();
    // doOnSubscribe calls refreshHost as soon as the request starts, and doFinally calls
    // onRequestFinished after either success or error. onError clears the pin so the user can type
    // the code again.
    disposables.add(UserRepository.getInstance().validatePhone(phoneId, code).compose(SchedulerTransformer.applySchedulers()).doOnSubscribe(this::onValidateSuccess).doFinally(this::onRequestFinished).subscribeWith(new ApiSubscriber<ApiResult>() {
      @Override
      public void onError(Throwable e) {
        super.onError(e);
        pinView.setText("");
      }

      @Override
      protected void handleResult(ApiResult result) {
        if (result.isSuccessful()) {
          // Results are delivered in this order: the target fragment first, then a DetailActivity
          // result, and otherwise a plain finish of the activity.
          if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
          } else if (getActivity() instanceof DetailActivity) {
            finishWithResultCode(Activity.RESULT_OK);
          } else {
            getActivity().finish();
          }
        } else if (result.isFailed()) {
          shakePinView();
        } else {
          showError(getString(R.string.api_error_generic));
        }
      }
    }));
  }

  /**
   * Runs when the validation request is subscribed, before any result arrives.
   */
  private void onValidateSuccess(Disposable subscription) {
    refreshHost();
  }

  /**
   * ValidatePhoneFragment_ViewBinding wires this method to the resend button through a debounced
   * click listener.
   */
  @OnClick(R.id.button_resend)
  public void reSend() {
    disposables.add(UserRepository.getInstance().requestCode(phoneId).compose(SchedulerTransformer.applySchedulers()).doOnSubscribe(this::onResendSuccess).doFinally(this::onRequestFinished).subscribeWith(new ApiSubscriber<ApiResult>() {
      @Override
      protected void handleResult(ApiResult result) {
        if (!result.isSuccessful()) {
          showError("TEXT MISSING");
        }
      }
    }));
  }

  private void onResendSuccess(Disposable disposable) {
    refreshHost();
  }

  private void shakePinView() {
    // Clearing the text calls onTextChanged with length 0, which does not match the item count, so
    // the empty pin is not submitted again.
    pinView.setText("");
    Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
    pinView.startAnimation(shake);
  }
}
