// Stand-in backend (test code): receipts, notes, tags, search, directories, upload and download (ReceiptApi, DirectoryApi).
package standin;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static standin.Http.badRequest;
import static standin.Http.notFound;
import static standin.Http.obj;
import static standin.Http.result;
import static standin.Views.bool;
import static standin.Views.text;

/**
 * A user's receipts and what belongs to them. Deleting a receipt moves it to the dumpster
 * directory; deleting it there removes it.
 */
final class ReceiptEndpoints {

    private final Store store;

    private ReceiptEndpoints(Store store) {
        this.store = store;
    }

    static void register(Http.Router router, Store store) {
        ReceiptEndpoints endpoints = new ReceiptEndpoints(store);
        router.route("GET", "/v1/receipts", endpoints::receipts);
        router.route("GET", "/v1/receipts/search", endpoints::search);
        router.route("POST", "/v1/receipts/upload", endpoints::upload);
        router.route("GET", "/v1/receipts/{receiptId}", endpoints::receipt);
        router.route("DELETE", "/v1/receipts/{receiptId}", endpoints::deleteReceipt);
        router.route("POST", "/v1/receipts/{receiptId}/note", endpoints::note);
        router.route("GET", "/v1/receipts/{receiptId}/download", endpoints::download);
        router.route("GET", "/v1/receipts/{receiptId}/marketing", endpoints::marketing);
        router.route("GET", "/v1/receipts/{receiptId}/marketing/{imageId}", endpoints::marketingImage);
        router.route("POST", "/v1/receipts/{receiptId}/tags", endpoints::tagReceipt);
        router.route("DELETE", "/v1/receipts/{receiptId}/tags/{tagId}", endpoints::deleteTag);
        router.route("GET", "/v1/tags", endpoints::tags);
        router.route("GET", "/v1/images/barcode", call -> call.bytes("image/png", Documents.barcode(
                call.requireQuery("value"), intQuery(call, "width", 1000), intQuery(call, "height", 150))));
        router.route("GET", "/v1/directories", endpoints::directories);
        router.route("POST", "/v1/directories", endpoints::createDirectory);
        router.route("PUT", "/v1/directories/{directoryId}", endpoints::updateDirectory);
        router.route("DELETE", "/v1/directories/{directoryId}", endpoints::deleteDirectory);
    }

    static int intQuery(Http.Call call, String name, int fallback) {
        String value = call.query(name);
        try {
            return value != null ? Integer.parseInt(value) : fallback;
        } catch (NumberFormatException e) {
            throw badRequest(name + " must be a number");
        }
    }

    static boolean inDirectory(Store.Receipt receipt, Store.Directory directory) {
        if (!receipt.userId.equals(directory.userId)) {
            return false;
        }
        switch (directory.type) {
            case "all":
                return !receipt.inDumpster;
            case "dumpster":
                return receipt.inDumpster;
            default:
                return !receipt.inDumpster && directory.directoryId.equals(receipt.directoryId);
        }
    }

    private Store.Directory directory(Store.User user, String directoryId) {
        if (directoryId == null || directoryId.isEmpty()) {
            return store.directoryOfType(user.userId, "all");
        }
        Store.Directory directory = store.directories.get(directoryId);
        if (directory == null || !directory.userId.equals(user.userId)) {
            throw notFound("No directory " + directoryId);
        }
        return directory;
    }

    private Store.Receipt ownReceipt(Store.User user, String receiptId) {
        Store.Receipt receipt = store.receipts.get(receiptId);
        if (receipt == null || !receipt.userId.equals(user.userId)) {
            throw notFound("No receipt " + receiptId);
        }
        return receipt;
    }

    private Map<String, Object> listing(Store.Directory directory, List<Store.Receipt> receipts, String sort, int offset, int limit) {
        Comparator<Store.Receipt> order = Comparator.comparing(receipt -> receipt.purchaseDate);
        receipts.sort("asc".equalsIgnoreCase(sort) ? order : order.reversed());
        List<Object> summaries = new ArrayList<>();
        for (int i = Math.max(offset, 0); i < receipts.size() && summaries.size() < limit; i++) {
            summaries.add(Views.receiptSummary(store, receipts.get(i)));
        }
        return obj("directoryId", directory.directoryId, "receipts", summaries, "total", receipts.size());
    }

    private void receipts(Http.Call call) {
        Store.User user = Auth.requireUser(call, store);
        Store.Directory directory = directory(user, call.query("directoryId"));
        List<Store.Receipt> found = new ArrayList<>();
        for (Store.Receipt receipt : store.receipts.values()) {
            if (inDirectory(receipt, directory)) {
                found.add(receipt);
            }
        }
        call.json(listing(directory, found, call.query("sort"), 0, Integer.MAX_VALUE));
    }

