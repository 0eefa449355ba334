/*
 * Binds the fragment_profile layout, a ConstraintLayout whose descendants hold buttons, email and
 * phone rows, a country spinner, text input layouts, a notification container and a ProgressView.
 * inflate creates the view and passes it to bind, which looks up twenty-one children by ID and
 * throws on the first one missing. Fourteen of them become public fields; the app bar, both edit
 * containers, the city edit text and the email, phone and title labels are only checked for
 * presence.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.selvania.core.ui.components.ProgressView;

import dk.kvittering.R;

public final class ProfileBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton deleteProfileButton;

  @NonNull
  public final MaterialButton downloadProfileButton;

  @NonNull
  public final MaterialButton editEmailButton;

  @NonNull
  public final MaterialButton editPhoneButton;

  @NonNull
  public final LinearLayout notificationContainer;

  @NonNull
  public final ProgressView progressView;

  /**
   * Filled from the local countrySpinner, the view with ID spinner_country.
   */
  @NonNull
  public final Spinner spinnerCountry;

  /**
   * The four TextInputLayout fields hold the views from tl_address, tl_city, tl_name and
   * tl_zip_code; the et_city edit text is required by bind but not exposed as a field.
   */
  @NonNull
  public final TextInputLayout addressLayout;

  @NonNull
  public final TextInputLayout cityLayout;

  @NonNull
  public final TextInputLayout nameLayout;

  @NonNull
  public final TextInputLayout zipCodeLayout;

  @NonNull
  public final TextView emailText;

  @NonNull
  public final TextView phoneText;

  /**
   * Holds the view with ID tv_warning_email, passed to the constructor as warningEmailText.
   */
  @NonNull
  public final TextView tvWarningEmail;

  /**
   * Parameters follow the lookup order in bind; seven of them are not assigned to any field, so
   * the binding exposes fourteen child views.
   */
  private ProfileBinding(@NonNull ConstraintLayout rootView, @NonNull View appbar,
      @NonNull MaterialButton deleteProfileButton, @NonNull MaterialButton downloadProfileButton,
      @NonNull MaterialButton editEmailButton, @NonNull MaterialButton editPhoneButton,
      @NonNull ConstraintLayout editEmailContainer, @NonNull ConstraintLayout editPhoneContainer,
      @NonNull TextInputEditText cityEditText, @NonNull LinearLayout notificationContainer,
      @NonNull ProgressView progressView, @NonNull Spinner countrySpinner,
      @NonNull TextInputLayout addressLayout, @NonNull TextInputLayout cityLayout,
      @NonNull TextInputLayout nameLayout, @NonNull TextInputLayout zipCodeLayout,
      @NonNull TextView emailText, @NonNull TextView emailLabel, @NonNull TextView phoneText,
      @NonNull TextView phoneLabel, @NonNull TextView titleText,
      @NonNull TextView warningEmailText) {
    this.rootView = rootView;
    this.deleteProfileButton = deleteProfileButton;
    this.downloadProfileButton = downloadProfileButton;
    this.editEmailButton = editEmailButton;
    this.editPhoneButton = editPhoneButton;
    this.notificationContainer = notificationContainer;
    this.progressView = progressView;
    this.spinnerCountry = countrySpinner;
    this.addressLayout = addressLayout;
    this.cityLayout = cityLayout;
    this.nameLayout = nameLayout;
    this.zipCodeLayout = zipCodeLayout;
    this.emailText = emailText;
    this.phoneText = phoneText;
    this.tvWarningEmail = warningEmailText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach stays false during inflation so the parent only supplies layout params; the separate
    // addView needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileBinding bind(@NonNull View rootView) {
    // id is set before each lookup so a missing view can be named in the error.
    int id;
    // Twenty-one lookups run in alphabetical order of ID name and stop at the first absent view: a
    // layout lacking tv_email_lbl and tv_title fails naming tv_email_lbl, since it comes first.
    missingId: {
      id = R.id.appbar;
      // A root that is not a ViewGroup yields null on this first lookup, so such a root is
      // reported as missing appbar.
      View appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.btn_delete_profile;
      MaterialButton deleteProfileButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteProfileButton == null) {
        break missingId;
      }

      id = R.id.btn_download_profile;
      MaterialButton downloadProfileButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadProfileButton == null) {
        break missingId;
      }

      id = R.id.btn_edit_email;
      MaterialButton editEmailButton = ViewBindings.findChildViewById(rootView, id);
      if (editEmailButton == null) {
        break missingId;
      }

      id = R.id.btn_edit_phone;
      MaterialButton editPhoneButton = ViewBindings.findChildViewById(rootView, id);
      if (editPhoneButton == null) {
        break missingId;
      }

      // The edit containers are required even though only their buttons are kept as fields;
      // dropping either container from the layout makes bind throw.
      id = R.id.edit_email_container;
      ConstraintLayout editEmailContainer = ViewBindings.findChildViewById(rootView, id);
      if (editEmailContainer == null) {
        break missingId;
      }

      id = R.id.edit_phone_container;
      ConstraintLayout editPhoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (editPhoneContainer == null) {
        break missingId;
      }

      // et_city must exist separately from tl_city; both are looked up and both must be present.
      id = R.id.et_city;
      TextInputEditText cityEditText = ViewBindings.findChildViewById(rootView, id);
      if (cityEditText == null) {
        break missingId;
      }

      id = R.id.notification_container;
      LinearLayout notificationContainer = ViewBindings.findChildViewById(rootView, id);
      if (notificationContainer == null) {
        break missingId;
      }

      id = R.id.progress_view;
      ProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.spinner_country;
      Spinner countrySpinner = ViewBindings.findChildViewById(rootView, id);
      if (countrySpinner == null) {
        break missingId;
      }

      id = R.id.tl_address;
      TextInputLayout addressLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressLayout == null) {
        break missingId;
      }

      id = R.id.tl_city;
      TextInputLayout cityLayout = ViewBindings.findChildViewById(rootView, id);
      if (cityLayout == null) {
        break missingId;
      }

      id = R.id.tl_name;
      TextInputLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.tl_zip_code;
      TextInputLayout zipCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (zipCodeLayout == null) {
        break missingId;
      }

      id = R.id.tv_email;
      TextView emailText = ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      // Label views for email and phone are required alongside the value views, but only tv_email
      // and tv_phone reach fields.
      id = R.id.tv_email_lbl;
      TextView emailLabel = ViewBindings.findChildViewById(rootView, id);
      if (emailLabel == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView phoneText = ViewBindings.findChildViewById(rootView, id);
      if (phoneText == null) {
        break missingId;
      }

      id = R.id.tv_phone_lbl;
      TextView phoneLabel = ViewBindings.findChildViewById(rootView, id);
      if (phoneLabel == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tv_warning_email;
      TextView warningEmailText = ViewBindings.findChildViewById(rootView, id);
      if (warningEmailText == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list exactly; several neighbours
      // share a type, such as the four MaterialButtons, so a swap would compile and bind the wrong
      // views without any error.
      return new ProfileBinding((ConstraintLayout) rootView, appbar, deleteProfileButton,
          downloadProfileButton, editEmailButton, editPhoneButton, editEmailContainer,
          editPhoneContainer, cityEditText, notificationContainer, progressView, countrySpinner,
          addressLayout, cityLayout, nameLayout, zipCodeLayout, emailText, emailLabel, phoneText,
          phoneLabel, titleText, warningEmailText);
    }
    // getResourceName returns the package:type/entry form, so the message ends with id/ and the
    // missing name, for example id/tv_warning_email.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
