/*
 * Shows a dialog where the user types a key and confirms it. onCreate builds the views through
 * initViews, sizes the window through setWidthRatio and lets a tap outside cancel the dialog. Both
 * image buttons send their clicks to onClick on this object. A non-empty entry goes to the
 * CDKeyListener set with setListener, so the caller must set the listener before the user
 * confirms.
 */
package app.deeplink.cdkey;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.text.decode.StringDecoder;

import com.jh.xxsj.mi.R;

public class CDKeyDialog extends Dialog implements View.OnClickListener {
    /**
     * Null until setListener is called, and onClick checks it before each use.
     */
    public CDKeyListener listener;
    public LayoutInflater inflater;
    public ImageView closeButton, confirmButton;
    public EditText codeInput;
    @Override
    public void onClick(View view) {
        // Every click on either button first fades the tapped view from transparent to opaque over
        // 300 ms, even when the entry is then rejected.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0, 1);
        animator.setDuration(300);
        animator.start();
        if (view.getId() == R.id.cdkey_confirm) {
            String cdKey = codeInput.getText().toString();
            boolean isEmpty = TextUtils.isEmpty(cdKey);
            // Only a zero-length entry is rejected with a short toast, and a key made of spaces
            // still passes through.
            if (isEmpty) {
                Toast.makeText(getContext(), StringDecoder.decode(new byte[]{}, 108), Toast.LENGTH_SHORT).show();
                return;
            }
            if (listener != null) {
                // Confirming does not dismiss the dialog here.
                listener.startUseCDKey(cdKey);
            }
        } else if(view.getId() == R.id.cdkey_close) {
            dismiss();
        }
    }


@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Content is set before the window is sized, so setWidthRatio works on a window that already
    // holds the layout.
    initViews();
    float widthPercent = 0.9f;
    setWidthRatio(widthPercent);
    boolean cancelable = true;
    setCanceledOnTouchOutside(cancelable);
}

    public void setListener(CDKeyListener listener) {
        this.listener = listener;
    }

    public CDKeyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setWidthRatio(float ratio) {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        Resources resources = getContext().getResources();
        double screenWidth = (double)resources.getDisplayMetrics().widthPixels;
        // -2 is WRAP_CONTENT, so the height follows the layout and only the width is fixed. On a
        // screen 1080 px wide with ratio 0.9, the width becomes 972 px.
        attributes.height = -2;
        attributes.width = (int)(screenWidth * (double)ratio);
        window.setAttributes(attributes);
    }

    public void initViews() {
        Context context = this.getContext();
        String localPackage = context.getPackageName();
        // The result is cast to LayoutInflater, so the decoded service name must resolve to an
        // inflater or the cast fails.
        Object service = context.getSystemService(StringDecoder.decode(new byte[]{}, 232));
        this.inflater = (LayoutInflater)service;
        ViewGroup v = (ViewGroup)this.inflater.inflate(R.layout.dialog_cdkey, (ViewGroup)null);

        closeButton = (ImageView) v.findViewById(R.id.cdkey_close);
        codeInput = (EditText) v.findViewById(R.id.cdkey_input);
        confirmButton = (ImageView) v.findViewById(R.id.cdkey_confirm);

        // Both buttons share this listener, and onClick tells them apart by view id.
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        this.setContentView(v);
        this.getWindow().setBackgroundDrawableResource(17170445);
    }

    public interface CDKeyListener {
        void startUseCDKey(String cdKey);
    }
}
