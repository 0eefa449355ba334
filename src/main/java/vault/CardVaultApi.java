package vault;

import com.selvania.core.network.wrapper.AddCardVaultBody;
import com.selvania.core.network.wrapper.AddCardVaultResponse;

import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The card vault, a separate host (Environment.getVaultUrl()). It takes the card data encrypted
 * with its public key (RSA-OAEP-SHA256, R.raw.vault_card_key) and a one-time token from
 * UserApi.createCardToken.
 */
public interface CardVaultApi {

    /**
     * @param authorization "Bearer " + the card token
     * @return status 0 accepted, 2 duplicate card, 6 3-D Secure needed (enrollmentUrl to open)
     */
    @POST("v1/cards")
    Single<AddCardVaultResponse> addCard(@Header("Authorization") String authorization, @Body AddCardVaultBody body);
}
