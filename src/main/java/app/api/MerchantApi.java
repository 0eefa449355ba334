package app.api;

import com.selvania.receipts.model.Merchant;

import java.util.List;

import app.model.CurrencyInfo;
import app.model.PhoneCountry;
import io.reactivex.Single;
import retrofit2.http.GET;

/**
 * Shared data: merchants, countries with their currencies, and phone numbering plans.
 */
public interface MerchantApi {

    @GET("v1/merchants")
    Single<List<Merchant>> getMerchants();

    @GET("v1/shared/countries")
    Single<List<CurrencyInfo>> getCountries();

    @GET("v1/shared/numberingplans")
    Single<List<PhoneCountry>> getMsisdns();
}
