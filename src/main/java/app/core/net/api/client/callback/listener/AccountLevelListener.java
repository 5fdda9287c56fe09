/*
 * Listener receiving a single account level value as a string.
 */
package app.core.net.api.client.callback.listener;

public interface AccountLevelListener {
    void onAccountLevel(String level);
}
