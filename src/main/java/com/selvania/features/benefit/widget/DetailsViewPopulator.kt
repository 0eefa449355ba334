/*
 * Fills a details screen from a title and a map of question/answer pairs. The constructor does all
 * the work: it sets the title text and appends two TextViews per map entry to the binding's
 * details container.
 */
package com.selvania.features.benefit.widget

import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.binding.FragmentWidgetDetailsBinding
import dk.kvittering.R

class DetailsViewPopulator(
    viewBinding: FragmentWidgetDetailsBinding,
    title: String?,
    details: Map<String, String>
) {
  init {
    viewBinding.tvTitle.text = title

    val detailsSpacing: Int =
        viewBinding.root.resources.getDimensionPixelSize(R.dimen.large_spacing)

    // Rows appear in the map's iteration order. An empty map leaves the container holding only
    // what the layout already has.
    details.forEach { (q, a) ->
      val questionTextView = TextView(viewBinding.root.context).apply {
        // Only the question gets a top margin, so the large spacing separates pairs while each
        // answer sits directly under its question.
        layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).also {
          it.setMargins(0, detailsSpacing, 0, 0)
        }
        text = q
        setTextAppearance(R.style.Widget_App_Text_Body_ColorStrong_Bold)
      }

      val answerTextView = TextView(viewBinding.root.context).apply {
        layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        text = a
        setTextAppearance(R.style.Widget_App_Text_Body_ColorMedium)
      }

      // The question is added before the answer so that, in the vertical container, the answer
      // renders below it.
      viewBinding.detailsContainer.addView(questionTextView)
      viewBinding.detailsContainer.addView(answerTextView)
    }
  }
}
