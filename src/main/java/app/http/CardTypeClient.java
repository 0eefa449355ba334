/*
 * Fetches card types from a JSON endpoint under the configured base URL and maps each JSON object
 * into a CardType2. The GET goes through the inherited fetch; a non-200 status or an unparsable
 * body is logged and yields an empty list. Array fields become String arrays through a helper that
 * accepts missing or non-array values.
 */
package app.http;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.cardtype.CardType2;

public class CardTypeClient extends HttpFetcher {
    private String baseUrl;

    private static final Logger log2 = LoggerFactory.getLogger(CardTypeClient.class);

    public CardTypeClient(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Returns null when the value is absent or not a JSON array; non-string elements stay null, so
     * the length matches the array: ["16", 19] gives {"16", null}.
     */
    @SuppressWarnings("unchecked")
    private String[] toStringArray(Object obj) {
        if (obj == null) return null;
        if (!(obj instanceof JSONArray)) return null;
        JSONArray arr = (JSONArray) obj;
        String[] ret_val = new String[arr.size()];
        for (int i = 0; i < arr.size(); i++) {
            Object element = arr.get(i);
            if (element instanceof String)
                ret_val[i] = (String) element;
        }
        return ret_val;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<CardType2> getCardTypes() {
        HttpResponse res = fetch(baseUrl + "/api/v1/cardtypes");
        // Only exactly 200 counts as success; the -1 that fetch reports when no status was read
        // also ends up here.
        if (res.getStatusCode() != 200) {
            log2.error("API call failed - statusCode: {} response: {}",
                    res.getStatusCode(), res.getBody());
            return new ArrayList<>();

        }
        List<CardType2> ret_val = new ArrayList<>();
        try {
            JSONParser parser = new JSONParser();
            Object result = parser.parse(res.getBody());
            // A body that parses but is not a top-level array, or whose items are not objects,
            // contributes nothing to the list.
            if (result instanceof JSONArray) {
                JSONArray json = (JSONArray) result;
                for (Object item : json) {
                    if (item instanceof JSONObject) {
                        JSONObject cardJson = (JSONObject) item;
                        CardType2 entry = new CardType2();
                        // json-simple parses integers as Long, so only a Long id is narrowed to
                        // int; a missing or non-integer id leaves -1.
                        int id = -1;
                        Object idValue = ((Map<String, Object>) cardJson).get("id");
                        if (idValue instanceof Long) id = ((Long) idValue).intValue();
                        entry.setId(id);
                        entry.setName((String) ((Map<String, Object>) cardJson).get("name"));
                        entry.setCardLengths(toStringArray(((Map<String,Object>) cardJson).get("cardLengths")));
                        entry.setIinRanges(toStringArray(((Map<String,Object>) cardJson).get("iinRanges")));
                        entry.setSpacingPatterns(toStringArray(((Map<String,Object>) cardJson).get("spacingPatterns")));
                        // A missing key gives null here, as it does for name and cardTypeClass.
                        entry.setLuhnCheck((Boolean) ((Map<String,Object>) cardJson).get("luhnCheck"));
                        entry.setCardTypeClass((String) ((Map<String,Object>) cardJson).get("cardTypeClass"));
                        ret_val.add(entry);
                    }
                }
            }
            return ret_val;
        } catch (ParseException e) {
            log2.error("Parse error", e);
            return new ArrayList<>();
        }
    }
}
