/*
 * Shows a details screen. It inflates the binding and hands the navigation arguments' title and
 * details map to DetailsViewPopulator, which fills the views while it is being constructed.
 */
package com.selvania.features.benefit.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import app.ui.binding.FragmentWidgetDetailsBinding
import app.ui2.BaseFragment

class WidgetDetailsFragment : BaseFragment() {

  val navArgs by navArgs<WidgetDetailsFragmentArgs>()

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {

    val viewBinding = FragmentWidgetDetailsBinding.inflate(inflater, container, false).apply {
      // No reference to the populator is kept, because its init block does all the work.
      DetailsViewPopulator(this, navArgs.title, navArgs.details.details)
    }

    return viewBinding.root
  }
}
