package app.agreement.dialog;

import android.app.Dialog;
import android.content.Context;

/** A dialog of the given layout and style; a positive width or height is in dp, else a layout constant. */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, float width, float height, int layoutRes, int styleRes) {
        super(context, styleRes);
        setContentView(layoutRes);
        float density = context.getResources().getDisplayMetrics().density;
        getWindow().setLayout(width > 0 ? (int) (width * density) : (int) width,
                height > 0 ? (int) (height * density) : (int) height);
    }
}
