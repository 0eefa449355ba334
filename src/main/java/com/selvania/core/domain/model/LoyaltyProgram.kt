/*
 * Holds a loyalty program for display: texts and content per language key in configurations, the
 * user's membership state, linked cards, and the widgets a program screen is built from.
 * Membership and LoyaltyWidget are sealed, so a when over either can cover each case without an
 * else branch, and adding a case makes such a when fail to compile until it handles the new one.
 */
package com.selvania.core.domain.model

import com.selvania.loyalty.model.UserProgress

/**
 * A loyalty program as the app shows it. configurations are keyed by language.
 */
data class LoyaltyProgram(
    val id: Int,
    val name: String,
    val provider: String,
    val configurations: Map<String, Configuration>,
    val termsUrl: String,
    val membership: Membership,
    val activeCampaigns: Int,
    val cards: List<Card>?
) {
    /**
     * Either a Member with an id and optional progress, or the single NotMember object, which is
     * compared by identity.
     */
    sealed class Membership {
        /**
         * userProgress may be null, so a member can have no progress data to show.
         */
        data class Member(val memberId: String, val userProgress: UserProgress?) : Membership()
        object NotMember : Membership()
    }

    /**
     * One language's content. category, benefits and loyaltyWidgets may be null, which is distinct
     * from an empty list; parameters is never null.
     */
    data class Configuration(
        val title: String,
        val description: String,
        val category: String?,
        val benefits: List<Benefit>?,
        val loyaltyWidgets: List<LoyaltyWidget>?,
        val parameters: Map<String, String>
    )

    data class Benefit(
        val title: String,
        val description: String,
        val details: Map<String, String>?
    )

    data class Card(val name: String, val truncatedCardNumber: String)

    data class Link(val title: String, val url: String)

    sealed class LoyaltyWidget {
        data class TextWidget(
            val title: String,
            val description: String,
            val details: Map<String, String>?
        ) : LoyaltyWidget()

        data class LevelWidget(
            val title: String,
            val description: String,
            val details: Map<String, String>?
        ) : LoyaltyWidget()

        data class PointWidget(
            val title: String,
            val description: String,
            val details: Map<String, String>?
        ) : LoyaltyWidget()

        data class NextLevelWidget(
            val title: String,
            val nextLevelMissing: String,
            val nextLevelReached: String,
            val nextLevelDescription: String,
            val details: Map<String, String>?
        ) : LoyaltyWidget()

        /**
         * One text per card of the program, e.g. "Visa 1234".
         */
        data class CardsWidget(val cardsDescription: List<String>) : LoyaltyWidget()

        data class LinkWidget(val title: String, val links: List<Link>) : LoyaltyWidget()

        /**
         * Of the three widgets that carry a campaignCode, only this one has the redeemable flag.
         */
        data class CouponWidget(
            val campaignCode: String,
            val title: String,
            val description: String,
            val redeemable: Boolean,
            val details: Map<String, String>?
        ) : LoyaltyWidget()

        data class StampCardWidget(
            val campaignCode: String,
            val title: String,
            val description: String,
            val details: Map<String, String>?
        ) : LoyaltyWidget()

        /**
         * progressDescription is the only nullable text among the widgets; details may be null
         * here as in the others.
         */
        data class RewardWidget(
            val campaignCode: String,
            val title: String,
            val description: String,
            val progressDescription: String?,
            val details: Map<String, String>?
        ) : LoyaltyWidget()
    }
}
