/*
 * Shows a mixed list of payment cards and loyalty cards in a RecyclerView and reports taps through
 * the onItemClicked callback. ListAdapter compares each submitted list with DIFF_CALLBACK: two
 * items are the same row only when their identifiers and concrete subtypes match, and the row is
 * rebound when equals reports a change. onCreateViewHolder inflates one CardItemBinding per row.
 * onBindViewHolder passes the item to CardViewHolder.bind, which fills the text and images for
 * that subtype, and then attaches a click listener that forwards the same item. Rows are recycled,
 * so bind clears earlier image state before it sets new images.
 */
package com.selvania.features.card.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CardItemBinding
import com.selvania.core.utils.ImageLoader
import com.selvania.features.card.model.CardUI
import com.selvania.features.card.model.LoyaltyCardUI
import com.selvania.features.card.model.UserCardUI
import dk.kvittering.R
import java.util.Locale
import app.ui2.setDebouncedClickListener

class UserCardAdapter(private val onItemClicked: (UserCardUI) -> Unit) : ListAdapter<UserCardUI, UserCardAdapter.CardViewHolder>(
    DIFF_CALLBACK
) {

    companion object {
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<UserCardUI> = object : DiffUtil.ItemCallback<UserCardUI>() {

            // A matching identifier is not enough on its own, so a CardUI and a LoyaltyCardUI that
            // share an identifier count as different rows. If the identifiers match and the old
            // item is some other UserCardUI subtype, this throws during diffing.
            override fun areItemsTheSame(oldItem: UserCardUI, newItem: UserCardUI): Boolean = when {
                oldItem.identifier != newItem.identifier -> false
                oldItem is CardUI -> newItem is CardUI
                oldItem is LoyaltyCardUI -> newItem is LoyaltyCardUI
                else -> throw IllegalArgumentException("oldItem is type ${oldItem.javaClass} and is not handled")
            }

            @SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(oldItem: UserCardUI, newItem: UserCardUI): Boolean {
                // Change detection rests entirely on the equals of the UserCardUI subtypes. When
                // it returns false, the row is bound again.
                return oldItem == newItem
            }

        }
    }

    /**
     * viewBinding is public so onBindViewHolder can attach the click listener to its root.
     */
    class CardViewHolder(val viewBinding: CardItemBinding) : RecyclerView.ViewHolder(viewBinding.root) {

        fun bind(item: UserCardUI) {
            when(item) {
                is CardUI -> {
                    viewBinding.cardBrandText.setText(item.name)
                    viewBinding.numberText.setText(item.cardNumber)
                    // Fill the "%@" placeholder with month/year
                    viewBinding.expirationText.setText(viewBinding.root.resources.getString(R.string.profile_card_expires_on_text).replace("%@", "${item.expireMonth}/${item.expireYear}"))


                    // A recycled row may still carry the white tint or the images of the card it
                    // showed before. Without this reset, a Visa row reusing a view that showed
                    // BankAxept would keep the white tint.
                    viewBinding.ivBrand1.colorFilter = null
                    viewBinding.ivBrand1.setImageDrawable(null)
                    viewBinding.brandImage2.setImageDrawable(null)

                    // This runs before the brand switch, so a later assignment wins. For example,
                    // bankAxeptIncluded true with brand VisaDankort leaves brandImage2 showing
                    // Visa, not BankAxept.
                    if (item.bankAxeptIncluded) {
                        viewBinding.brandImage2.setImageResource(R.drawable.bank_axept)
                    }

                    when (item.brand) {
                        CardUI.Brand.BankAxept -> {
                            viewBinding.ivBrand1.setImageResource(R.drawable.bank_axept)
                            // Only the BankAxept logo gets this tint, which is why both branches
                            // clear colorFilter first.
                            viewBinding.ivBrand1.setColorFilter(ContextCompat.getColor(viewBinding.ivBrand1.context, R.color.white))
                        }
                        CardUI.Brand.Dankort -> viewBinding.ivBrand1.setImageResource(R.drawable.dankort)
                        CardUI.Brand.VisaDankort -> {
                            viewBinding.ivBrand1.setImageResource(R.drawable.dankort)
                            viewBinding.brandImage2.setImageResource(R.drawable.visa)
                        }
                        CardUI.Brand.Maestro -> viewBinding.ivBrand1.setImageResource(R.drawable.maetro)
                        CardUI.Brand.MasterCard -> viewBinding.ivBrand1.setImageResource(R.drawable.mastercard)
                        CardUI.Brand.Visa -> viewBinding.ivBrand1.setImageResource(R.drawable.visa)
                        CardUI.Brand.Diners -> viewBinding.ivBrand1.setImageResource(R.drawable.diners)
                        CardUI.Brand.JCB -> viewBinding.ivBrand1.setImageResource(R.drawable.jcb)
                        CardUI.Brand.AmericanExpress -> viewBinding.ivBrand1.setImageResource(R.drawable.american_express)
                        // Unknown leaves the main brand image empty.
                        CardUI.Brand.Unknown -> viewBinding.ivBrand1.setImageDrawable(null)
                        CardUI.Brand.FORBRUGSFORENINGEN -> viewBinding.ivBrand1.setImageResource(R.drawable.forbrugsforeningen)
                    }
                }
                is LoyaltyCardUI -> {
                    // The upper-cased merchant id, using the default locale, serves as the title
                    // for loyalty cards.
                    viewBinding.cardBrandText.text = item.merchantId.uppercase(Locale.getDefault())
                    viewBinding.numberText.text = item.reference
                    viewBinding.ivBrand1.colorFilter = null
                    // Clears the tint and second image a payment-card row may have left behind.
                    viewBinding.brandImage2.setImageDrawable(null)

                    // One pixel size is used both in the logo URL and as the square width and
                    // height passed to the loader.
                    val logoSize = viewBinding.root.resources.getDimensionPixelSize(R.dimen.cards_list_logo_size)
                    ImageLoader.loadWithPlaceholder(viewBinding.ivBrand1, ImageLoader.logoUrl(item.merchantId, logoSize), Pair(logoSize, logoSize))
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        return CardViewHolder(
            CardItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
        // The listener is set again on every bind so it captures the item now at this position.
        // Repeated taps within the 500L debounce interval are meant to collapse into one.
        holder.viewBinding.root.setDebouncedClickListener(500L) { onItemClicked(item) }
    }

}
