/*
 * Classifies HTTP method names as requiring or permitting a request body; matching is exact and
 * case-sensitive, so null or lowercase names yield false.
 */
package app.http;

public class HttpMethods {

    public static boolean permitsRequestBody(String method) {
        return requiresRequestBody(method) || "OPTIONS".equals(method) || "DELETE".equals(method) || "PROPFIND".equals(method) || "MKCOL".equals(method) || "LOCK".equals(method);
    }

    public static boolean requiresRequestBody(String method) {
        return "POST".equals(method) || "PUT".equals(method) || "PATCH".equals(method) || "PROPPATCH".equals(method) || "REPORT".equals(method);
    }

}
