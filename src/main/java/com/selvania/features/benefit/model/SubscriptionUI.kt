/*
 * Pairs a program's UI model with its list of loyalty widgets.
 */
package com.selvania.features.benefit.model

import benefit.ui.WidgetLocale

data class SubscriptionUI(
    val programUI: ProgramUI,
    val loyaltyWidgets: List<WidgetLocale>
)
