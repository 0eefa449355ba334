package com.selvania.core.network.model

import com.selvania.loyalty.model.UserProgress
import j7.c_2
import java.io.Serializable

/**
 * Fields with defaults may be left out by callers. cards has no default, so it must always be
 * passed, even as null. The property memberships carries the key "memberIds", so the property name
 * and its key differ.
 */
data class LoyaltyProgramDTO(
    @c_2("id") val id: Int,
    @c_2("name") val name: String,
    @c_2("provider") val provider: String,
    @c_2("configurations") val configurations: Map<String, ConfigurationDTO>? = null,
    @c_2("termsUrl") val termsUrl: String,
    @c_2("member") val member: Boolean = false,
    @c_2("memberIds") val memberships: List<MembershipDTO>? = null,
    @c_2("activeCampaigns") val activeCampaigns: Int,
    @c_2("memberProgress") val memberProgress: UserProgress? = null,
    @c_2("cards") val cards: List<CardDTO>?
): Serializable {
    data class ConfigurationDTO(
        @c_2("title") val title: String,
        @c_2("description") val description: String,
        @c_2("category") val category: CategoryDTO? = null,
        @c_2("promotionalWidgets") val promotionalWidgets: List<PromotionalWidgetDTO>? = null,
        @c_2("memberWidgets") val memberWidgets: List<MemberWidgetDTO>? = null,
        @c_2("parameters") val parameters: Map<String, String>? = null
    ) : Serializable

    /**
     * Compare widget types by value, not by name. NEXT_LEVEL.name is "NEXT_LEVEL" while its value
     * is "next_level".
     */
    enum class WidgetType(val value: String) {
        TEXT("text"), LEVEL("level"), POINT("point"), NEXT_LEVEL("next_level"), CARDS("cards"),
        LINK("link"), COUPON("coupon"), STAMP_CARD("stamp_card"), REWARD("reward")
    }

    data class CategoryDTO(
        @c_2("type") val type: Int,
        @c_2("name") val name: String
    ): Serializable
    data class PromotionalWidgetDTO(
        @c_2("title") val title: String,
        @c_2("description") val description: String?
    ): Serializable

    /**
     * type is a plain String, so a value outside WidgetType is still accepted here.
     */
    data class MemberWidgetDTO(
        @c_2("type") val type: String,
        @c_2("title") val title: String,
        @c_2("description") val description: String? = null,
        @c_2("nextLevelMissing") val nextLevelMissing: String? = null,
        @c_2("nextLevelReached") val nextLevelReached: String? = null,
        @c_2("nextLevelDescription") val nextLevelDescription: String? = null,
        @c_2("links") val links: List<LinkDTO>? = null,
        @c_2("campaignCode") val campaignCode: String? = null,
        @c_2("redeemable") val redeemable: Boolean? = null,
        @c_2("progressDescription") val progressDescription: String? = null,
        @c_2("details") val details: Map<String, String>? = null
    ): Serializable

    data class LinkDTO(
        @c_2("title") val title: String,
        @c_2("url") val url: String
    ): Serializable

    /**
     * id is a String here, unlike the Int id of the program.
     */
    data class MembershipDTO(
        @c_2("id") val id: String,
        @c_2("type") val type: String
    ): Serializable

    data class CardDTO(
        @c_2("name") val name: String,
        @c_2("truncatedCardNumber") val truncatedCardNumber: String
    )
}
