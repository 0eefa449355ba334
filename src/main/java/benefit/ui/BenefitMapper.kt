/*
 * Converts domain loyalty models into UI models. programToUi passes each language entry of a
 * program's configurations through configurationToUi, and subscriptionToUi pairs that result with
 * widgets built from the user's progress. Inside a configuration, a non-empty explicit benefits
 * list wins. Otherwise coupon, reward, stamp-card and text widgets become Benefit and then
 * BenefitUI, and other widget kinds are dropped.
 */
package benefit.ui

import com.selvania.core.domain.model.LoyaltyProgram
import com.selvania.core.domain.model.LoyaltyProgram.LoyaltyWidget.CouponWidget
import com.selvania.core.domain.model.LoyaltyProgram.LoyaltyWidget.LinkWidget
import com.selvania.core.domain.model.LoyaltyProgram.LoyaltyWidget.RewardWidget
import com.selvania.core.domain.model.LoyaltyProgram.LoyaltyWidget.StampCardWidget
import com.selvania.core.domain.model.LoyaltyProgram.LoyaltyWidget.TextWidget
import com.selvania.core.domain.model.Subscription
import com.selvania.features.benefit.model.LoyaltyWidgetUI
import com.selvania.features.benefit.model.ProgramUI
import com.selvania.features.benefit.model.SubscriptionUI

/**
 * Mapper utilities to convert domain loyalty models to UI models.
 */

fun couponToBenefit(widget: LoyaltyProgram.LoyaltyWidget.CouponWidget) = LoyaltyProgram.Benefit(
    widget.title,
    widget.description,
    widget.details
)

/**
 * Each of the four widget converters copies title, description and details unchanged, so all four
 * widget kinds look alike once they are benefits.
 */
fun rewardToBenefit(widget: LoyaltyProgram.LoyaltyWidget.RewardWidget) = LoyaltyProgram.Benefit(
    widget.title,
    widget.description,
    widget.details
)

fun stampCardToBenefit(widget: LoyaltyProgram.LoyaltyWidget.StampCardWidget) = LoyaltyProgram.Benefit(
    widget.title,
    widget.description,
    widget.details
)

fun textToBenefit(widget: LoyaltyProgram.LoyaltyWidget.TextWidget) = LoyaltyProgram.Benefit(
    widget.title,
    widget.description,
    widget.details
)

fun benefitToUi(benefit: LoyaltyProgram.Benefit) = ProgramUI.BenefitUI(
    title = benefit.title,
    description = benefit.description,
    details = benefit.details
)

fun configurationToUi(
    configuration: LoyaltyProgram.Configuration,
    language: String,
    termsUrl: String,
    provider: String
): ProgramUI.ConfigurationUI {
    // An empty configuration title falls back to the program's provider string.
    val title = if (configuration.title.isNotEmpty()) configuration.title else provider
    val description = configuration.description
    val category = configuration.category

    // An empty benefits list is treated like null, so widgets are used instead. If both benefits
    // and loyaltyWidgets are null, benefits in the result is null.
    val benefitsList = configuration.benefits?.takeIf { it.isNotEmpty() }?.map(::benefitToUi)
        ?: configuration.loyaltyWidgets?.mapNotNull {
            when (it) {
                is RewardWidget -> rewardToBenefit(it).let(::benefitToUi)
                is TextWidget -> textToBenefit(it).let(::benefitToUi)
                is StampCardWidget -> stampCardToBenefit(it).let(::benefitToUi)
                is CouponWidget -> couponToBenefit(it).let(::benefitToUi)
                else -> null
            }
        }

    // Only the first LinkWidget is used, and it receives the program's terms URL.
    val linkWidget: LoyaltyWidgetUI.LinkWidgetUI? = configuration.loyaltyWidgets
        ?.find { it is LinkWidget }
        ?.let { toLinkWidgetUI(it as LinkWidget, termsUrl) }

    return ProgramUI.ConfigurationUI(
        language = language,
        title = title,
        description = description,
        category = category,
        benefits = benefitsList,
        linkWidget = linkWidget,
    )
}

fun programToUi(program: LoyaltyProgram): ProgramUI {
    // The configurations map is keyed by language, so each key becomes the ConfigurationUI
    // language, one entry per key.
    val config = program.configurations.map {
        configurationToUi(
            configuration = it.value,
            language = it.key,
            termsUrl = program.termsUrl,
            provider = program.provider
        )
    }

    return ProgramUI(
        id = program.id,
        provider = program.provider,
        configurations = config,
        termsUrl = program.termsUrl,
        member = program.membership is LoyaltyProgram.Membership.Member,
        activeCampaigns = program.activeCampaigns,
    )
}

fun subscriptionToUi(subscription: Subscription): SubscriptionUI {
    val programUi = programToUi(subscription.program)
    // Without user progress, the widgets fall back to withNoActiveCampaigns().
    val widgets = subscription.userProgress?.let { buildProgramWidgets(subscription.program, it) }
        ?: withNoActiveCampaigns()
    return SubscriptionUI(
        programUI = programUi,
        loyaltyWidgets = widgets,
    )
}
