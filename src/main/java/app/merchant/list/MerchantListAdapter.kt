/*
 * Shows merchant containers as an expandable vertical list. Each parent row shows a container's
 * country with an arrow and a divider, and each child row shows one merchant's name and logo. The
 * create and bind overrides inflate the rows and hand the data to two view holders. Tapping a
 * parent only flips the container's itemExpanded flag, and bindMerchant reads that flag to choose
 * the arrow and the divider state. The constructor copies the given list into a new ArrayList, so
 * later changes to the caller's list are not seen by the adapter.
 */
package app.merchant.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.ListMerchantItemChildRowBinding
import app.ui.binding.ListMerchantItemParentRowBinding
import com.selvania.core.ui.list.adapter.ExpandableListAdapter
import com.selvania.core.utils.ImageLoader
import com.selvania.core.utils.createPlaceholder
import com.selvania.features.merchant.model.MerchantContainer
import com.selvania.features.merchant.model.MerchantUI
import dk.kvittering.R

class MerchantListAdapter(merchantContainers: List<MerchantContainer>) :
        ExpandableListAdapter<MerchantUI, MerchantContainer,
                MerchantListAdapter.MerchantParentViewHolder,
                MerchantListAdapter.MerchantChildViewHolder>(
                ArrayList(merchantContainers),
                ExpandableListAdapter.ExpandDirection.VERTICAL
        ) {

    override fun onCreateParentViewHolder(parent: ViewGroup, viewType: Int): MerchantParentViewHolder {
        // Passing the parent supplies layout params, while attachToRoot false leaves attaching the
        // row to the list.
        val binding: ListMerchantItemParentRowBinding = ListMerchantItemParentRowBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
        )
        return MerchantParentViewHolder(binding)
    }

    override fun onCreateChildViewHolder(child: ViewGroup, viewType: Int): MerchantChildViewHolder {
        val binding: ListMerchantItemChildRowBinding = ListMerchantItemChildRowBinding.inflate(
                LayoutInflater.from(child.context),
                child,
                false
        )
        return MerchantChildViewHolder(binding)
    }

    override fun onBindParentViewHolder(parentViewHolder: MerchantParentViewHolder,
                                        expandableType: MerchantContainer,
                                        position: Int) {
        parentViewHolder.bindMerchant(expandableType)
    }

    override fun onBindChildViewHolder(
            childViewHolder: MerchantChildViewHolder,
            expandedType: MerchantUI,
            expandableType: MerchantContainer,
            position: Int
    ) {
        childViewHolder.bindMerchantUi(expandedType)
    }

    override fun onParentClicked(
            expandableViewHolder: MerchantParentViewHolder,
            expandableType: MerchantContainer
    ) {
        // Nothing is rebound here, so the arrow and divider change only when bindMerchant next
        // runs for this container.
        expandableType.itemExpanded = !expandableType.itemExpanded
    }

    /**
     * Child taps are accepted with no action.
     */
    override fun onChildClicked(
            expandableViewHolder: MerchantParentViewHolder,
            expandedViewHolder: MerchantChildViewHolder,
            expandedType: MerchantUI,
            expandableType: MerchantContainer
    ) {
    }

    fun indexOfMerchant(merchantContainer: MerchantContainer): Int {
        // Matches with MerchantContainer's equals, gives the first match when there are duplicates
        // and -1 when the container is not in the adapter.
        return items.indexOf(merchantContainer)
    }

    class MerchantChildViewHolder(private val viewBinding: ListMerchantItemChildRowBinding)
        : ExpandableListAdapter.ExpandableChildViewHolder(viewBinding.root) {
        fun bindMerchantUi(merchantUI: MerchantUI) {
            viewBinding.tvMerchantName.text = merchantUI.name
            // The logo is square, so this one pixel size serves as width, height and the size
            // requested from logoUrl.
            val logoWidth = viewBinding.root.resources.getDimensionPixelSize(R.dimen.merchant_list_logo_size)
            val logoHeight = logoWidth
            // The placeholder holds the merchant's first letter in upper case, for example
            // "bakery" gives "B". An empty name makes first() throw, so names must be non-empty.
            ImageLoader.loadWithPlaceholder(
                    viewBinding.ivLogo,
                    ImageLoader.logoUrl(
                            merchantUI.merchantId,
                            logoWidth
                    ),
                    Pair(logoWidth, logoHeight),
                    ImageLoader.Placeholder.DrawableResource(
                            createPlaceholder(
                                    viewBinding.root.context,
                                    logoWidth,
                                    merchantUI.name.first().uppercaseChar().toString()
                            )
                    )
            )
        }
    }

    class MerchantParentViewHolder(private val viewBinding: ListMerchantItemParentRowBinding)
        : ExpandableListAdapter.ExpandableParentViewHolder(viewBinding.root) {
        fun bindMerchant(merchantContainer: MerchantContainer) {
            viewBinding.tvCountry.text = merchantContainer.country
            // Expanded rows show the divider and an up arrow. Collapsed rows use INVISIBLE, which
            // hides the divider but keeps its space in the layout, and show a down arrow.
            if (merchantContainer.itemExpanded) {
                viewBinding.divider.visibility = View.VISIBLE
                viewBinding.icon.setImageResource(R.drawable.ic_keyboard_arrow_up_24dp)
            } else {
                viewBinding.divider.visibility = View.INVISIBLE
                viewBinding.icon.setImageResource(R.drawable.ic_keyboard_arrow_down_24dp)
            }
        }
    }
}
