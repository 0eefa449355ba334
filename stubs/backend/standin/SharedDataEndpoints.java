// Stand-in backend (test code): merchants, countries, numbering plans and image templates (MerchantApi, images).
package standin;

import java.util.ArrayList;
import java.util.List;

import static standin.Http.obj;

/**
 * Data every app reads, logged in or not.
 */
final class SharedDataEndpoints {

    private SharedDataEndpoints() {
    }

    static void register(Http.Router router, Store store) {
        router.route("GET", "/v1/merchants", call -> {
            List<Object> merchants = new ArrayList<>();
            for (Store.Merchant merchant : store.merchants.values()) {
                merchants.add(Views.merchant(merchant));
            }
            call.json(merchants);
        });
        router.route("GET", "/v1/shared/countries", call -> {
            List<Object> countries = new ArrayList<>();
            for (Store.Country country : store.countries) {
                countries.add(obj("code", country.code, "currency", country.currency));
            }
            call.json(countries);
        });
        router.route("GET", "/v1/shared/numberingplans", call -> {
            List<Object> plans = new ArrayList<>();
            for (Store.NumberingPlan plan : store.numberingPlans) {
                plans.add(obj("country", plan.country, "countryCode", plan.countryCode, "label", plan.label,
                        "trunkPrefix", plan.trunkPrefix, "format", plan.format));
            }
            call.json(plans);
        });
        // Templates: logo_<merchantId>, provider_/cover_/circle_<provider>; an unknown id gives the
        // fallback template when one is named, else 404.
        router.route("GET", "/v1/images/templates/{name}", call -> {
            String name = call.param("name");
            if (!knownTemplate(store, name)) {
                String fallback = call.query("fallback");
                if (fallback == null || !knownTemplate(store, fallback)) {
                    throw Http.notFound("No image " + name);
                }
                name = fallback;
            }
            int width = ReceiptEndpoints.intQuery(call, "w", 200);
            int height = name.startsWith("cover_") ? width / 2 : width;
            call.bytes("image/png", Documents.image(name, width, height));
        });
    }

    static boolean knownTemplate(Store store, String name) {
        int underscore = name.indexOf('_');
        if (underscore <= 0) {
            return false;
        }
        String kind = name.substring(0, underscore);
        String id = name.substring(underscore + 1);
        switch (kind) {
            case "logo":
                return store.merchants.containsKey(id) || store.programByProvider(id) != null;
            case "provider":
            case "cover":
            case "circle":
                return store.programByProvider(id) != null;
            default:
                return false;
        }
    }
}
