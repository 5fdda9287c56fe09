/*
 * Callback receiving response text together with its integer status code.
 */
package app.core.net.api.client.callback;

public interface ResultCallback {
    void onResult(String data, int statusCode);
}
