/*
 * Connects ReceiptNoteFragment to its layout. The constructor finds the required note field and OK
 * button by id and routes debounced OK clicks to saveNote, and unbind clears the field and the
 * listener.
 */
package com.selvania.receipts.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dk.kvittering.R;

public class ReceiptNoteFragment_ViewBinding implements Unbinder {

  private ReceiptNoteFragment target;

  private View buttonOkView;

  public ReceiptNoteFragment_ViewBinding(final ReceiptNoteFragment target, View source) {
    this.target = target;

    View view;
    target.editText = Utils.findRequiredViewAsType(source, R.id.note, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button_ok, "method 'saveNote'");
    buttonOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveNote();
      }
    });
  }

  @Override
  public void unbind() {
    ReceiptNoteFragment target = this.target;
    // A second unbind throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;

    buttonOkView.setOnClickListener(null);
    buttonOkView = null;
  }
}
