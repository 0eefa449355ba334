/*
 * Binds the dialog_subscribe_program layout to typed fields. inflate creates the view tree and
 * passes its root to bind, which resolves six required children by id and builds the binding only
 * when all are present. The first missing id ends the lookup and is reported by resource name in a
 * NullPointerException, so a layout change that drops or renames any of these views fails at bind
 * time rather than later.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import dk.kvittering.R;

/**
 * Views of dialog_subscribe_program, the terms dialog shown before subscribing to a program.
 */
public final class DialogSubscribeProgramBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnSubscribe;

  /**
   * footer is looked up and typed as LinearLayout, so the layout element with id footer has to be
   * a LinearLayout or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvCardsSubscribedTitle;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTerms;

  private DialogSubscribeProgramBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnSubscribe, @NonNull LinearLayout footer,
      @NonNull ImageView ivClose, @NonNull TextView tvCardsSubscribedTitle,
      @NonNull TextView tvDescription, @NonNull TextView tvTerms) {
    this.rootView = rootView;
    this.btnSubscribe = btnSubscribe;
    this.footer = footer;
    this.ivClose = ivClose;
    this.tvCardsSubscribedTitle = tvCardsSubscribedTitle;
    this.tvDescription = tvDescription;
    this.tvTerms = tvTerms;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSubscribeProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params and attaching is left to addView below, so bind
    // works on the inflated root itself.
    View root = inflater.inflate(R.layout.dialog_subscribe_program, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSubscribeProgramBinding bind(@NonNull View rootView) {
    int id;
    // Order of checks: subscribe button, footer, close icon, cards title, description, terms; id
    // is reassigned before each lookup, so it names the view being checked when a break happens.
    missingId: {
      id = R.id.btn_subscribe;
      MaterialButton btnSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscribe == null) {
        break missingId;
      }

      id = R.id.footer;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_cards_subscribed_title;
      TextView tvCardsSubscribedTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCardsSubscribedTitle == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_terms;
      TextView tvTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvTerms == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout to match the declared root type.
      return new DialogSubscribeProgramBinding((LinearLayout) rootView, btnSubscribe, footer, ivClose, tvCardsSubscribedTitle, tvDescription, tvTerms);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
