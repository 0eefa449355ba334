/*
 * Supplies the two pages of the loyalty pager. Position 0 is SubscriptionFragment with the
 * member-programs title, and position 1 is ProgramListFragment with the all-programs title.
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed state.
 */
package benefit.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.selvania.common.SelvaniaApplication
import com.selvania.features.benefit.program.ProgramListFragment
import com.selvania.features.benefit.subscription.SubscriptionFragment
import dk.kvittering.R

class BenefitPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getPageTitle(position: Int) = when (position) {
        0 -> SelvaniaApplication.getAppContext().getString(R.string.loyalty_segment_member_programs_text)
        1 -> SelvaniaApplication.getAppContext().getString(R.string.loyalty_segment_all_programs_text)
        else -> throw RuntimeException("$position is not valid")
    }

    /**
     * Positions other than 0 and 1 throw, so this mapping must stay in step with getPageTitle and
     * getCount.
     */
    override fun getItem(position: Int) = when (position) {
        0 -> SubscriptionFragment()
        1 -> ProgramListFragment()
        else -> throw RuntimeException("$position is not valid")
    }

    override fun getCount(): Int {
        // Must equal the number of positions handled by getItem and getPageTitle.
        return 2
    }
}
