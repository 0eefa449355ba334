/*
 * Converts between network DTOs and the app's domain and UI models using extension functions, in
 * both directions for users and phones. The mappers for responses, app messages and loyalty data
 * check required fields and either return null or fall back to a default. Most that return null
 * first report the failure through Logger, so one bad record does not stop a whole screen from
 * loading. Loyalty programs map in layers: each configuration maps its benefits and widgets. The
 * program's card list is passed down to every widget so that a cards widget can list them.
 */
package app.mapper

import com.selvania.core.domain.model.AppMessage
import com.selvania.core.domain.model.BankAxeptCreation
import com.selvania.core.domain.model.Card
import com.selvania.core.domain.model.CardCreation
import com.selvania.core.domain.model.Expiry
import com.selvania.core.domain.model.LoyaltyCard
import com.selvania.core.domain.model.LoyaltyProgram
import com.selvania.core.domain.model.MaskedCard
import com.selvania.core.domain.model.PlainPhone
import com.selvania.core.domain.model.Tag
import com.selvania.core.domain.model.User
import com.selvania.core.network.model.AppMessageDTO
import com.selvania.core.network.model.BankAxeptCreationDTO
import com.selvania.core.network.model.CardCreationDTO
import com.selvania.core.network.model.CardDTO
import com.selvania.core.network.model.ExpiryDTO
import com.selvania.core.network.model.LoyaltyCardDTO
import com.selvania.core.network.model.LoyaltyProgramDTO
import com.selvania.core.network.model.MaskedCardDTO
import com.selvania.core.network.model.PlainPhoneDTO
import com.selvania.core.network.model.TagDTO
import com.selvania.core.network.model.UserDTO
import com.selvania.core.network.wrapper.ValidateAuthResponse
import com.selvania.core.network.wrapper.VerifyPhoneResponse
import com.selvania.features.receipt.model.TagUI
import com.selvania.user.model.Address
import logging.Logger
import uimapper.toTagUI

/**
 * userId is the only required field: if it is null, the !! throws, the catch logs the failure
 * tagged with this function's name, and the caller gets null instead of a user. Null permission
 * and profile flags become false. Fields not named here, such as phone and email, take whatever
 * defaults UserDTO declares.
 */
fun VerifyPhoneResponse.toUserDTO(): UserDTO? =
        try {
            UserDTO(
                userId = userId!!,
                name = name,
                address = address,
                msisdn = msisdn,
                greenProfile = greenProfile ?: false,
                marketingPermission = marketingPermission ?: false,
                smilStudyPermission = smilStudyPermission ?: false,
                admin = admin ?: false
            )
        } catch (e: Exception) {
            Logger.logError(Exception("VerifyPhoneResponse.toUserDTO", e))
            null
        }

/**
 * Same rules as the phone verification mapper: a missing userId gives null, and null flags become
 * false. Only the tag in the logged exception differs, so the log shows which response was at
 * fault.
 */
fun ValidateAuthResponse.Payload.toUserDTO(): UserDTO? =
        try {
            UserDTO(
                userId = userId!!,
                name = name,
                address = address,
                msisdn = msisdn,
                greenProfile = greenProfile ?: false,
                marketingPermission = marketingPermission ?: false,
                smilStudyPermission = smilStudyPermission ?: false,
                admin = admin ?: false
            )
        } catch (e: Exception) {
            Logger.logError(Exception("ValidateAuthResponse.Payload.toUserDTO", e))
            null
        }

/**
 * The expiry is mapped without a null check, because MaskedCardDTO's expiry is non-null here,
 * while CardDTO's may be missing.
 */
fun MaskedCardDTO.toMaskedCard(): MaskedCard =
        MaskedCard(
            name = name,
            number = maskedCardNumber,
            expiry = expiry.toExpiry()
        )

fun TagDTO.toTag(): Tag =
        Tag(
            id = tagId,
            tag = tag
        )

fun PlainPhone.toPlainPhoneDTO(): PlainPhoneDTO =
        PlainPhoneDTO(
            numberingPlanId = numberingPlanId,
            countryPrefix = countryPrefix,
            value = value
        )

fun PlainPhoneDTO.toPlainPhone(): PlainPhone =
        PlainPhone(
            numberingPlanId = numberingPlanId,
            countryPrefix = countryPrefix,
            value = value
        )

/**
 * Renames the wire fields to domain names (userId to id, phone to plainPhone, newEmail to
 * newEmailToConfirm). A missing phone stays null rather than failing.
 */
fun UserDTO.toUser(): User =
        User(
            id = userId,
            name = name,
            address = address,
            msisdn = msisdn,
            plainPhone = phone?.toPlainPhone(),
            email = email,
            newEmailToConfirm = newEmail,
            greenProfile = greenProfile,
            marketingPermission = marketingPermission,
            smilStudyPermission = smilStudyPermission,
            admin = admin,
            showBankAxeptOption = showBankAxeptOption
        )

