package app.cache.loader;

import android.content.Context;

import app.cache.loader.dialog.Placeholder;

/** The progress/confirm dialog (dialog.Placeholder) under the name the fee-pay plugin uses. */
public class MessageDialog extends Placeholder {

    public MessageDialog(Context context, int percent, String message) {
        super(context, percent, message);
    }
}
