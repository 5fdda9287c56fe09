package app.core.net.api.client.callback;

/**
 * Marker interface.
 */
public interface BaseCallback {
}
