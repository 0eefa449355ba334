/*
 * Wraps the receipt and directory endpoints of ApiService in RxJava streams used to list, search,
 * view, download, upload and delete receipts and to manage directories. Reads pass errors through,
 * while most mutations are mapped to a Boolean that turns any error into false. getReceipt joins a
 * receipt with its marketing message and then adds a barcode image, and a failure in either extra
 * leaves the receipt without it. A note that is added successfully reloads receipts through
 * another repository before its result is emitted.
 */
package receipts.repository;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.selvania.api.model.ApiResult;
import com.selvania.common.AppSettings;
import com.selvania.core.network.model.TagDTO;
import com.selvania.receipts.model.Barcode;
import com.selvania.receipts.model.Directory;
import com.selvania.receipts.model.ManualReceipt;
import com.selvania.receipts.model.MarketingMessage;
import com.selvania.receipts.model.Receipt;
import com.selvania.receipts.model.ReceiptDownload;
import com.selvania.receipts.model.ReceiptNote;
import com.selvania.receipts.model.ReceiptSummary;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.api.ApiService;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import io.reactivex.Maybe;
import io.reactivex.SingleSource;
import io.reactivex.Single;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class ReceiptRepository {

    /**
     * Set by getInstance; the public constructor can still make separate instances.
     */
    private static ReceiptRepository instance;

    private ApiService apiClient;

    public ReceiptRepository(AppSettings appSettings, ApiService apiClient) {
        this.apiClient = apiClient;
    }

    public static ReceiptRepository getInstance() {
        if (instance == null) {
            instance = new ReceiptRepository(AppSettings.getInstance(), ApiService.getInstance());
        }

        return instance;
    }

    public Maybe<List<TagDTO>> getTags() {
        return this.apiClient.getReceiptApi().getTags();
    }

    /**
     * Get list of receipt summaries
     */
    public Single<List<ReceiptSummary>> getReceiptSummaries() {
       // Stamps every summary in place with the directory id of the response it came in, then
       // returns that same list.
       return this.apiClient.getReceiptApi()
                .getReceipts(null, null)
                .map((receipts) -> {
                    for (ReceiptSummary summary : receipts.getReceipts())
                        summary.setDirectoryId(receipts.getDirectoryId());
                    return receipts.getReceipts();
                });
    }

    /**
     * Search receipt summaries of a directory
     */
    public Maybe<List<ReceiptSummary>> searchReceiptSummaries(final String directoryId, final String query) {
        // The fixed arguments "desc", 0 and 10000 are sent as they stand, and each summary gets
        // the response's directory id rather than the directoryId argument.
        return this.apiClient.getReceiptApi().
                searchReceipts(directoryId, "desc", 0, 10000, query)
                .map(receipts -> {
                    for (ReceiptSummary summary : receipts.getReceipts())
                        summary.setDirectoryId(receipts.getDirectoryId());
                    return receipts.getReceipts();
                });
    }

    /**
     * Search receipt summaries by text and comma-separated tag ids
     */
    public Single<List<ReceiptSummary>> search(final String query, final String tagIds) {
        // Same in-place directory id stamping as getReceiptSummaries.
        return this.apiClient.getReceiptApi()
                .searchReceiptsWithTags(query, tagIds)
                .map(receipts -> {
                    for (ReceiptSummary summary : receipts.getReceipts())
                        summary.setDirectoryId(receipts.getDirectoryId());
                    return receipts.getReceipts();
                });
    }

    /**
     * Get receipt by id. Also tries to load marketing message attached to the receipt
     * @param receiptId Receipt id
     */
    public Single<Receipt> getReceipt(final String receiptId) {
        // Both sources are subscribed by zip; a failing receipt request fails the whole result,
        // while loadMarketingMessage never fails because it recovers on its own.
        return Single.zip(
            this.apiClient.getReceiptApi().getReceipt(receiptId),
            loadMarketingMessage(receiptId),
            (item1, item2) -> {
                // The message is attached only when its image was decoded, so a message without an
                // image is dropped.
                if (item2.getImage() != null) {
                    item1.setMarketingMessage(item2);
                }
                return item1;
            })
        .flatMap((receipt) -> {
            // The barcode is fetched as a 1000x150 image; any error in that step, including an
            // IOException when closing the stream, yields the receipt without an image.
            Barcode barcode = receipt.getBarcode();
            if (barcode == null) {
                return Single.just(receipt);
            }

            return this.apiClient.getReceiptApi()
                    .getBarcodeImage(barcode.getType(), barcode.getValue(), 1000, 150)
                    .flatMap((response -> {
                        try (InputStream in = response.byteStream()) {
                            // BitmapFactory.decodeStream returns null for data it cannot decode,
                            // so the image can end up null even on success.
                            barcode.setImage(BitmapFactory.decodeStream(in));
                        }
                        return Single.just(receipt);
                    }))
                    .onErrorResumeNext(Single.just(receipt));
        });
    }

    /**
     * Download receipt content into the app's downloads folder
     * @param context app context
     * @param receiptId Receipt id
     * @param date date used in the file name
     * @param merchantId prefix of the file name
     */
    public Single<ReceiptDownload> downloadReceipt(Context context, String receiptId, Date date, String merchantId) {
        // The file is named merchant_date_receiptId.extension; for merchantId "Shop A/S" and
        // content type application/pdf, spaces become underscores and non-word characters are
        // removed, giving "Shop_AS_dd_MM_yyyy_receiptId.pdf" with the date filled in.
        return this.apiClient.getReceiptApi()
                .downloadReceipt(receiptId).flatMap((resp) -> {

                    String contentType;
                    String extension;
                    try {
                        MediaType mediaType = resp.contentType();
                        contentType = mediaType != null ? mediaType.toString() : "application/octet-stream";
                        // With no content type the extension is empty, so the file name ends in a
                        // bare dot and the type is reported as application/octet-stream.
                        extension = mediaType != null ? mediaType.subtype() : "";

                        String datePart = new SimpleDateFormat("dd_MM_yyyy").format(date);
                        String merchantName = merchantId != null ? merchantId.replaceAll("\\s", "_").replaceAll("\\W", "") : "";
                        File outputFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), merchantName + "_" + datePart + "_" + receiptId + "." + extension);

                        // Both ends are closed after writeAll copies the whole body;
                        // Okio.sink(File) opens the file without append, so an existing file of
                        // the same name is overwritten.
                        try (BufferedSource source = resp.source();
                             BufferedSink sink = Okio.buffer(Okio.sink(outputFile))) {
                            sink.writeAll(source);
                        }

                        return Single.just(new ReceiptDownload(outputFile, contentType));
                    } catch (IOException ex) {
                        return Single.error(ex);
                    }
                });
    }

    /**
     * Hide/display a directory
     */
    public Single<Boolean> setDirectoryVisibility(String directoryId, boolean displayed) {
        // Only the display flag is set on the update body; a failed request or any error maps to
        // false.
        Directory updateDirectory = new Directory();
        updateDirectory.setDisplay(displayed);

        return this.apiClient.getDirectoryApi().updateDirectory(directoryId, updateDirectory)
                .map((result -> result.isSuccessful()))
                .onErrorResumeNext(Single.just(Boolean.FALSE));
    }

    public Single<ApiResult> uploadManualReceipt(ManualReceipt manualReceipt, byte[] fileData) {
        // The file part uses form name "file" and file name "receipt", with the media type parsed
        // from the manual receipt's content type.
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", "receipt", RequestBody.create(MediaType.parse(manualReceipt.getContentType()), fileData));

        RequestBody merchantBody = RequestBody.create(MultipartBody.FORM, manualReceipt.getMerchant());
        // Left null when the directory id is null or empty, so that part is passed as null to
        // uploadReceipt.
        RequestBody directoryIdBody = !TextUtils.isEmpty(manualReceipt.getDirectoryId()) ? RequestBody.create(MultipartBody.FORM, manualReceipt.getDirectoryId()) : null;
        RequestBody descriptionBody = RequestBody.create(MultipartBody.FORM, manualReceipt.getDescription());
        RequestBody purchaseDateBody = RequestBody.create(MultipartBody.FORM, manualReceipt.getPurchaseDateFormatted());
        RequestBody amountBody = RequestBody.create(MultipartBody.FORM, manualReceipt.getPrice().getAmount().toString());
        RequestBody currencyBody = RequestBody.create(MultipartBody.FORM, manualReceipt.getPrice().getCurrency());

        return this.apiClient.getReceiptApi().uploadReceipt(
                filePart,
                merchantBody,
                directoryIdBody,
                descriptionBody,
                purchaseDateBody,
                amountBody,
                currencyBody);
    }

    /**
     * An unsuccessful result becomes false at once; a successful one waits for the receipt reload,
     * and a failing reload also ends as false.
     */
    public Single<Boolean> addReceiptNote(String receiptId, String noteText) {
        ReceiptNote note = new ReceiptNote();
        note.setNote(noteText);

        return this.apiClient.getReceiptApi().addNote(receiptId, note)
                .flatMap((result) -> unwrapResult(result))
                .map(result -> result.isSuccessful())
                .onErrorResumeNext(Single.just(Boolean.FALSE));
    }

    /**
     * Any emitted response counts as success without looking at its content; only an error gives
     * false.
     */
    public Single<Boolean> createDirectory(String name) {
        Directory directory = new Directory();
        directory.setName(name);

        return this.apiClient.getDirectoryApi().createDirectory(directory)
                .map(r -> Boolean.TRUE)
                .onErrorResumeNext(Single.just(Boolean.FALSE));
    }

    public Single<List<Directory>> getDirectories() {
        // Requests visible and hidden directories in parallel and merges them into the first list,
        // changing it in place.
        return Single.zip(
            this.apiClient.getDirectoryApi().getDirectories(null),
            this.apiClient.getDirectoryApi().getDirectories("hidden"),
            (directories1, directories2) -> {
                directories1.addAll(directories2);
                // displayed directories first
                Collections.sort(directories1, (directory1, directory2) -> directory1.getDisplay().compareTo(directory2.getDisplay()) * -1);
                return directories1;
            })
        .flattenAsObservable(directories -> directories)
        .filter((dir) -> !dir.getGroup().equalsIgnoreCase("insurance"))
        .toList();
    }

    /**
     * A failed request and any error both map to false.
     */
    public Single<Boolean> deleteReceipt(String receiptId) {
        return this.apiClient.getReceiptApi()
                .deleteReceipt(receiptId)
                .map(result -> result.isSuccessful())
                .onErrorResumeNext(Single.just(Boolean.FALSE));
    }

    /**
     * Same error-to-false mapping as deleteReceipt.
     */
    public Single<Boolean> deleteDirectory(String directoryId) {
        return this.apiClient.getDirectoryApi()
                .deleteDirectory(directoryId)
                .map(result -> result.isSuccessful())
                .onErrorResumeNext(Single.just(Boolean.FALSE));
    }

    /**
     * An error loading the message is replaced by an empty MarketingMessage, so getReceipt can
     * still emit the receipt.
     */
    private Single<MarketingMessage> loadMarketingMessage(String receiptId) {
        return this.apiClient.getReceiptApi().getMarketingMessage(receiptId)
                .onErrorResumeNext(Single.just(new MarketingMessage()))
                .flatMap(message -> loadMarketingMessageImage(receiptId, message));
    }

    private Single<MarketingMessage> loadMarketingMessageImage(String receiptId, MarketingMessage message) {
        String imageId = message.getImageId();
        // With no image id the message is returned as is, and getReceipt then does not attach it.
        if (TextUtils.isEmpty(imageId)) {
            return Single.just(message);
        }

        return this.apiClient.getReceiptApi()
                .getMarketingImage(receiptId, imageId)
                .flatMap((res) -> {
                    try (InputStream in = res.byteStream()) {
                        message.setImage(BitmapFactory.decodeStream(in));
                    }
                    return Single.just(message);
                })
                .onErrorResumeNext(Single.just(message));
    }

    /**
     * On success, the result is emitted only after the loadReceipts() step chained by andThen
     * completes, and a failure there fails the chain. Unsuccessful results pass straight through.
     */
    private static SingleSource<ApiResult> unwrapResult(final ApiResult result) {
        if (result.isSuccessful()) {
            // Named in full to tell it apart from this class, which has the same simple name.
            return com.selvania.core.domain.repository.ReceiptRepository.Companion.getInstance().loadReceipts().andThen(Single.just(result));
        } else {
            return Single.just(result);
        }
    }
}
