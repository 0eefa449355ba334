package app.api;

import com.selvania.api.model.ApiResult;
import com.selvania.receipts.model.Directory;

import java.util.List;

import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Receipt directories (folders).
 */
public interface DirectoryApi {

    /**
     * @param state null for the displayed directories, "hidden" for the hidden ones
     */
    @GET("v1/directories")
    Single<List<Directory>> getDirectories(@Query("state") String state);

    @POST("v1/directories")
    Single<Directory> createDirectory(@Body Directory directory);

    /**
     * Only the fields set in the body change (name, display).
     */
    @PUT("v1/directories/{directoryId}")
    Single<ApiResult> updateDirectory(@Path("directoryId") String directoryId, @Body Directory directory);

    @DELETE("v1/directories/{directoryId}")
    Single<ApiResult> deleteDirectory(@Path("directoryId") String directoryId);
}