    private String searchText(Store.Receipt receipt) {
        StringBuilder text = new StringBuilder();
        Store.Merchant merchant = store.merchants.get(receipt.merchantId);
        text.append(merchant != null ? merchant.name + " " + merchant.city : receipt.merchantId).append(' ');
        text.append(receipt.note != null ? receipt.note : "").append(' ');
        text.append(receipt.orderNumber != null ? receipt.orderNumber : "").append(' ');
        for (Store.Line line : receipt.lines) {
            text.append(line.name).append(' ');
        }
        for (String tagId : receipt.tagIds) {
            Store.Tag tag = store.tags.get(tagId);
            if (tag != null) {
                text.append(tag.tag).append(' ');
            }
        }
        return text.toString().toLowerCase(Locale.ROOT);
    }

    /**
     * Every word of the query must occur in the receipt's merchant, note, order number, lines or
     * tags, and the receipt must carry every tag asked for.
     */
    private void search(Http.Call call) {
        Store.User user = Auth.requireUser(call, store);
        Store.Directory directory = directory(user, call.query("directoryId"));
        String query = call.query("query");
        String[] words = query == null || query.isBlank() ? new String[0] : query.toLowerCase(Locale.ROOT).trim().split("\\s+");
        String tags = call.query("tags");
        String[] tagIds = tags == null || tags.isBlank() ? new String[0] : tags.split(",");
        List<Store.Receipt> found = new ArrayList<>();
        for (Store.Receipt receipt : store.receipts.values()) {
            if (!inDirectory(receipt, directory)) {
                continue;
            }
            String text = searchText(receipt);
            boolean match = true;
            for (String word : words) {
                match &= text.contains(word);
            }
            for (String tagId : tagIds) {
                match &= receipt.tagIds.contains(tagId.trim());
            }
            if (match) {
                found.add(receipt);
            }
        }
        call.json(listing(directory, found, call.query("sort"), intQuery(call, "offset", 0), intQuery(call, "limit", Integer.MAX_VALUE)));
    }

    private void receipt(Http.Call call) {
        Store.User user = Auth.requireUser(call, store);
        call.json(Views.receipt(store, ownReceipt(user, call.param("receiptId"))));
    }

    private void deleteReceipt(Http.Call call) {
        Store.User user = Auth.requireUser(call, store);
        Store.Receipt receipt = store.receipts.get(call.param("receiptId"));
        if (receipt == null || !receipt.userId.equals(user.userId)) {
            call.json(result(1));
            return;
        }
        if (receipt.inDumpster) {
            store.receipts.remove(receipt.receiptId);
        } else {
            receipt.inDumpster = true;
        }
        call.json(result(0));
    }

    private void note(Http.Call call) throws Exception {
        Store.User user = Auth.requireUser(call, store);
        Store.Receipt receipt = ownReceipt(user, call.param("receiptId"));
        String note = text(call.json(), "note");
        receipt.note = note == null || note.isBlank() ? null : note;
        call.json(result(0));
    }

    private void download(Http.Call call) {
        Store.User user = Auth.requireUser(call, store);
        Store.Receipt receipt = ownReceipt(user, call.param("receiptId"));
        if (receipt.file != null) {
            call.bytes(receipt.fileContentType != null ? receipt.fileContentType : "application/octet-stream", receipt.file);
        } else {
            call.bytes("application/pdf", Documents.pdf(Documents.receiptLines(store, receipt)));
        }
    }

    private void marketing(Http.Call call) {
        Store.User user = Auth.requireUser(call, store);
        Store.Marketing marketing = ownReceipt(user, call.param("receiptId")).marketing;
        if (marketing == null) {
            call.json(obj());
            return;
        }
        call.json(obj("subject", marketing.subject, "text", marketing.text, "link", marketing.link, "imageId", marketing.imageId));
    }

    private void marketingImage(Http.Call call) {
        Store.User user = Auth.requireUser(call, store);
        Store.Marketing marketing = ownReceipt(user, call.param("receiptId")).marketing;
        if (marketing == null || !call.param("imageId").equals(marketing.imageId)) {
            throw notFound("No image " + call.param("imageId"));
        }
        call.bytes("image/png", Documents.image(marketing.imageId, 600, 300));
    }

    private void tags(Http.Call call) {
        Store.User user = Auth.requireUser(call, store);
        List<Object> result = new ArrayList<>();
        for (Store.Tag tag : store.tags.values()) {
            if (tag.userId.equals(user.userId)) {
                result.add(Views.tag(tag));
            }
        }
        call.json(result);
    }

    private void tagReceipt(Http.Call call) throws Exception {
        Store.User user = Auth.requireUser(call, store);
        Store.Receipt receipt = ownReceipt(user, call.param("receiptId"));
        String value = text(call.json(), "value");
        if (value == null || value.isBlank()) {
            call.json(obj("code", 1));
            return;
        }
        Store.Tag tag = store.tagNamed(user.userId, value.trim(), true);
        if (!receipt.tagIds.contains(tag.tagId)) {
            receipt.tagIds.add(tag.tagId);
        }
        call.json(obj("code", 0, "payload", Views.tag(tag)));
    }

