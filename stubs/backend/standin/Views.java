// Stand-in backend (test code): JSON shapes of users, cards, receipts and the other records.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static standin.Http.formatDate;
import static standin.Http.obj;

/**
 * Records as the app's DTO and model classes read them (field names as in their Gson names).
 */
final class Views {

    private Views() {
    }

    static Map<String, Object> address(Store.Address address) {
        if (address == null) {
            return null;
        }
        return obj("addressLine", address.addressLine, "zipCode", address.zipCode,
                "city", address.city, "country", address.country);
    }

    static Store.Address address(com.google.gson.JsonElement json) {
        if (json == null || !json.isJsonObject()) {
            return null;
        }
        com.google.gson.JsonObject object = json.getAsJsonObject();
        return new Store.Address(text(object, "addressLine"), text(object, "zipCode"),
                text(object, "city"), text(object, "country"));
    }

    static String text(com.google.gson.JsonObject object, String name) {
        com.google.gson.JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    static Boolean bool(com.google.gson.JsonObject object, String name) {
        com.google.gson.JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsBoolean();
    }

    static Long number(com.google.gson.JsonObject object, String name) {
        com.google.gson.JsonElement element = object.get(name);
        if (element == null || element.isJsonNull()) {
            return null;
        }
        String digits = element.getAsString().replaceAll("[^0-9]", "");
        return digits.isEmpty() ? null : Long.parseLong(digits);
    }

    /**
     * PlainPhoneDTO: the numbering plan whose country code starts the number.
     */
    static Map<String, Object> plainPhone(Store store, Long msisdn) {
        if (msisdn == null) {
            return null;
        }
        String digits = String.valueOf(msisdn);
        Store.NumberingPlan best = null;
        for (Store.NumberingPlan plan : store.numberingPlans) {
            if (digits.startsWith(plan.countryCode) && (best == null || plan.countryCode.length() > best.countryCode.length())) {
                best = plan;
            }
        }
        if (best == null || digits.length() == best.countryCode.length()) {
            return null;
        }
        return obj("numberingPlanId", best.country, "countryPrefix", Integer.parseInt(best.countryCode),
                "value", Long.parseLong(digits.substring(best.countryCode.length())));
    }

    /**
     * UserDTO.
     */
    static Map<String, Object> userDto(Store store, Store.User user) {
        return obj(
                "userId", user.userId,
                "name", user.name,
                "address", address(user.address),
                "msisdn", user.msisdn,
                "phone", plainPhone(store, user.msisdn),
                "email", user.email,
                "newEmail", user.newEmail,
                "greenProfile", user.greenProfile,
                "marketingPermission", user.marketingPermission,
                "smilStudyPermission", user.smilStudyPermission,
                "admin", user.admin,
                "showBankAxeptOption", user.showsBankAxept());
    }

    /**
     * The legacy User model.
     */
    static Map<String, Object> legacyUser(Store.User user, int requiredAction) {
        return obj(
                "userId", user.userId,
                "name", user.name,
                "address", address(user.address != null ? user.address : new Store.Address()),
                "email", user.email,
                "newEmail", user.newEmail,
                "msisdn", user.msisdn != null ? user.msisdn : 0L,
                "newMsisdn", user.pendingMsisdn != null ? user.pendingMsisdn : 0L,
                "locale", user.locale,
                "createdBy", user.createdBy,
                "admin", user.admin,
                "greenProfile", user.greenProfile,
                "marketingPermission", user.marketingPermission,
                "smilStudyPermission", user.smilStudyPermission,
                "enabled", !user.loginBlocked,
                "accountNonExpired", true,
                "accountNonLocked", !user.loginBlocked,
                "credentialsNonExpired", true,
                "cardRequired", false,
                "code", String.valueOf(requiredAction));
    }

    static Map<String, Object> expiry(Store.Card card) {
        if (card.expiryMonth == null || card.expiryYear == null) {
            return null;
        }
        return obj("month", card.expiryMonth, "year", card.expiryYear);
    }

    /**
     * CardDTO (and the legacy Card model, which has the same fields).
     */
    static Map<String, Object> card(Store.Card card) {
        return obj(
                "cardId", card.cardId,
                "name", card.name,
                "cardTypeId", card.cardTypeId,
                "truncatedCardNumber", card.truncatedNumber(),
                "accountNumber", card.bankAxept ? "XXXXXXX" + card.lastFour() : null,
                "expiry", expiry(card),
                "multipleCardNumbers", false,
                "externalCardId", card.externalCardId,
                "status", card.status);
    }

    static Map<String, Object> maskedCard(Store.Card card) {
        return obj("name", card.name, "maskedCardNumber", card.truncatedNumber(), "expiry", expiry(card));
    }

    static Map<String, Object> merchant(Store.Merchant merchant) {
        return obj(
                "merchantId", merchant.merchantId,
                "name", merchant.name,
                "address", merchant.address,
                "zipCode", merchant.zipCode,
                "city", merchant.city,
                "phoneNumber", merchant.phoneNumber,
                "registrationNumber", merchant.registrationNumber,
                "country", merchant.country);
    }

    static Map<String, Object> receiptMerchant(Store store, Store.Receipt receipt) {
        Store.Merchant merchant = store.merchants.get(receipt.merchantId);
        if (merchant != null) {
            return merchant(merchant);
        }
        // An uploaded receipt names its merchant in free text.
        return obj("merchantId", receipt.merchantId, "name", receipt.merchantId, "country", "dk");
    }

    static double round(double value) {
        return Math.round(value * 100.0) / 100.0;
    }

    /**
     * Price of a whole receipt, with the VAT of each rate: {amount, vat, currency, vatRates}.
     */
    static Map<String, Object> totalPrice(Store.Receipt receipt) {
        Map<Double, Double> vatByRate = new TreeMap<>();
        for (Store.Line line : receipt.lines) {
            if (line.vatRate > 0) {
                vatByRate.merge(line.vatRate, line.vat(), Double::sum);
            }
        }
        double vatTotal = 0;
        List<Object> rates = new ArrayList<>();
        for (Map.Entry<Double, Double> entry : vatByRate.entrySet()) {
            vatTotal += entry.getValue();
            rates.add(obj("rate", entry.getKey(), "value", round(entry.getValue())));
        }
        return obj("amount", receipt.total(), "vat", round(vatTotal), "currency", receipt.currency, "vatRates", rates);
    }

    static Map<String, Object> receiptSummary(Store store, Store.Receipt receipt) {
        return obj(
                "receiptId", receipt.receiptId,
                "directoryId", receipt.directoryId,
                "merchant", receiptMerchant(store, receipt),
                "note", receipt.note,
                "purchaseDate", formatDate(receipt.purchaseDate),
                "totalPrice", totalPrice(receipt));
    }

    static Map<String, Object> receipt(Store store, Store.Receipt receipt) {
        List<Object> lines = new ArrayList<>();
        for (Store.Line line : receipt.lines) {
            lines.add(obj(
                    "name", line.name,
                    "description", line.description,
                    "productNumber", line.productNumber,
                    "count", line.count,
                    "itemPrice", obj("amount", line.unitPrice, "currency", receipt.currency),
                    "totalPrice", obj("amount", line.total(), "vat", round(line.vat()), "currency", receipt.currency)));
        }
        List<Object> payments = new ArrayList<>();
        for (Store.Payment payment : receipt.payments) {
            Store.Card card = payment.cardId != null ? store.cards.get(payment.cardId) : null;
            List<String> transaction = new ArrayList<>();
            if (payment.transactionId != null) {
                transaction.add("Transaktion " + payment.transactionId);
            }
            if (card != null) {
                transaction.add(card.name + " " + card.truncatedNumber());
            }
            payments.add(obj(
                    "type", payment.type,
                    "card", card != null ? card(card) : null,
                    "price", obj("amount", payment.amount, "currency", receipt.currency),
                    "transactionId", payment.transactionId,
                    "transaction", transaction));
        }
        List<Object> tags = new ArrayList<>();
        for (String tagId : receipt.tagIds) {
            Store.Tag tag = store.tags.get(tagId);
            if (tag != null) {
                tags.add(tag(tag));
            }
        }
        Map<String, Object> barcode = receipt.barcodeValue == null ? null : obj(
                "type", receipt.barcodeType,
                "value", receipt.barcodeValue,
                "displayValue", receipt.barcodeValue);
        return obj(
                "receiptId", receipt.receiptId,
                "type", receipt.type,
                "merchant", receiptMerchant(store, receipt),
                "purchaseDate", formatDate(receipt.purchaseDate),
                "purchaseDateTimeString", formatDate(receipt.purchaseDate),
                "orderNumber", receipt.orderNumber,
                "terminalId", receipt.terminalId,
                "legalReceipt", receipt.legalReceipt,
                "headerTexts", receipt.headerTexts,
                "footerTexts", receipt.footerTexts,
                "receiptLines", lines,
                "payments", payments,
                "price", totalPrice(receipt),
                "barcode", barcode,
                "note", receipt.note,
                "tags", tags);
    }

    static Map<String, Object> tag(Store.Tag tag) {
        return obj("tagId", tag.tagId, "tag", tag.tag);
    }

    static Map<String, Object> directory(Store store, Store.Directory directory) {
        int count = 0;
        for (Store.Receipt receipt : store.receipts.values()) {
            if (ReceiptEndpoints.inDirectory(receipt, directory)) {
                count++;
            }
        }
        return obj(
                "directoryId", directory.directoryId,
                "name", directory.name,
                "type", directory.type,
                "group", directory.group,
                "display", directory.display,
                "count", count);
    }
}
