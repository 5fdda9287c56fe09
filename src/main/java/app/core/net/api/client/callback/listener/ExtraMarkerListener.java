/*
 * Declares an extra marker listener interface with no methods.
 */
package app.core.net.api.client.callback.listener;

public interface ExtraMarkerListener {
}
