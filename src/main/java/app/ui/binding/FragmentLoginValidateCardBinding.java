/*
 * Binds the fragment_login_validate_card layout: a ConstraintLayout holding an appbar, a check
 * ImageView, a card list LinearLayout, an OTP LinearLayout, a ProgressView, four TextInputLayouts
 * tl_otp_1 to tl_otp_4 and three TextViews. bind checks all twelve children in a fixed order and
 * throws a NullPointerException naming the first id not found. The check icon, card list
 * container, progress view and the four OTP fields become public fields; the appbar, otp_container
 * and the three text views are required but not kept. inflate builds the view unattached,
 * optionally adds it to parent, and binds it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.selvania.core.ui.components.ProgressView;

import dk.kvittering.R;

public final class FragmentLoginValidateCardBinding implements androidx.viewbinding.ViewBinding {
    private final ConstraintLayout rootView;
    public final ImageView checkIcon;
    /**
     * Holds the LinearLayout found under list_cards_container.
     */
    public final LinearLayout cardsContainer;
    public final ProgressView progressView;
    /**
     * The four OTP fields keep the numbering of their ids, so tlOtp1 is tl_otp_1 and so on up to
     * tlOtp4.
     */
    public final TextInputLayout tlOtp1;
    public final TextInputLayout tlOtp2;
    public final TextInputLayout tlOtp3;
    public final TextInputLayout tlOtp4;

    /**
     * The constructor receives the root and all twelve children in lookup order but assigns only
     * seven of the children; description, text and title correspond to tv_description, tv_header
     * and tv_header_card_list.
     */
    private FragmentLoginValidateCardBinding(ConstraintLayout rootView, View appbar,
            ImageView checkIcon, LinearLayout cardsContainer, LinearLayout otpContainer, ProgressView progressView, TextInputLayout otp1, TextInputLayout otp2,
            TextInputLayout otp3, TextInputLayout otp4, TextView description, TextView text,
            TextView title) {
        this.rootView = rootView;
        this.checkIcon = checkIcon;
        this.cardsContainer = cardsContainer;
        this.progressView = progressView;
        this.tlOtp1 = otp1;
        this.tlOtp2 = otp2;
        this.tlOtp3 = otp3;
        this.tlOtp4 = otp4;
    }

    public static FragmentLoginValidateCardBinding bind(View rootView) {
        // Each step sets i before its lookup, so the error names exactly the first missing view;
        // for example, if tl_otp_3 and tv_header are both absent, the message names tl_otp_3 and
        // nothing after it is examined.
        int i = R.id.appbar;
        View appbar = ViewBindings.findChildViewById(rootView, R.id.appbar);
        if (appbar != null) {
            i = R.id.iv_check;
            ImageView checkIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_check);
            if (checkIcon != null) {
                i = R.id.list_cards_container;
                LinearLayout list_cards_container = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.list_cards_container);
                if (list_cards_container != null) {
                    i = R.id.otp_container;
                    LinearLayout otp_container = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.otp_container);
                    if (otp_container != null) {
                        i = R.id.progress_view;
                        ProgressView progress_view = (ProgressView) ViewBindings.findChildViewById(rootView, R.id.progress_view);
                        if (progress_view != null) {
                            i = R.id.tl_otp_1;
                            // The OTP inputs are checked in ascending order, so a missing tl_otp_1
                            // is reported ahead of any gaps in tl_otp_2 to tl_otp_4.
                            TextInputLayout tl_otp_1 = (TextInputLayout) ViewBindings.findChildViewById(rootView, R.id.tl_otp_1);
                            if (tl_otp_1 != null) {
                                i = R.id.tl_otp_2;
                                TextInputLayout tl_otp_2 = (TextInputLayout) ViewBindings.findChildViewById(rootView, R.id.tl_otp_2);
                                if (tl_otp_2 != null) {
                                    i = R.id.tl_otp_3;
                                    TextInputLayout tl_otp_3 = (TextInputLayout) ViewBindings.findChildViewById(rootView, R.id.tl_otp_3);
                                    if (tl_otp_3 != null) {
                                        i = R.id.tl_otp_4;
                                        TextInputLayout tl_otp_4 = (TextInputLayout) ViewBindings.findChildViewById(rootView, R.id.tl_otp_4);
                                        if (tl_otp_4 != null) {
                                            i = R.id.tv_description;
                                            TextView tv_description = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_description);
                                            if (tv_description != null) {
                                                i = R.id.tv_header;
                                                TextView tv_header = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_header);
                                                if (tv_header != null) {
                                                    i = R.id.tv_header_card_list;
                                                    TextView tv_header_card_list = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_header_card_list);
                                                    if (tv_header_card_list != null) {
                                                        // The root is cast to ConstraintLayout only after
                                                        // every lookup succeeds.
                                                        return new FragmentLoginValidateCardBinding((ConstraintLayout) rootView, appbar, checkIcon, list_cards_container, otp_container, progress_view, tl_otp_1, tl_otp_2, tl_otp_3, tl_otp_4, tv_description, tv_header, tv_header_card_list);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The message is built from getResourceName on i, so it reads in the package:id/name form
        // for the first absent child.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    public static FragmentLoginValidateCardBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToParent true requires a non-null parent, since the view is added explicitly.
        View v = inflater.inflate(R.layout.fragment_login_validate_card, parent, false);
        if (attachToParent) {
            parent.addView(v);
        }
        return bind(v);
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
