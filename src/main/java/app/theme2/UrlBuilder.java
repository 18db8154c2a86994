/*
 * Collects parameters in a StringBuilder and appends them after a base and a path.
 */
package app.theme2;

/**
 * Builds the query part of a request URL. Values are written as given: callers that need
 * encoding encode before addParam.
 */
public class UrlBuilder {

    private final StringBuilder query = new StringBuilder();

    public UrlBuilder addParam(String key, Object value) {
        // The first param opens with '?' and later ones with '&': addParam("a", 1) then
        // addParam("b", null) gives "?a=1&b=".
        query.append(query.length() == 0 ? '?' : '&').append(key).append('=')
                .append(value == null ? "" : value);
        return this;
    }

    /**
     * "?k=v&..." in the order the params were added, or "" when there are none.
     */
    @Override
    public String toString() {
        return query.toString();
    }

    public static String buildUrl(String base, UrlBuilder builder) {
        return buildUrl(base, "", builder);
    }

    public static String buildUrl(String base, String path, UrlBuilder builder) {
        // A null builder adds no query, so the URL is base plus path.
        return base + path + (builder == null ? "" : builder.toString());
    }
}
