/*
 * Turns a loyalty program's per-language configuration, plus one user's progress, into lists of UI
 * widgets grouped by language. buildProgramWidgets walks each language's program widgets and maps
 * each kind to its UI model. Text widgets and coupon widgets without issued coupons are dropped.
 * While doing so it sets a local flag when any coupon widget is kept, and it reads that flag only
 * after every language is built. With no active campaigns and no issued coupons,
 * withNoActiveCampaigns puts a NoActiveCampaigns entry in front of each language's widgets.
 * buildWidgetLocales does the same grouping from already-mapped ProgramUI configurations, and
 * findForLocale picks one language's entry.
 */
package benefit.ui

import app.common.DateHelper
import com.selvania.core.domain.model.LoyaltyProgram
import com.selvania.features.benefit.model.LoyaltyWidgetUI
import com.selvania.features.benefit.model.LoyaltyWidgetUI.CouponWidgetUI.Validity.DayOfValidity
import com.selvania.features.benefit.model.LoyaltyWidgetUI.CouponWidgetUI.Validity.DaysOfValidity
import com.selvania.features.benefit.model.LoyaltyWidgetUI.CouponWidgetUI.Validity.Expired
import com.selvania.features.benefit.model.LoyaltyWidgetUI.CouponWidgetUI.Validity.NotValidYet
import com.selvania.features.benefit.model.LoyaltyWidgetUI.NoActiveCampaigns
import com.selvania.features.benefit.model.ProgramUI
import com.selvania.loyalty.model.CouponProgress
import com.selvania.loyalty.model.LoyaltyCoupon
import com.selvania.loyalty.model.UserProgress
import java.util.Date
import java.util.Locale

/**
 * Returns title-to-URL pairs in the same order as the input links and keeps the widget title. The
 * match is a case-insensitive substring test, so a URL such as ".../Terms-of-use" is also swapped.
 */
fun toLinkWidgetUI(
    linkWidget: LoyaltyProgram.LoyaltyWidget.LinkWidget,
    termsUrl: String,
): LoyaltyWidgetUI.LinkWidgetUI {
    // Links pointing at "terms" are replaced with the program's terms URL
    val linksUI = linkWidget.links.map { link ->
        link.title to if (link.url.contains("terms", ignoreCase = true)) termsUrl else link.url
    }
    return LoyaltyWidgetUI.LinkWidgetUI(linkWidget.title, linksUI)
}

/**
 * A null argument yields one entry whose language string is empty and whose only widget is
 * NoActiveCampaigns. Otherwise each entry keeps its language and gets NoActiveCampaigns put in
 * front of its existing widgets.
 */
fun withNoActiveCampaigns(locales: List<WidgetLocale>? = null): List<WidgetLocale> {
    return locales?.map { it.copy(widgets = listOf(NoActiveCampaigns) + it.widgets) }
        ?: listOf(WidgetLocale("", listOf(NoActiveCampaigns)))
}

fun buildWidgetLocales(
    activeCampaigns: Int,
    configurations: List<ProgramUI.ConfigurationUI>,
): List<WidgetLocale> {
    // With zero active campaigns, benefits are ignored and each language keeps only its link
    // widget, if it has one. A language with a link ends as [NoActiveCampaigns, link], and one
    // without a link ends as [NoActiveCampaigns].
    if (activeCampaigns == 0) {
        return withNoActiveCampaigns(
            configurations.map {
                val linkWidget = it.linkWidget
                WidgetLocale(
                    language = it.language,
                    widgets = if (linkWidget != null) listOf(linkWidget) else emptyList(),
                )
            }
        )
    }
    // One entry per configuration, in input order: benefits become text widgets, followed by the
    // optional link widget.
    return configurations.map { configurationUI ->
        val benefitWidgets = configurationUI.benefits?.map { benefit ->
            LoyaltyWidgetUI.TextWidgetUI(
                title = benefit.title,
                description = benefit.description,
                details = benefit.details,
            )
        }
        val linkWidgets = configurationUI.linkWidget?.let { listOf(it) } ?: emptyList()
        // Null and empty benefits both take the else branch, so a language never shows just a link
        // without the no-campaigns message.
        val widgets = if (!benefitWidgets.isNullOrEmpty()) {
            benefitWidgets + linkWidgets
        } else {
            listOf(NoActiveCampaigns) + linkWidgets
        }
        WidgetLocale(language = configurationUI.language, widgets = widgets)
    }
}

