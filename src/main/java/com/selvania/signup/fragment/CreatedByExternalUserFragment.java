/*
 * Screen shown when sign-up data is already used by an external user. It reads a phone number from
 * its arguments. When the resend button is pressed, it asks UserRepository to request a code for
 * that number and shows a confirmation dialog on success. newInstanceForPhone supplies the
 * argument; without arguments the number stays 0.
 */
package com.selvania.signup.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvania.api.model.ApiResult;
import com.selvania.common.fragment.BaseFragment;

import app.api.ApiSubscriber;

import io.reactivex.disposables.Disposable;

import dk.kvittering.R;

import app.crypto.UserRepository;

import app.common.SchedulerTransformer;

public class CreatedByExternalUserFragment extends BaseFragment {
    private long phoneNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Read once here from the PARAM_PHONE long that newInstanceForPhone stores.
            this.phoneNumber = args.getLong("PARAM_PHONE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_created_by_external_user, container, false);
        this.unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.resend)
    void reSend() {
        // Subscribing resets the host, an error refreshes it, and the subscription is kept in
        // disposables; the dialog appears only when a result arrives.
        disposables.add(UserRepository.getInstance().requestCode(this.phoneNumber).compose(SchedulerTransformer.applySchedulers()).doOnSubscribe(disposable -> handleSendResult(disposable)).doOnError(e -> refreshHost()).subscribeWith(new ApiSubscriber<ApiResult>() {
            @Override
            protected void handleResult(ApiResult apiResult) {
                new AlertDialog.Builder(getActivity()).setTitle("TEXT MISSING").setMessage("TEXT MISSING").setPositiveButton(getString(android.R.string.ok), null).show();
            }
        }));
    }

    private void handleSendResult(Disposable disposable) {
        resetHost();
    }

    public static CreatedByExternalUserFragment newInstanceForPhone(Long phoneNumber) {
        CreatedByExternalUserFragment fragment = new CreatedByExternalUserFragment();
        Bundle args = new Bundle();
        // putLong takes a primitive, so the Long is unboxed here and a null argument throws
        // NullPointerException.
        args.putLong("PARAM_PHONE", phoneNumber);
        fragment.setArguments(args);
        return fragment;
    }
}
