/*
 * Feeds a two-page pager where position 0 is the receipts fragment and 1 is the loyalty benefits
 * fragment, each titled from an app string resource.
 */
package app.receipts.pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import benefit.ui.BenefitFragment
import com.selvania.common.SelvaniaApplication
import com.selvania.receipts.fragment.ReceiptsFragment
import dk.kvittering.R

/**
 * With this behavior flag only the visible page's fragment reaches the resumed state, and the
 * others stay started.
 */
class ReceiptsLoyaltyPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getPageTitle(position: Int): CharSequence {
        return when (position) {
            0 -> SelvaniaApplication.getAppContext().getString(R.string.receipts_title)
            1 -> SelvaniaApplication.getAppContext().getString(R.string.loyalty_title)
            else -> throw RuntimeException("$position is not valid")
        }
    }

    /**
     * Every call creates a new fragment, and any position outside 0..1 throws, matching the count
     * of 2.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> ReceiptsFragment()
            1 -> BenefitFragment()
            else -> throw RuntimeException("$position is not valid")
        }
    }

    override fun getCount(): Int = 2
}