fun buildProgramWidgets(
    loyaltyProgram: LoyaltyProgram,
    userProgress: UserProgress,
): List<WidgetLocale> {
    // This flag is written from inside the map lambda below, because map runs eagerly. It must be
    // read only after map returns, as the final check does.
    var hasIssuedCoupons = false
    val level = userProgress.level
    val locales =
        loyaltyProgram.configurations.map { (locale: String, localeConfiguration: LoyaltyProgram.Configuration) ->
            val parameters = localeConfiguration.parameters
            val widgets =
                localeConfiguration.loyaltyWidgets?.mapNotNull { programWidget: LoyaltyProgram.LoyaltyWidget ->
                    when (programWidget) {
                        // Text widgets are not shown
                        is LoyaltyProgram.LoyaltyWidget.TextWidget -> null

                        is LoyaltyProgram.LoyaltyWidget.LevelWidget -> {
                            // Level title and description are both filled through level.format
                            // with this language's parameters; details pass through unchanged.
                            LoyaltyWidgetUI.LevelWidgetUI(
                                title = level.format(
                                    programWidget.title,
                                    parameters,
                                ),
                                description = level.format(
                                    programWidget.description,
                                    parameters,
                                ),
                                level = level.getLevelName(parameters),
                                details = programWidget.details,
                            )
                        }

                        is LoyaltyProgram.LoyaltyWidget.NextLevelWidget -> {
                            // Once the next level is reached, the bar is shown full (1F).
                            // Otherwise it shows the fraction of the goal reached.
                            val (description, progress) = if (level.isNextLevelReached) {
                                level.format(
                                    programWidget.nextLevelReached,
                                    parameters,
                                ) to 1F
                            } else {
                                level.format(
                                    programWidget.nextLevelMissing,
                                    parameters,
                                ) to level.progressFraction
                            }
                            LoyaltyWidgetUI.NextLevelWidgetUI(
                                title = level.format(
                                    programWidget.title,
                                    parameters,
                                ),
                                description = description,
                                nextLevelDescription = level.format(
                                    programWidget.nextLevelDescription,
                                    parameters,
                                ),
                                points = level.points,
                                progressForNextLevel = progress,
                                pointsRequired = level.progressGoal,
                                details = programWidget.details,
                            )
                        }

                        is LoyaltyProgram.LoyaltyWidget.PointWidget -> {
                            LoyaltyWidgetUI.PointWidgetUI(
                                title = level.format(
                                    programWidget.title,
                                    parameters,
                                ),
                                description = level.format(
                                    programWidget.description,
                                    parameters,
                                ),
                                point = level.points,
                                details = programWidget.details,
                            )
                        }

                        is LoyaltyProgram.LoyaltyWidget.StampCardWidget -> {
                            // When the user has no progress for this campaign, the stamp card
                            // falls back to a plain text widget with the same title, description
                            // and details.
                            val progress = userProgress.getCouponProgress(
                                programWidget.campaignCode,
                            )
                            if (progress != null) {
                                LoyaltyWidgetUI.StampCardWidgetUI(
                                    title = programWidget.title,
                                    description = programWidget.description,
                                    stampsRequired = progress.progressGoal,
                                    stampsObtained = progress.progress,
                                    details = programWidget.details,
                                )
                            } else {
                                LoyaltyWidgetUI.TextWidgetUI(
                                    title = programWidget.title,
                                    description = programWidget.description,
                                    details = programWidget.details,
                                )
                            }
                        }

                        is LoyaltyProgram.LoyaltyWidget.CardsWidget -> {
                            // The cards widget uses neither the user's level nor their progress.
                            LoyaltyWidgetUI.CardsWidgetUI(
                                cardsDescription = programWidget.cardsDescription,
                            )
                        }

                        is LoyaltyProgram.LoyaltyWidget.LinkWidget -> {
                            // Every language uses the same program-wide terms URL.
                            toLinkWidgetUI(programWidget, loyaltyProgram.termsUrl)
                        }

                        is LoyaltyProgram.LoyaltyWidget.RewardWidget -> {
                            // As with stamp cards, missing campaign progress falls back to a plain
                            // text widget.
                            val progress = userProgress.getCouponProgress(
                                programWidget.campaignCode,
                            )
                            if (progress != null) {
                                // The description has its goal placeholder filled, while the title
                                // is shown as configured. A null progressDescription becomes an
                                // empty string, not null.
                                LoyaltyWidgetUI.RewardWidgetUI(
                                    title = programWidget.title,
                                    description = formatGoalAmount(
                                        progress = progress,
                                        template = programWidget.description,
                                    ),
                                    progress = progress.progressFraction,
                                    progressDescription = programWidget.progressDescription
                                        ?.let { formatProgressText(it, progress.progress) } ?: "",
                                    details = programWidget.details,
                                )
                            } else {
                                LoyaltyWidgetUI.TextWidgetUI(
                                    title = programWidget.title,
                                    description = programWidget.description,
                                    details = programWidget.details,
                                )
                            }
                        }

                        is LoyaltyProgram.LoyaltyWidget.CouponWidget -> {
                            val progress = userProgress.getCouponProgress(
                                programWidget.campaignCode,
                            )
                            // This is true only when progress exists and its issuedCoupons list is
                            // non-empty, which is why the !! below cannot throw. A coupon widget
                            // with no coupons is dropped entirely.
                            if (!progress?.issuedCoupons.isNullOrEmpty()) {
                                // Setting the flag lets the final check skip the no-campaigns
                                // message, even when activeCampaigns is 0, so issued coupons are
                                // not shown alongside it.
                                hasIssuedCoupons = true
                                LoyaltyWidgetUI.CouponWidgetUI(
                                    provider = loyaltyProgram.provider,
                                    program = loyaltyProgram.name,
                                    title = programWidget.title,
                                    issuedCoupons = progress!!.issuedCoupons.map { coupon ->
                                        LoyaltyWidgetUI.CouponWidgetUI.IssuedCouponUI(
                                            id = coupon.couponId,
                                            validity = coupon.toValidity()
                                        )
                                    },
                                    details = programWidget.details,
                                )
                            } else {
                                null
                            }
                        }
                    }
                }
            WidgetLocale(
                language = locale,
                widgets = widgets ?: listOf(NoActiveCampaigns),
            )
        }
    // For example, if activeCampaigns is 0 but one coupon was issued, the locales are returned
    // unchanged. If activeCampaigns is 0 and no coupon was issued, each language gets
    // NoActiveCampaigns in front.
    return if (loyaltyProgram.activeCampaigns == 0 && !hasIssuedCoupons) {
        withNoActiveCampaigns(locales)
    } else {
        locales
    }
}

