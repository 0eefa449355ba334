/*
 * Wires AddDirectoryFragment's name field and its input layout to their views by id, and nulls
 * both fields again in unbind.
 */
package com.selvania.receipts.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;

import butterknife.internal.Utils;

import dk.kvittering.R;

public class AddDirectoryFragment_ViewBinding implements Unbinder {
  private AddDirectoryFragment target;

  public AddDirectoryFragment_ViewBinding(AddDirectoryFragment target, View source) {
    this.target = target;

    target.nameLayout = Utils.findRequiredViewAsType(source, R.id.name_layout, "field 'nameLayout'", TextInputLayout.class);
    target.nameField = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameField'", EditText.class);
  }

  @Override
  public void unbind() {
    AddDirectoryFragment target = this.target;
    // A second unbind throws, because the first one already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameLayout = null;
    target.nameField = null;
  }
}