/**
 * Inverse of UserDTO.toUser. It uses the same field renames, so a user can go to the DTO and back
 * without loss.
 */
fun User.toUserDTO(): UserDTO =
        UserDTO(
            userId = id,
            name = name,
            marketingPermission = marketingPermission,
            smilStudyPermission = smilStudyPermission,
            msisdn = msisdn,
            phone = plainPhone?.toPlainPhoneDTO(),
            email = email,
            newEmail = newEmailToConfirm,
            address = address,
            admin = admin,
            greenProfile = greenProfile,
            showBankAxeptOption = showBankAxeptOption
        )

/**
 * Maps the server's string codes to app messages. Code "100" needs both keys to be present; a null
 * key throws to the caller, because nothing here catches it. Code "0" means there is no message.
 */
fun AppMessageDTO.toAppMessage(): AppMessage? =
        when (code) {
            "20" -> AppMessage.SmilStudy
            "30" -> AppMessage.MineIndkoeb
            "100" -> AppMessage.Generic(messageTitleKey!!, messageContentKey!!)
            "0" -> null
            else -> {
                // An unrecognised code is logged and then handled like "0", so the app shows
                // nothing rather than failing.
                Logger.logError(IllegalStateException("Unknown message with code: $code"))
                null
            }
        }

/**
 * Splits the flat expiryMonth and expiryYear back into the nested ExpiryDTO the network layer
 * expects.
 */
fun CardCreation.toCardCreationDTO(): CardCreationDTO =
        CardCreationDTO(
            cardNumber = number,
            expiry = ExpiryDTO(
                month = expiryMonth,
                year = expiryYear
            )
        )

fun BankAxeptCreation.toBankAxeptCreationDTO(): BankAxeptCreationDTO =
        BankAxeptCreationDTO(
            cardNumber = number
        )

/**
 * The card type is chosen from the numeric cardTypeId. Ids outside the listed set fall through to
 * the else branch. For example, id 2 with accountNumber "123" and an empty truncatedCardNumber
 * becomes BankAxept. The same id with truncatedCardNumber "1234" becomes Unknown.
 */
fun CardDTO.toCard(): Card =
        Card(
            id = cardId,
            name = name,
            truncatedCardNumber = truncatedCardNumber,
            type =
            when (cardTypeId) {
                1 -> Card.Type.VisaDankort
                3 -> Card.Type.Visa
                4 -> Card.Type.MasterCard
                6 -> Card.Type.JCB
                7 -> Card.Type.Maestro
                8 -> Card.Type.Diners
                9 -> Card.Type.AmericanExpress
                11 -> Card.Type.FORBRUGSFORENINGEN
                17 -> Card.Type.Dankort
                else -> {
                    // An account number without a card number marks a BankAxept card
                    if (!accountNumber.isNullOrEmpty() && truncatedCardNumber.isEmpty()) {
                        Card.Type.BankAxept
                    } else {
                        Card.Type.Unknown
                    }
                }
            },
            expiry = expiry?.toExpiry(),
            externalCardId = externalCardId,
            accountNumber = accountNumber,
            multipleCardNumbers = multipleCardNumbers
        )

fun ExpiryDTO.toExpiry(): Expiry =
        Expiry(
            year = year,
            month = month
        )

fun LoyaltyCardDTO.toLoyaltyCard(): LoyaltyCard =
        LoyaltyCard(
            id = id,
            reference = reference,
            merchantId = merchantId
        )

/**
 * Accepts a null receiver and returns an empty list for it. Each tag goes through the domain Tag
 * first and then through toTagUI.
 */
fun List<TagDTO>?.toTagUIList(): List<TagUI> {
    val tagsDTO = this

    val tags =
            tagsDTO?.map {
                it.toTag().toTagUI()
            }
    return tags ?: emptyList()
}

/**
 * Any exception while building the program, such as null configurations hitting the !!, is logged
 * with the program's name and id. The whole program then becomes null.
 */
fun LoyaltyProgramDTO.toLoyaltyProgram(): LoyaltyProgram? {
    try {
        return LoyaltyProgram(
            id = id,
            name = name,
            provider = provider,
            configurations = configurations!!
                    .mapValues { it.value.toLoyaltyConfiguration(cards) },
            termsUrl = termsUrl,
            membership =
            if (member && !(memberships.isNullOrEmpty())) {
                LoyaltyProgram.Membership.Member(
                    memberId = memberships.first().id,
                    userProgress = memberProgress
                )
            } else {
                LoyaltyProgram.Membership.NotMember
            },
            activeCampaigns = activeCampaigns,
            cards =
                    cards?.map {
                        it.toLoyaltyProgramCard()
                    }
        )
    } catch (e: Exception) {
        Logger.logError(Exception("Loyalty name: $name with id $id", e))
        return null
    }
}

