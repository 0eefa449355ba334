package app.api;

import com.selvania.api.model.ApiPayloadResult;
import com.selvania.api.model.ApiResult;
import com.selvania.core.network.model.TagDTO;
import com.selvania.core.network.wrapper.TagReceiptBody;
import com.selvania.receipts.model.MarketingMessage;
import com.selvania.receipts.model.Receipt;
import com.selvania.receipts.model.ReceiptNote;
import com.selvania.receipts.model.Receipts;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Receipts, their notes, tags, barcodes, marketing messages, uploads and downloads.
 */
public interface ReceiptApi {

    /**
     * Receipt summaries of a directory, newest first unless sort is "asc".
     *
     * @param directoryId null for all receipts
     * @param sort        null, "desc" or "asc"
     */
    @GET("v1/receipts")
    Single<Receipts> getReceipts(@Query("directoryId") String directoryId, @Query("sort") String sort);

    /**
     * Free-text search over merchant, note, lines and tags.
     */
    @GET("v1/receipts/search")
    Maybe<Receipts> searchReceipts(@Query("directoryId") String directoryId, @Query("sort") String sort,
                                   @Query("offset") int offset, @Query("limit") int limit,
                                   @Query("query") String query);

    /**
     * Search by text and tags.
     *
     * @param tagIds comma-separated tag ids; a receipt must carry all of them
     */
    @GET("v1/receipts/search")
    Single<Receipts> searchReceiptsWithTags(@Query("query") String query, @Query("tags") String tagIds);

    @GET("v1/receipts/{receiptId}")
    Single<Receipt> getReceipt(@Path("receiptId") String receiptId);

    @DELETE("v1/receipts/{receiptId}")
    Single<ApiResult> deleteReceipt(@Path("receiptId") String receiptId);

    @POST("v1/receipts/{receiptId}/note")
    Single<ApiResult> addNote(@Path("receiptId") String receiptId, @Body ReceiptNote note);

    /**
     * The receipt as a document: a PDF for store receipts, the uploaded file for uploaded ones.
     */
    @GET("v1/receipts/{receiptId}/download")
    Single<ResponseBody> downloadReceipt(@Path("receiptId") String receiptId);

    /**
     * PNG image of a barcode.
     */
    @GET("v1/images/barcode")
    Single<ResponseBody> getBarcodeImage(@Query("type") String type, @Query("value") String value,
                                         @Query("width") int width, @Query("height") int height);

    /**
     * The receipt's marketing message; a receipt without one gives an empty message.
     */
    @GET("v1/receipts/{receiptId}/marketing")
    Single<MarketingMessage> getMarketingMessage(@Path("receiptId") String receiptId);

    @GET("v1/receipts/{receiptId}/marketing/{imageId}")
    Single<ResponseBody> getMarketingImage(@Path("receiptId") String receiptId, @Path("imageId") String imageId);

    /**
     * Uploads a receipt photo or document. A null part is left out.
     */
    @Multipart
    @POST("v1/receipts/upload")
    Single<ApiResult> uploadReceipt(@Part MultipartBody.Part file,
                                    @Part("merchant") RequestBody merchant,
                                    @Part("directoryId") RequestBody directoryId,
                                    @Part("description") RequestBody description,
                                    @Part("purchaseDate") RequestBody purchaseDate,
                                    @Part("amount") RequestBody amount,
                                    @Part("currency") RequestBody currency);

    @GET("v1/tags")
    Maybe<List<TagDTO>> getTags();

    /**
     * Adds a tag to a receipt; the payload is the tag (an existing tag with the same text is
     * reused).
     */
    @POST("v1/receipts/{receiptId}/tags")
    Single<ApiPayloadResult<TagDTO>> tagReceipt(@Path("receiptId") String receiptId, @Body TagReceiptBody body);

    @DELETE("v1/receipts/{receiptId}/tags/{tagId}")
    Completable deleteTag(@Path("receiptId") String receiptId, @Path("tagId") String tagId);
}
