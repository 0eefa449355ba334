/*
 * Holds the JSON shape of a loyalty program as Gson reads it into Kotlin objects, with nested
 * types for configurations, widgets, links, memberships and cards. Gson matches each field to its
 * SerializedName key. Every class here implements Serializable, so a whole program object can go
 * through Java serialization together with its nested values.
 */
package com.selvania.core.network.model

import com.selvania.loyalty.model.UserProgress
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The memberships field is read from the JSON key "memberIds", not "memberships". This class has
 * parameters without defaults, so it has no no-arg constructor, and Gson builds it without calling
 * the constructor; a missing key then leaves a field null or false instead of its Kotlin default.
 */
data class LoyaltyProgramDTO(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("provider") val provider: String,
    @SerializedName("configurations") val configurations: Map<String, ConfigurationDTO>? = null,
    @SerializedName("termsUrl") val termsUrl: String,
    @SerializedName("member") val member: Boolean = false,
    @SerializedName("memberIds") val memberships: List<MembershipDTO>? = null,
    @SerializedName("activeCampaigns") val activeCampaigns: Int,
    @SerializedName("memberProgress") val memberProgress: UserProgress? = null,
    @SerializedName("cards") val cards: List<CardDTO>?
): Serializable {
    /**
     * Each instance is one value of the configurations map, looked up by its string key.
     */
    data class ConfigurationDTO(
        @SerializedName("title") val title: String,
        @SerializedName("description") val description: String,
        @SerializedName("category") val category: CategoryDTO? = null,
        @SerializedName("promotionalWidgets") val promotionalWidgets: List<PromotionalWidgetDTO>? = null,
        @SerializedName("memberWidgets") val memberWidgets: List<MemberWidgetDTO>? = null,
        @SerializedName("parameters") val parameters: Map<String, String>? = null
    ) : Serializable

    /**
     * value holds the wire string, and MemberWidgetDTO.type is a plain String, so a match goes
     * through value: "next_level" matches NEXT_LEVEL.
     */
    enum class WidgetType(val value: String) {
        TEXT("text"), LEVEL("level"), POINT("point"), NEXT_LEVEL("next_level"), CARDS("cards"),
        LINK("link"), COUPON("coupon"), STAMP_CARD("stamp_card"), REWARD("reward")
    }

    /**
     * type is a number and name its text label.
     */
    data class CategoryDTO(
        @SerializedName("type") val type: Int,
        @SerializedName("name") val name: String
    ): Serializable
    /**
     * description may be null, since it is nullable with no default.
     */
    data class PromotionalWidgetDTO(
        @SerializedName("title") val title: String,
        @SerializedName("description") val description: String?
    ): Serializable

    /**
     * Only type and title are required; the rest stay null unless the widget sends them.
     */
    data class MemberWidgetDTO(
        @SerializedName("type") val type: String,
        @SerializedName("title") val title: String,
        @SerializedName("description") val description: String? = null,
        @SerializedName("nextLevelMissing") val nextLevelMissing: String? = null,
        @SerializedName("nextLevelReached") val nextLevelReached: String? = null,
        @SerializedName("nextLevelDescription") val nextLevelDescription: String? = null,
        @SerializedName("links") val links: List<LinkDTO>? = null,
        @SerializedName("campaignCode") val campaignCode: String? = null,
        @SerializedName("redeemable") val redeemable: Boolean? = null,
        @SerializedName("progressDescription") val progressDescription: String? = null,
        @SerializedName("details") val details: Map<String, String>? = null
    ): Serializable

    /**
     * A title shown for a url.
     */
    data class LinkDTO(
        @SerializedName("title") val title: String,
        @SerializedName("url") val url: String
    ): Serializable

    /**
     * id is a String here, unlike the outer Int id.
     */
    data class MembershipDTO(
        @SerializedName("id") val id: String,
        @SerializedName("type") val type: String
    ): Serializable

    /**
     * The card number arrives already truncated.
     */
    data class CardDTO(
        @SerializedName("name") val name: String,
        @SerializedName("truncatedCardNumber") val truncatedCardNumber: String
    ): Serializable
}