/**
 * Replaces every occurrence of the placeholder. For example, "{{progress}} of 10 stamps" with
 * progress 3 gives "3 of 10 stamps".
 */
private fun formatProgressText(template: String, progress: Int): String =
    template.replace("{{progress}}", progress.toString())

/**
 * The amount is formatted with the device's default Locale, not the widget's language; any other
 * placeholders stay as written.
 */
private fun formatGoalAmount(progress: CouponProgress, template: String): String =
    template.replace(
        "{{progressGoalFormattedAsAmount}}",
        progress.getProgressGoalFormattedAsAmount(Locale.getDefault())
    )

/**
 * The checks run in order — valid, then expired, else not yet valid — against the time of this
 * call. The same coupon therefore maps differently depending on when the widgets are built.
 */
private fun LoyaltyCoupon.toValidity(): LoyaltyWidgetUI.CouponWidgetUI.Validity {
    val now = Date()
    return if (isValid(now)) {
        // Days are counted from DateHelper.startOfDay(now) to the expiry date. For example, 40
        // days gives DayOfValidity with the expiry date, while 10 days gives DaysOfValidity(10).
        val days = DateHelper.daysBetween(DateHelper.startOfDay(now), expiryDate)
        if (days > 31L) {
            DayOfValidity(day = expiryDate)
        } else {
            DaysOfValidity(days = days.toInt())
        }
    } else if (isExpired(now)) {
        Expired
    } else {
        NotValidYet(startDate = startDate)
    }
}

/**
 * Falls back to the last entry when no language matches exactly. Null on an empty list.
 */
fun List<WidgetLocale>.findForLocale(locale: String): WidgetLocale? =
    firstOrNull { it.language == locale } ?: lastOrNull()
