/*
 * Builds the loyalty home screen: a two-tab pager over subscribed programs and all programs, plus
 * an empty-state panel shown in place of the pager. The panel appears only when the application is
 * flagged initialized, no program is subscribed and the loyalty repository reports it is loaded.
 * The add button clears that initialized flag and switches back to the pager. Each resume records
 * the loyalty screen as the last one viewed.
 */
package benefit.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.FragmentBenefitsHomeBinding
import app.ui2.BaseFragment
import com.selvania.common.AppSettings
import com.selvania.common.SelvaniaApplication
import com.selvania.core.domain.repository.LoyaltyRepository

class BenefitFragment : BaseFragment() {
    /**
     * A true flag shows the four empty-state views and hides the pager and tabs, and false does
     * the reverse, so only one of the two groups is visible at a time.
     */
    private fun setEmptyStateVisible(binding: FragmentBenefitsHomeBinding, flag: Boolean) {
        binding.ivNoSubscriptions.visibility = if (flag) View.VISIBLE else View.GONE
        binding.tvNoSubscriptionsHeader.visibility = if (flag) View.VISIBLE else View.GONE
        binding.tvNoSubscriptionsDescription.visibility = if (flag) View.VISIBLE else View.GONE
        binding.btnAddSubscription.visibility = if (flag) View.VISIBLE else View.GONE
        binding.viewPager.visibility = if (flag) View.GONE else View.VISIBLE
        binding.tabLayout.visibility = if (flag) View.GONE else View.VISIBLE
    }

    private fun onAddSubscriptionClick(binding: FragmentBenefitsHomeBinding, view: View) {
        // With initialized false, the empty-state condition in onCreateView fails on the next view
        // creation, so the pager is shown again.
        SelvaniaApplication.instance.initialized = false
        setEmptyStateVisible(binding, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentBenefitsHomeBinding.inflate(inflater, container, false)

        binding.viewPager.adapter = BenefitPagerAdapter(childFragmentManager)
        // The tab labels come from BenefitPagerAdapter.getPageTitle.
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        val loaded = LoyaltyRepository.getInstance().isLoaded()
        setEmptyStateVisible(
            binding,
            SelvaniaApplication.instance.initialized
                    && !AppSettings.getInstance().isProgramAnySubscribed
                    && loaded
        )
        binding.btnAddSubscription.setOnClickListener { view -> onAddSubscriptionClick(binding, view) }
        // The subscribed tab opens only when something is subscribed and the repository is loaded.
        // For example, a subscribed user whose data is not yet loaded lands on tab 1.
        if (AppSettings.getInstance().isProgramAnySubscribed && loaded) {
            binding.viewPager.currentItem = 0
        } else {
            binding.viewPager.currentItem = 1
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        AppSettings.getInstance().setLastScreenViewed(AppSettings.LastScreenViewed.LOYALTY)
    }
}