    private void deleteTag(Http.Call call) {
        Store.User user = Auth.requireUser(call, store);
        Store.Receipt receipt = ownReceipt(user, call.param("receiptId"));
        String tagId = call.param("tagId");
        if (!receipt.tagIds.remove(tagId)) {
            throw notFound("The receipt has no tag " + tagId);
        }
        boolean used = false;
        for (Store.Receipt other : store.receipts.values()) {
            used |= other.tagIds.contains(tagId);
        }
        if (!used) {
            store.tags.remove(tagId);
        }
        call.noContent();
    }

    private void upload(Http.Call call) throws Exception {
        Store.User user = Auth.requireUser(call, store);
        Map<String, Multipart.Part> parts = Multipart.parse(call.requestContentType(), call.body());
        Multipart.Part file = parts.get("file");
        Multipart.Part merchant = parts.get("merchant");
        Multipart.Part amount = parts.get("amount");
        if (file == null || file.data.length == 0 || merchant == null || amount == null) {
            throw badRequest("file, merchant and amount are required");
        }
        Store.Receipt receipt = new Store.Receipt();
        receipt.userId = user.userId;
        receipt.type = "USER";
        receipt.legalReceipt = false;
        receipt.merchantId = merchant.text().trim();
        try {
            receipt.uploadedAmount = Double.parseDouble(amount.text().trim());
        } catch (NumberFormatException e) {
            throw badRequest("amount must be a number");
        }
        Multipart.Part currency = parts.get("currency");
        receipt.currency = currency != null && !currency.text().isBlank() ? currency.text().trim().toUpperCase(Locale.ROOT) : "DKK";
        Multipart.Part date = parts.get("purchaseDate");
        if (date != null && !date.text().isBlank()) {
            try {
                receipt.purchaseDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(date.text().trim());
            } catch (ParseException e) {
                throw badRequest("purchaseDate must be yyyy-MM-dd");
            }
        } else {
            receipt.purchaseDate = new Date();
        }
        Multipart.Part description = parts.get("description");
        receipt.note = description != null && !description.text().isBlank() ? description.text().trim() : null;
        Multipart.Part directoryId = parts.get("directoryId");
        if (directoryId != null && !directoryId.text().isBlank()) {
            receipt.directoryId = directory(user, directoryId.text().trim()).directoryId;
        }
        receipt.file = file.data;
        receipt.fileContentType = file.contentType != null ? file.contentType : "application/octet-stream";
        store.addReceipt(receipt);
        call.json(result(0));
    }

    private void directories(Http.Call call) {
        Store.User user = Auth.requireUser(call, store);
        store.ensureDirectories(user.userId);
        boolean hidden = "hidden".equalsIgnoreCase(call.query("state"));
        List<Object> result = new ArrayList<>();
        for (Store.Directory directory : store.directories.values()) {
            if (directory.userId.equals(user.userId) && directory.display != hidden) {
                result.add(Views.directory(store, directory));
            }
        }
        call.json(result);
    }

    private void createDirectory(Http.Call call) throws Exception {
        Store.User user = Auth.requireUser(call, store);
        String name = text(call.json(), "name");
        if (name == null || name.isBlank()) {
            throw badRequest("name is required");
        }
        store.ensureDirectories(user.userId);
        call.json(Views.directory(store, store.addDirectory(user.userId, name.trim(), "user", "default")));
    }

    private void updateDirectory(Http.Call call) throws Exception {
        Store.User user = Auth.requireUser(call, store);
        Store.Directory directory = store.directories.get(call.param("directoryId"));
        if (directory == null || !directory.userId.equals(user.userId)) {
            call.json(result(1));
            return;
        }
        JsonObject body = call.json();
        String name = text(body, "name");
        if (name != null && !name.isBlank() && "user".equals(directory.type)) {
            directory.name = name.trim();
        }
        Boolean display = bool(body, "display");
        if (display != null) {
            directory.display = display;
        }
        call.json(result(0));
    }

    private void deleteDirectory(Http.Call call) {
        Store.User user = Auth.requireUser(call, store);
        Store.Directory directory = store.directories.get(call.param("directoryId"));
        if (directory == null || !directory.userId.equals(user.userId)) {
            call.json(result(1));
            return;
        }
        if (!"user".equals(directory.type)) {
            // The "all" and "dumpster" directories cannot go: deleting one hides it.
            directory.display = false;
            call.json(result(0));
            return;
        }
        for (Store.Receipt receipt : store.receipts.values()) {
            if (directory.directoryId.equals(receipt.directoryId)) {
                receipt.directoryId = null;
            }
        }
        store.directories.remove(directory.directoryId);
        call.json(result(0));
    }
}
