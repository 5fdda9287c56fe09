/*
 * Drives a password-reset form: onCreate inflates the layout, binds the fields, creates the shared
 * Handler and only then calls bindTextWatchers, which needs the fields already assigned. Three
 * text watchers debounce live checks: each cancels and reposts an inherited Runnable on that
 * Handler, so the Runnable runs only after 3000 ms with no further edit while the value is still
 * judged invalid. The submit button reaches submitForm through triggerSubmit. submitForm checks
 * the fields in a fixed order, calls AccountClient.resetPassword and handles the result back on
 * the Handler. The inherited message field carries the ID-number watcher's result into submitForm.
 */
package com.telvalix;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.jh.xxsj.mi.R;

import app.sdk.ui.dialog.AccountClient;
import app.dialog.IdCardValidator;
import app.dialog.MainActivity;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;

public class lteson extends MainActivity {
    public EditText accountField;
    public ImageView backButton;
    /**
     * Read through getLogTag by the account watcher for its Log.i call.
     */
    public String logTag = StringDecryptor.decrypt(new byte[]{}, 45);
    public EditText newPasswordField;
    public EditText confirmPasswordField;
    public EditText codeField;
    public ImageView submitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realname_findpassord);
        this.backButton = findViewById(R.id.form_close);
        this.accountField = findViewById(R.id.form_account);
        this.newPasswordField = findViewById(R.id.form_password);
        this.confirmPasswordField = findViewById(R.id.form_confirm_password);
        this.codeField = findViewById(R.id.form_id_number);
        this.submitButton = findViewById(R.id.tv_realname_login);
        // The no-argument Handler binds to the looper of the thread running onCreate, which is the
        // main thread. The watchers and the reset callback all share this one instance.
        this.handler = new Handler();
        bindTextWatchers();
    }

    public final void bindTextWatchers() {
        this.accountField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.i(lteson.getLogTag(lteson.this), StringDecoder.decrypt(new byte[]{}, 179) + s.toString().trim());
                // Removing the pending post first turns this into a debounce. If "a" and then "b"
                // are typed within a second, the post from "a" is dropped, so firstToastTask runs
                // only 3000 ms after the last edit. It is not posted at all once the trimmed text
                // contains the required substring.
                lteson.this.handler.removeCallbacks(lteson.this.firstToastTask);
                if (!s.toString().trim().contains(StringDecryptor.decrypt(new byte[]{}, 159))) {
                    lteson.this.handler.postDelayed(lteson.this.firstToastTask, 3000);
                }
            }
        });
        this.confirmPasswordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                lteson.this.handler.removeCallbacks(lteson.this.secondToastTask);
                // This compares the raw text without trimming, while submitForm compares trimmed
                // values. The check runs only on edits to the confirm field, not on edits to the
                // new-password field.
                if (!lteson.getNewPasswordField(lteson.this).getText().toString().equals(s.toString())) {
                    lteson.this.handler.postDelayed(lteson.this.secondToastTask, 3000);
                }
            }
        });
        this.codeField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                lteson.this.handler.removeCallbacks(lteson.this.thirdToastTask);
                // The validator's result is kept in the inherited message field so submitForm can
                // reuse it. It is refreshed only when this field changes.
                lteson.this.message = IdCardValidator.checkIdCard(s.toString().trim());
                // Any result other than the expected string counts as invalid and schedules
                // thirdToastTask.
                if (!lteson.this.message.equals(StringDecryptor.decrypt(new byte[]{}, 214))) {
                    lteson.this.handler.postDelayed(lteson.this.thirdToastTask, 3000);
                }
            }
        });
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fade-in is started, but finish() follows at once on the same click.
                ObjectAnimator.ofFloat(v, View.ALPHA, new float[]{0.0f, 1.0f}).setDuration(300).start();
                lteson.this.finish();
            }
        });
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator.ofFloat(v, View.ALPHA, new float[]{0.0f, 1.0f}).setDuration(300).start();
                // Routed through the static helper, which calls submitForm on this instance.
                lteson.triggerSubmit(lteson.this);
            }
        });
    }

    // Validates the form fields and, if all pass, requests the password reset.
    public final void submitForm() {
        // Only the first failing check is shown, in this order: empty account, empty new password,
        // empty confirmation, empty ID field, then account content, password match and the stored
        // validator message.
        final String account = this.accountField.getText().toString().trim();
        if (account.length() == 0) {
            showToast(StringDecryptor.decrypt(new byte[]{}, 131));
            return;
        }
        String newPassword = this.newPasswordField.getText().toString().trim();
        if (newPassword.length() == 0) {
            showToast(StringDecryptor.decrypt(new byte[]{}, 65));
            return;
        }
        String confirmPassword = this.confirmPasswordField.getText().toString().trim();
        if (confirmPassword.length() == 0) {
            showToast(StringDecoder.decrypt(new byte[]{}, 161));
            return;
        }
        String secondaryPassword = this.codeField.getText().toString().trim();
        if (secondaryPassword.length() == 0) {
            showToast(StringDecryptor.decrypt(new byte[]{}, 170));
        } else if (!account.contains(StringDecryptor.decrypt(new byte[]{}, 90))) {
            showToast(StringDecoder.decrypt(new byte[]{}, 141));
        } else if (!newPassword.equals(confirmPassword)) {
            showToast(StringDecryptor.decrypt(new byte[]{}, 54));
        } else if (!this.message.equals(StringDecryptor.decrypt(new byte[]{}, 24))) {
            showToast(this.message);
        } else {
            // The dialog is kept in a field so the result callback can dismiss it.
            this.progressDialog = ProgressDialog.show(this, "", StringDecryptor.decrypt(new byte[]{}, 228));
            AccountClient.getInstance().resetPassword(account, newPassword, secondaryPassword, new AccountClient.ResultCallback() {
                @Override
                public void onResult(final int state, final String data, int messageType) {
                    // The client callback may arrive on another thread, so dismissing the dialog
                    // and showing toasts are posted to the main-thread Handler.
                    lteson.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            lteson.this.progressDialog.dismiss();
                            // A state of 0 is the only success case. Any other state shows a
                            // prefixed toast followed by data.
                            if (state == 0) {
                                lteson.this.showToast(StringDecryptor.decrypt(new byte[]{}, 29));
                                // After 1000 ms the account is passed to accountStore.apply and
                                // the activity closes. The return keeps the error toast from also
                                // showing.
                                lteson.this.handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        MainActivity.accountStore.apply(account);
                                        lteson.this.finish();
                                    }
                                }, 1000);
                                return;
                            }
                            lteson.this.showToast(StringDecoder.decrypt(new byte[]{}, 99) + data);
                        }
                    });
                }
            });
        }
    }

    /**
     * Static accessors take an explicit instance. The anonymous listeners use them to read fields
     * and start submitForm.
     */
    public static EditText getNewPasswordField(lteson activity) {
        return activity.newPasswordField;
    }

    public static String getLogTag(lteson activity) {
        return activity.logTag;
    }

    public static void triggerSubmit(lteson activity) {
        activity.submitForm();
    }
}
