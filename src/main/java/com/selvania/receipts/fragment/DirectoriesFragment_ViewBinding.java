/*
 * Routes clicks on the add_directory view to DirectoriesFragment.addDirectory through
 * ButterKnife's debouncing listener, and detaches that listener again in unbind.
 */
package com.selvania.receipts.fragment;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dk.kvittering.R;

public class DirectoriesFragment_ViewBinding implements Unbinder {
  private DirectoriesFragment target;

  private View addDirectoryView;

  public DirectoriesFragment_ViewBinding(final DirectoriesFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.add_directory, "method 'addDirectory'");
    addDirectoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.addDirectory();
      }
    });
  }

  @Override
  public void unbind() {
    // Unbinding twice throws. Clearing the listener afterwards stops a late click from calling
    // into a fragment whose views are gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    addDirectoryView.setOnClickListener(null);
    addDirectoryView = null;
  }
}
