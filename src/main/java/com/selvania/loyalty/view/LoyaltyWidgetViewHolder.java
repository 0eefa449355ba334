/*
 * Base holder for the loyalty widget list: it binds the subclass's annotated views once at
 * construction and keeps the model. Each bind call stores the widget before calling the subclass's
 * onBind.
 */
package com.selvania.loyalty.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.selvania.loyalty.model.LoyaltyViewModel;
import com.selvania.loyalty.model.LoyaltyWidget;

public abstract class LoyaltyWidgetViewHolder extends RecyclerView.ViewHolder {
  protected LoyaltyViewModel model;
  protected LoyaltyWidget widget;

  public LoyaltyWidgetViewHolder(View itemView, LoyaltyViewModel model) {
    super(itemView);
    // This runs before the model is assigned, so the model field is still unset while the views
    // are being bound.
    ButterKnife.bind(this, itemView);
    this.model = model;
  }

  public void bind(LoyaltyWidget loyaltyWidget) {
    // The widget is stored before onBind so that subclass helpers can read it from this field.
    this.widget = loyaltyWidget;
    onBind(loyaltyWidget);
  }

  protected abstract void onBind(LoyaltyWidget loyaltyWidget);
}
