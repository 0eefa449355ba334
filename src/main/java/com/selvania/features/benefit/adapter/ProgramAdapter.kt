/*
 * Shows a list of `ProgramUI` items in a `RecyclerView`. Each row shows the program's name and
 * category, a subscribed marker and a logo with a one-letter placeholder. `ListAdapter` compares
 * each submitted list with the previous one through `DIFF_CALLBACK`, matching rows by id and
 * rebinding them when the items differ. `onCreateViewHolder` inflates a row binding, and
 * `onBindViewHolder` fills it through `ProgramViewHolder.bind`. It also attaches a click handler
 * that forwards the row's item to the `OnProgramClickListener` given at construction.
 */
package com.selvania.features.benefit.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ListProgramItemBinding
import com.selvania.core.utils.ImageLoader
import com.selvania.core.utils.createPlaceholder
import com.selvania.features.benefit.model.ProgramUI
import com.selvania.features.benefit.model.pick
import dk.kvittering.R

class ProgramAdapter(private val listener: OnProgramClickListener) :
    ListAdapter<ProgramUI, ProgramAdapter.ProgramViewHolder>(DIFF_CALLBACK) {

    private fun onProgramClicked(programUI: ProgramUI, view: View) {
        listener.onProgramClick(programUI)
    }

    class ProgramViewHolder(
        val binding: ListProgramItemBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(programUI: ProgramUI) {
            // Name and category both come from the first configuration, so an empty configurations
            // list throws `NoSuchElementException` here.
            binding.tvShopName.text = programUI.configurations.first().title
            binding.tvShopType.text = programUI.configurations.first().category

            // Set horizontal bias dynamically based on whether tvShopType has text
            val bias = if (binding.tvShopType.text.isNullOrBlank()) 0.5f else 0.2f
            // The cast requires `tvShopName` to sit directly in a `ConstraintLayout`. Assigning
            // the params back afterwards makes the view lay out again with the new bias.
            val layoutParams = binding.tvShopName.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.horizontalBias = bias
            binding.tvShopName.layoutParams = layoutParams

            binding.ivSubscribed.isVisible = programUI.member

            val logoSize = binding.root.resources.getDimensionPixelSize(R.dimen.shop_list_logo_size)

            // The placeholder letter is the uppercased first character of the title of the
            // configuration chosen by `pick` for the language string. An empty title makes
            // `first()` throw.
            val alt = createPlaceholder(
                binding.root.context,
                logoSize,
                programUI.configurations.pick(
                    binding.root.resources.getString(R.string.language)
                ).title.first().uppercaseChar().toString()
            )

            ImageLoader.loadWithPlaceholder(
                binding.ivLogo,
                ImageLoader.providerUrl(
                    programUI.provider,
                    logoSize
                ),
                logoSize to logoSize,
                ImageLoader.Placeholder.DrawableResource(alt)
            )
        }
    }

    interface OnProgramClickListener {
        fun onProgramClick(programUI: ProgramUI)
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ProgramUI>() {
            override fun areItemsTheSame(
                oldItem: ProgramUI,
                newItem: ProgramUI
            ): Boolean {
                // Rows are matched by id alone, so an item whose id is unchanged is updated in
                // place rather than removed and re-added.
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                oldItem: ProgramUI,
                newItem: ProgramUI
            ): Boolean {
                // Uses `ProgramUI`'s `equals`. Any difference it reports causes the row to be
                // rebound.
                return oldItem == newItem
            }
        }
    }

    override fun onBindViewHolder(holder: ProgramViewHolder, position: Int) {
        val programUI = getItem(position)
        holder.bind(programUI)
        // The listener is set on every bind so that it captures this position's item. A recycled
        // holder has its earlier listener replaced.
        holder.binding.root.setOnClickListener { view ->
            onProgramClicked(programUI, view)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProgramViewHolder {
        val binding =
            ListProgramItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ProgramViewHolder(binding)
    }
}
