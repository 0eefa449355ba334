/*
 * Holds an HTTP status code and body text; with no setters, both stay as built.
 */
package app.http;

public class HttpResponse {
    private String body;
    private int statusCode;

    public HttpResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public String getBody() {
        return this.body;
    }

    public int getStatusCode() { return this.statusCode; }
}
