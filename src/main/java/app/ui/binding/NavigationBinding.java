/*
 * Binds the fragment_navigation layout, a ConstraintLayout whose descendants hold an app bar, a
 * logo and nine SimpleItemSelectable menu items: card, contact, faq, home, logout, profile,
 * settings, shop and terms. inflate creates the view and passes it to bind, which looks up all
 * eleven children by ID and throws if any is missing. The nine menu items become public fields,
 * while the app bar and logo are only required to exist. Lookups run in alphabetical order of ID
 * name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.selvania.core.ui.components.SimpleItemSelectable;

import dk.kvittering.R;

public final class NavigationBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SimpleItemSelectable cardMenuItem;

  @NonNull
  public final SimpleItemSelectable contactMenuItem;

  @NonNull
  public final SimpleItemSelectable faqMenuItem;

  @NonNull
  public final SimpleItemSelectable homeMenuItem;

  @NonNull
  public final SimpleItemSelectable logoutMenuItem;

  @NonNull
  public final SimpleItemSelectable profileMenuItem;

  @NonNull
  public final SimpleItemSelectable settingsMenuItem;

  @NonNull
  public final SimpleItemSelectable shopMenuItem;

  @NonNull
  public final SimpleItemSelectable termsMenuItem;

  /**
   * Receives the root and all eleven looked-up views but keeps only the root and the nine menu
   * items; appbar and logo go no further than this constructor.
   */
  private NavigationBinding(@NonNull ConstraintLayout rootView, @NonNull View appbar,
      @NonNull SimpleItemSelectable cardMenuItem, @NonNull SimpleItemSelectable contactMenuItem,
      @NonNull SimpleItemSelectable faqMenuItem, @NonNull SimpleItemSelectable homeMenuItem,
      @NonNull ImageView logo, @NonNull SimpleItemSelectable logoutMenuItem,
      @NonNull SimpleItemSelectable profileMenuItem, @NonNull SimpleItemSelectable settingsMenuItem,
      @NonNull SimpleItemSelectable shopMenuItem, @NonNull SimpleItemSelectable termsMenuItem) {
    this.rootView = rootView;
    this.cardMenuItem = cardMenuItem;
    this.contactMenuItem = contactMenuItem;
    this.faqMenuItem = faqMenuItem;
    this.homeMenuItem = homeMenuItem;
    this.logoutMenuItem = logoutMenuItem;
    this.profileMenuItem = profileMenuItem;
    this.settingsMenuItem = settingsMenuItem;
    this.shopMenuItem = shopMenuItem;
    this.termsMenuItem = termsMenuItem;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here; when attachToParent is true the view is added by hand afterwards,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationBinding bind(@NonNull View rootView) {
    // id is set before each lookup so a missing view can be named in the error.
    int id;
    // A missing item aborts at the first gap in lookup order: if faq_menu_item and shop_menu_item
    // are both absent, the error names faq_menu_item and the later lookups never run.
    missingId: {
      id = R.id.appbar;
      // Lookups search below rootView; a root that is not a ViewGroup makes this first one return
      // null, so the error names appbar.
      View appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.card_menu_item;
      SimpleItemSelectable cardMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (cardMenuItem == null) {
        break missingId;
      }

      id = R.id.contact_menu_item;
      SimpleItemSelectable contactMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (contactMenuItem == null) {
        break missingId;
      }

      id = R.id.faq_menu_item;
      SimpleItemSelectable faqMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (faqMenuItem == null) {
        break missingId;
      }

      id = R.id.home_menu_item;
      SimpleItemSelectable homeMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (homeMenuItem == null) {
        break missingId;
      }

      // The logo is required here even though no field keeps it, so removing iv_logo from the
      // layout makes bind throw.
      id = R.id.iv_logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.logout_menu_item;
      SimpleItemSelectable logoutMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (logoutMenuItem == null) {
        break missingId;
      }

      id = R.id.profile_menu_item;
      SimpleItemSelectable profileMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (profileMenuItem == null) {
        break missingId;
      }

      id = R.id.settings_menu_item;
      SimpleItemSelectable settingsMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (settingsMenuItem == null) {
        break missingId;
      }

      id = R.id.shop_menu_item;
      SimpleItemSelectable shopMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (shopMenuItem == null) {
        break missingId;
      }

      id = R.id.terms_menu_item;
      SimpleItemSelectable termsMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (termsMenuItem == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs last, so a root of another type is reported only when all
      // eleven children exist.
      return new NavigationBinding((ConstraintLayout) rootView, appbar, cardMenuItem,
          contactMenuItem, faqMenuItem, homeMenuItem, logo, logoutMenuItem, profileMenuItem,
          settingsMenuItem, shopMenuItem, termsMenuItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
