/*
 * Connects LoyaltyCardsFragment to its layout. The constructor looks up the refresh layout, the
 * list and the empty-list message by id. It also reads default_padding as an integer pixel size
 * into itemSpacing. unbind clears only the view references, so itemSpacing keeps its value, and a
 * second call throws.
 */
package com.selvania.user.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import dk.kvittering.R;

public class LoyaltyCardsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind.
   */
  private LoyaltyCardsFragment target;

  public LoyaltyCardsFragment_ViewBinding(LoyaltyCardsFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_card_list, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.card_list, "field 'recyclerView'", RecyclerView.class);
    target.noCardsMessageTextView = Utils.findRequiredViewAsType(source, R.id.no_cards_message, "field 'noCardsMessageTextView'", TextView.class);
    // getDimensionPixelSize converts the dimension to whole pixels for the current display
    // density.
    target.itemSpacing = source.getContext().getResources().getDimensionPixelSize(R.dimen.default_padding);
  }

  @Override
  public void unbind() {
    LoyaltyCardsFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.noCardsMessageTextView = null;
  }
}
