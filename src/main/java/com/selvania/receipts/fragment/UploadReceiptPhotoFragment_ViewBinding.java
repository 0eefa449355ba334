/*
 * Looks up the photo step's image, help text and two buttons in the inflated layout and assigns
 * them to the fragment. It routes the settings and next buttons to openSettings() and next(), and
 * resolves the bound text colour. unbind() nulls the fields and detaches both click listeners, and
 * it may run only once.
 */
package com.selvania.receipts.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;

import dk.kvittering.R;

public class UploadReceiptPhotoFragment_ViewBinding implements Unbinder {
  private UploadReceiptPhotoFragment target;

  private View settingsView;

  private View nextView;

  public UploadReceiptPhotoFragment_ViewBinding(final UploadReceiptPhotoFragment target,
      View source) {
    this.target = target;

    View view;
    target.receiptImageView = Utils.findRequiredViewAsType(source, R.id.receipt_image, "field 'receiptImageView'", ImageView.class);
    target.permissionHelpTextView = Utils.findRequiredViewAsType(source, R.id.permission_help_text, "field 'permissionHelpTextView'", TextView.class);
    // One lookup serves both the field and the click binding, and castView then checks the type,
    // naming the field in any error.
    view = Utils.findRequiredView(source, R.id.button_open_settings, "field 'settingsButton' and method 'openSettings'");
    target.settingsButton = Utils.castView(view, R.id.button_open_settings, "field 'settingsButton'", Button.class);
    settingsView = view;
    // Debounced, so rapid taps call the target method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'next'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", MaterialButton.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    // The colour is a plain int resolved from the layout's context when binding runs.
    target.textColor = ContextCompat.getColor(source.getContext(), R.color.colorText);
  }

  @Override
  public void unbind() {
    final UploadReceiptPhotoFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.receiptImageView = null;
    target.permissionHelpTextView = null;
    target.settingsButton = null;
    target.btnNext = null;

    // Detaching the listeners drops the anonymous classes' references to the fragment.
    settingsView.setOnClickListener(null);
    settingsView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
