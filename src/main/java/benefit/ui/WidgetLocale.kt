/*
 * Pairs a language code with the UI widgets built for it.
 */
package benefit.ui

import com.selvania.features.benefit.model.LoyaltyWidgetUI

data class WidgetLocale(
    val language: String,
    val widgets: List<LoyaltyWidgetUI>,
)
