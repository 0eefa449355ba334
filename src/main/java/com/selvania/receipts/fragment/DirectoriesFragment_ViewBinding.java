package com.selvania.receipts.fragment;

import android.view.View;

import butterknife.Unbinder;

import d1.b_2;
import d1.c_2;

import dk.kvittering.R;

public class DirectoriesFragment_ViewBinding implements Unbinder {
  private DirectoriesFragment target;

  private View addDirectoryView;

  public DirectoriesFragment_ViewBinding(final DirectoriesFragment target, View source) {
    this.target = target;

    View view;
    view = c_2.b(source, R.id.add_directory, "method 'addDirectory'");
    addDirectoryView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View clickedView) {
        target.addDirectory();
      }
    });
  }

  @Override
  public void unbind() {
    // Unbinding twice throws. Removing the listener stops the add button from calling into the
    // fragment after unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    addDirectoryView.setOnClickListener(null);
    addDirectoryView = null;
  }
}