fun LoyaltyProgramDTO.CardDTO.toLoyaltyProgramCard(): LoyaltyProgram.Card =
        LoyaltyProgram.Card(
            name = name,
            truncatedCardNumber = truncatedCardNumber
        )

fun LoyaltyProgramDTO.LinkDTO.toLoyaltyLink(): LoyaltyProgram.Link =
        LoyaltyProgram.Link(
            title = title,
            url = url
        )

/**
 * A missing description becomes an empty string, and the third argument is always null. A failure
 * is logged and gives null, which the configuration mapper's mapNotNull then drops.
 */
fun LoyaltyProgramDTO.PromotionalWidgetDTO.toLoyaltyBenefit(): LoyaltyProgram.Benefit? =
        try {
            LoyaltyProgram.Benefit(
                title,
                description ?: "",
                null
            )
        } catch (e: Exception) {
            Logger.logError(e)
            null
        }

/**
 * The type string is compared with each WidgetType value. An unknown type gives null without
 * logging. The !! fields each widget kind needs throw if absent; the catch logs the failure with
 * the widget title and returns null, so the configuration simply leaves that widget out.
 */
fun LoyaltyProgramDTO.MemberWidgetDTO.toLoyaltyWidget(
    cards: List<LoyaltyProgramDTO.CardDTO>?
): LoyaltyProgram.LoyaltyWidget? =
        try {
            when (type) {
                LoyaltyProgramDTO.WidgetType.TEXT.value ->
                    LoyaltyProgram.LoyaltyWidget.TextWidget(
                        title = title,
                        description = description!!,
                        details = details
                    )
                LoyaltyProgramDTO.WidgetType.LEVEL.value ->
                    LoyaltyProgram.LoyaltyWidget.LevelWidget(
                        title = title,
                        description = description!!,
                        details = details
                    )
                LoyaltyProgramDTO.WidgetType.POINT.value ->
                    LoyaltyProgram.LoyaltyWidget.PointWidget(
                        title = title,
                        description = description!!,
                        details = details
                    )
                LoyaltyProgramDTO.WidgetType.NEXT_LEVEL.value ->
                    LoyaltyProgram.LoyaltyWidget.NextLevelWidget(
                        title = title,
                        nextLevelMissing = nextLevelMissing!!,
                        nextLevelReached = nextLevelReached!!,
                        nextLevelDescription = nextLevelDescription!!,
                        details = details
                    )
                // The cards widget ignores its own title and text. It builds one line per program
                // card, the name and truncated number joined by a space, and gives an empty list
                // when the program has no cards.
                LoyaltyProgramDTO.WidgetType.CARDS.value ->
                    LoyaltyProgram.LoyaltyWidget.CardsWidget(
                        cardsDescription = cards?.map { "${it.name} ${it.truncatedCardNumber}"
                        }
                                ?: listOf()
                    )
                LoyaltyProgramDTO.WidgetType.LINK.value ->
                    LoyaltyProgram.LoyaltyWidget.LinkWidget(
                        title = title,
                        links =
                        links!!.map {
                            it.toLoyaltyLink()
                        }
                    )
                LoyaltyProgramDTO.WidgetType.COUPON.value ->
                    LoyaltyProgram.LoyaltyWidget.CouponWidget(
                        campaignCode = campaignCode!!,
                        title = title,
                        description = description!!,
                        redeemable = redeemable!!,
                        details = details
                    )
                LoyaltyProgramDTO.WidgetType.STAMP_CARD.value ->
                    LoyaltyProgram.LoyaltyWidget.StampCardWidget(
                        campaignCode = campaignCode!!,
                        title = title,
                        description = description!!,
                        details = details
                    )
                LoyaltyProgramDTO.WidgetType.REWARD.value ->
                    LoyaltyProgram.LoyaltyWidget.RewardWidget(
                        campaignCode = campaignCode!!,
                        title = title,
                        description = description!!,
                        progressDescription = progressDescription,
                        details = details
                    )
                else -> null
            }
        } catch (e: Exception) {
            Logger.logError(Exception("Loyalty widget: $title", e))
            null
        }

/**
 * Null promotional or member widget lists stay null rather than empty. Entries that fail to map
 * are dropped. A null category stays null, and missing parameters become an empty map.
 */
fun LoyaltyProgramDTO.ConfigurationDTO.toLoyaltyConfiguration(
    cards: List<LoyaltyProgramDTO.CardDTO>?
): LoyaltyProgram.Configuration {
    return LoyaltyProgram.Configuration(
        title = title,
        description = description,
        category = category?.name,
        benefits = promotionalWidgets?.mapNotNull { it.toLoyaltyBenefit() },
        loyaltyWidgets = memberWidgets?.mapNotNull { it.toLoyaltyWidget(cards) },
        parameters = parameters ?: mapOf()
    )
}
