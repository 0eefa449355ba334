/*
 * A stored payment card with its type, optional expiry and optional account number, and a display
 * name derived from them.
 */
package com.selvania.core.domain.model

data class Card(
    val id: String,
    val name: String,
    val truncatedCardNumber: String,
    val type: Type,
    val expiry: Expiry?,
    val externalCardId: String,
    val accountNumber: String?,
    val multipleCardNumbers: Boolean
) {
    sealed class Type {
        object MasterCard : Type()
        object Visa : Type()
        object VisaDankort : Type()
        object Dankort : Type()
        object Maestro : Type()
        object JCB : Type()
        object Diners : Type()
        object AmericanExpress: Type()
        object BankAxept : Type()
        object FORBRUGSFORENINGEN: Type()
        object Unknown : Type()
    }

    /**
     * For example, BankAxept with name "Konto" and account "1234" gives "Konto 1234". Every other
     * type returns truncatedCardNumber as it is.
     */
    fun fullName(): String {
        return if (type == Type.BankAxept) {
            "$name $accountNumber"
        } else {
            truncatedCardNumber
        }
    }

    /**
     * Returns multipleCardNumbers under a BankAxept-specific name.
     */
    fun hasBankAxeptIncluded() = multipleCardNumbers
}
