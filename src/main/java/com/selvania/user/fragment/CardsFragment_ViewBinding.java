/*
 * Connects CardsFragment's bound views, its add-card click and its spacing dimension to the
 * inflated view, and disconnects them in unbind. ButterKnife.bind in onCreateView constructs it.
 * unbind may run only once; a second call throws IllegalStateException.
 */
package com.selvania.user.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import butterknife.Unbinder;

import dk.kvittering.R;

public class CardsFragment_ViewBinding implements Unbinder {
  private CardsFragment target;

  private View addCardButton;

  public CardsFragment_ViewBinding(CardsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field if the id is missing
    // from the layout or has another type.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_card_list, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.card_list, "field 'recyclerView'", RecyclerView.class);
    target.noCardsMessageTextView = Utils.findRequiredViewAsType(source, R.id.no_cards_message, "field 'noCardsMessageTextView'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.add_card, "method 'addCard'");
    addCardButton = view;
    // Debouncing drops a second tap that arrives before the first is processed, so one quick
    // double tap opens one bottom sheet.
    addCardButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCard();
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    // Converts the dimension resource to a whole number of pixels.
    target.itemSpacing = res.getDimensionPixelSize(R.dimen.default_padding);
  }

  @Override
  public void unbind() {
    CardsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind call fail at the check above.
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.noCardsMessageTextView = null;

    addCardButton.setOnClickListener(null);
    addCardButton = null;
  }
}
