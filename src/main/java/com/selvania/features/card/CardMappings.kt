package com.selvania.features.card

import com.selvania.core.domain.model.Card
import com.selvania.core.domain.model.LoyaltyCard
import com.selvania.features.card.model.CardUI
import com.selvania.features.card.model.LoyaltyCardUI

/**
 * The when has no else, so a new Card.Type value must be mapped here. BankAxept cards show the
 * account number when present, otherwise the truncated number. bankAxeptIncluded is false for
 * BankAxept cards.
 */
fun Card.toCardUI() = CardUI(
    id = id,
    name = name,
    brand = when (type) {
        Card.Type.BankAxept -> CardUI.Brand.BankAxept
        Card.Type.Dankort -> CardUI.Brand.Dankort
        Card.Type.Maestro -> CardUI.Brand.Maestro
        Card.Type.MasterCard -> CardUI.Brand.MasterCard
        Card.Type.Visa -> CardUI.Brand.Visa
        Card.Type.VisaDankort -> CardUI.Brand.VisaDankort
        Card.Type.JCB -> CardUI.Brand.JCB
        Card.Type.Diners -> CardUI.Brand.Diners
        Card.Type.AmericanExpress -> CardUI.Brand.AmericanExpress
        Card.Type.FORBRUGSFORENINGEN -> CardUI.Brand.FORBRUGSFORENINGEN
        Card.Type.Unknown -> CardUI.Brand.Unknown
    },
    cardNumber = if (type == Card.Type.BankAxept && accountNumber != null) accountNumber
    else truncatedCardNumber,
    expireMonth = expiry?.month,
    expireYear = expiry?.year,
    bankAxeptIncluded = type != Card.Type.BankAxept && hasBankAxeptIncluded()
)

fun LoyaltyCard.toLoyaltyCardUI() = LoyaltyCardUI(
    id = id,
    reference = reference,
    merchantId = merchantId
)
