/*
 * Connects UploadReceiptDescriptionFragment to its layout. The constructor finds the tag field
 * layout and the next button, routes debounced next clicks to finish, and loads the circularstd
 * font into the font field. unbind clears the field and the listener and throws on a second call.
 */
package com.selvania.receipts.fragment;

import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import dk.kvittering.R;

public class UploadReceiptDescriptionFragment_ViewBinding implements Unbinder {

  private UploadReceiptDescriptionFragment target;

  private View nextView;

  public UploadReceiptDescriptionFragment_ViewBinding(final UploadReceiptDescriptionFragment target, View source) {
    this.target = target;

    View view;
    target.tagFieldLayout = Utils.findRequiredViewAsType(source, R.id.manual_receipt_tag_layout, "field 'tagFieldLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'finish'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finish();
      }
    });
    // The font is loaded from resources rather than from a view, and unbind leaves it set.
    target.font = ResourcesCompat.getFont(source.getContext(), R.font.circularstd);
  }

  @Override
  public void unbind() {
    UploadReceiptDescriptionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagFieldLayout = null;

    nextView.setOnClickListener(null);
    nextView = null;
  }
}
