// Stand-in backend (test code): the web pages the app opens (terms, privacy, FAQ, study, promotion, e-mail validation).
package standin;

/**
 * Small HTML pages for the app's web views and links.
 */
final class Pages {

    private Pages() {
    }

    static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String page(String title, String text) {
        return page(title, text, "");
    }

    static String page(String title, String text, String extraHtml) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + escape(title) + "</title></head><body><h1>" + escape(title) + "</h1><p>" + escape(text) + "</p>"
                + extraHtml + "</body></html>";
    }

    private static String title(String page, boolean danish) {
        switch (page) {
            case "terms": return danish ? "Vilkår" : "Terms";
            case "cookies": return danish ? "Cookies" : "Cookies";
            case "privacy": return danish ? "Privatlivspolitik" : "Privacy policy";
            case "faq": return danish ? "Ofte stillede spørgsmål" : "Frequently asked questions";
            case "home": return danish ? "Mine indkøb" : "My purchases";
            case "mine-indkoeb": return danish ? "Mine indkøb" : "My purchases";
            default: return page;
        }
    }

    static void register(Http.Router router, Store store) {
        CardFramePages.register(router, store);
        router.route("GET", "/pages/smil-study", call -> call.html(page("SMIL-studiet",
                "Deltag i forskningsprojektet om indkøbsvaner.")));
        router.route("GET", "/pages/smil-study/read-more", call -> call.html(page("Om SMIL-studiet",
                "Studiet bruger dine kvitteringer anonymt til forskning i kost og indkøb.")));
        router.route("GET", "/pages/smil-study/accept", call -> {
            Store.User user = call.query("userId") != null ? store.user(call.query("userId")) : null;
            if (user != null) {
                user.smilStudyPermission = true;
            }
            call.html(page("Tak for din deltagelse", "Du deltager nu i SMIL-studiet."));
        });
        router.route("GET", "/pages/promotion", call -> call.html(page("Kampagne", "Få mere ud af dine kvitteringer.")));
        router.route("GET", "/pages/{lang}/terms/{provider}", call -> {
            Store.Program program = store.programByProvider(call.param("provider"));
            call.html(page(title("terms", "da".equals(call.param("lang"))) + " - " + (program != null ? program.name : call.param("provider")),
                    "Medlemsvilkår for loyalitetsprogrammet."));
        });
        router.route("GET", "/pages/{lang}/club/{provider}", call -> {
            Store.Program program = store.programByProvider(call.param("provider"));
            if (program == null) {
                throw Http.notFound("No program " + call.param("provider"));
            }
            call.html(page(program.name, program.descriptions.getOrDefault(call.param("lang"), program.name)));
        });
        router.route("GET", "/pages/{lang}/{page}", call -> {
            boolean danish = "da".equals(call.param("lang"));
            call.html(page(title(call.param("page"), danish), danish ? "Kvittering - digitale kvitteringer." : "Kvittering - digital receipts."));
        });
        router.route("GET", "/validate-email/{validationId}", call -> {
            String email = UserEndpoints.confirmEmailChange(store, call.param("validationId"));
            if (email == null) {
                call.html(page("Linket er udløbet", "Bed om et nyt link i appen."));
                return;
            }
            call.html(page("E-mail bekræftet", "Din e-mail " + email + " er bekræftet."));
        });
    }
}
