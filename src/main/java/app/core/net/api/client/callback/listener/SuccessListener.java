package app.core.net.api.client.callback.listener;

/**
 * Listener with one success method and one failure method that takes a code and message.
 */
public interface SuccessListener {
    void onSuccess();

    void onFailure(int errorCode, String errorMessage);
}
