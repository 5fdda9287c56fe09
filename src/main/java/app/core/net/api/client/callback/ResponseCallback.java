/*
 * Declares a response callback interface with no methods to implement.
 */
package app.core.net.api.client.callback;

public interface ResponseCallback {
}
