/*
 * Drives a registration screen that collects an account, a password typed twice, a real name and
 * an ID number, then passes them to AccountClient.register. onCreate binds the views and a
 * Handler, then setupListeners wires three text watchers that schedule delayed hints, the close
 * and register buttons, and the agreement links. Both buttons first require the agreement box to
 * be ticked, offering a dialog that ticks it and carries on. submitRegistration relies on the
 * message field written by the ID watcher, so that check reflects the ID text only as of its last
 * edit.
 */
package com.melvodor;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jh.xxsj.mi.R;

import adbridge.core.HostState;
import app.sdk.ui.dialog.AccountClient;
import app.dialog.IdCardValidator;
import app.dialog.MainActivity;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;

public class RealNameRegisterActivity extends MainActivity {
    public ImageView closeButton;
    public EditText accountInput;
    public EditText passwordInput;
    public EditText confirmPasswordInput;
    public EditText realNameInput;

    public EditText idNumberInput;
    /**
     * Image used as the register button; a click on it leads to submitRegistration.
     */
    public ImageView tv_realname_register;
    public TextView tv_agreement;
    public CheckBox agreementCheckBox;


    /**
     * Tag for the Log.i call in the account watcher, produced by StringDecoder when the activity
     * is constructed.
     */
    public String LOG_TAG = StringDecoder.decode(new byte[]{}, 189);

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.activity_realname_register );
    closeButton = findViewById(R.id.form_close );

    accountInput = findViewById(R.id.form_account);

    passwordInput = findViewById(R.id.form_password);

    confirmPasswordInput = findViewById(R.id.form_confirm_password);

    realNameInput = findViewById(R.id.form_real_name);

    idNumberInput = findViewById(R.id.form_id_number);

    tv_realname_register = findViewById(R.id.tv_realname_register );

    tv_agreement = findViewById(R.id.tv_agreement );

    agreementCheckBox = findViewById(R.id.form_agreement_check);

    // Created on the thread running onCreate, so every delayed hint and result toast posted
    // through it runs on the UI thread.
    this.handler = new Handler();

    this.setupListeners();

  }

    public final void setupListeners() {
        // Each field re-schedules its delayed hint while its input is still invalid
        accountInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void afterTextChanged(Editable editable) {
                Log.i(LOG_TAG, StringDecoder.decode(new byte[]{}, 20) + editable.toString().trim());
                // Cancelling before re-posting keeps at most one pending hint per field: typing at
                // 0 s and again at 2 s moves the hint to 5 s.
                handler.removeCallbacks(firstToastTask);
                // The hint is scheduled only while the trimmed account lacks the string returned
                // by decrypt; once it contains it, nothing is posted.
                if (!editable.toString().trim().contains(StringDecryptor.decrypt(new byte[]{}, 12))) {
                    handler.postDelayed(firstToastTask, 3000);
                }
            }
        });
        confirmPasswordInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void afterTextChanged(Editable editable) {
                // Only edits to the confirm field reschedule this hint; changing the first
                // password field alone does not.
                handler.removeCallbacks(secondToastTask);
                // Compares the untrimmed texts of both fields, while submitRegistration compares
                // trimmed values.
                if (!passwordInput.getText().toString().equals(editable.toString())) {
                    handler.postDelayed(secondToastTask, 3000);
                }
            }
        });
        idNumberInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void afterTextChanged(Editable editable) {
                handler.removeCallbacks(thirdToastTask);
                // The validator's result is kept in the message field so submitRegistration can
                // reuse it without validating again.
                message = IdCardValidator.checkIdCard(editable.toString().trim());
                if (!message.equals(StringDecryptor.decrypt(new byte[]{}, 70))) {
                    handler.postDelayed(thirdToastTask, 3000);
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Fades the tapped view from transparent to opaque over 300 ms as click feedback.
                ObjectAnimator.ofFloat(view, View.ALPHA, new float[]{0.0f, 1.0f}).setDuration(300).start();
                // Closing with the box unticked shows a non-cancelable dialog, so the user must
                // pick one of its two buttons.
                if (!agreementCheckBox.isChecked()) {
                    AlertDialog create = new AlertDialog.Builder(RealNameRegisterActivity.this).setTitle(StringDecoder.decode(new byte[]{}, 184)).setMessage(StringDecoder.decode(new byte[]{}, 49)).setCancelable(false).setNeutralButton(StringDecoder.decode(new byte[]{}, 118), new DialogInterface.OnClickListener() {


                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).setPositiveButton(StringDecoder.decode(new byte[]{}, 135), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Ticking the box and then finishing makes this button the
                            // accept-and-close path; the neutral button just dismisses and keeps
                            // the screen open.
                            agreementCheckBox.setChecked(true);
                            dialogInterface.dismiss();
                            RealNameRegisterActivity.this.finish();
                        }
                    }).create();

                    create.show();
                } else {
                    finish();
                }
            }
        });
        tv_realname_register.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ObjectAnimator.ofFloat(view, View.ALPHA, new float[]{0.0f, 1.0f}).setDuration(300).start();
                // Same gate as the close button, except accepting continues into
                // submitRegistration instead of finishing.
                if (!agreementCheckBox.isChecked()) {
                    AlertDialog create = new AlertDialog.Builder(RealNameRegisterActivity.this).setTitle(StringDecryptor.decrypt(new byte[]{}, 128)).setMessage(StringDecryptor.decrypt(new byte[]{}, 83)).setCancelable(false).setNeutralButton(StringDecryptor.decrypt(new byte[]{}, 84), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).setPositiveButton(StringDecryptor.decrypt(new byte[]{}, 215), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            RealNameRegisterActivity.this.agreementCheckBox.setChecked(true);
                            dialogInterface.dismiss();
                            RealNameRegisterActivity.this.submitRegistration();
                        }
                    }).create();
                    create.show();
                    // Returning here keeps submitRegistration from running until the user answers
                    // the dialog.
                    return;
                }
                submitRegistration();
            }
        });


        // Spans are applied after the listeners, reading whatever text the layout gave
        // tv_agreement.
        setupAgreementLinks();
    }

    // Validates every field, then sends the real-name registration
    public final void submitRegistration() {

    // Empty checks run in field order and the first failure shows one toast and stops, so later
    // fields are not reported together.
    String account = accountInput.getText().toString().trim();
    if (account.length() == 0) {
      showToast(StringDecoder.decode(new byte[]{}, 227));
      return;
    }
    String password = passwordInput.getText().toString().trim();
    if (password.length() == 0) {
      showToast(StringDecryptor.decrypt(new byte[]{}, 84));
      return;
    }
    String confirmPassword = confirmPasswordInput.getText().toString().trim();
    if (confirmPassword.length() == 0) {
      showToast(StringDecoder.decode(new byte[]{}, 121));
      return;
    }

        String realName = realNameInput.getText().toString().trim();
        if (realName.length() == 0) {
            showToast(StringDecoder.decode(new byte[]{}, 173));
            return;
        }

        String idNumber = idNumberInput.getText().toString().trim();
    if (idNumber.length() == 0) {
      showToast(StringDecoder.decode(new byte[]{}, 217));
      return;
    }

    // Content checks come only after all five fields are non-empty: account contents, then
    // password match, then the stored ID message.
    if (!account.contains(StringDecryptor.decrypt(new byte[]{}, 63))) {
      showToast(StringDecryptor.decrypt(new byte[]{}, 178));
      return;
    }
    if (!password.equals(confirmPassword)) {
      showToast(StringDecoder.decode(new byte[]{}, 123));
      return;
    }
    // Any validator message other than the decoded reference string is shown to the user as the
    // error itself.
    if (!this.message.equals(StringDecoder.decode(new byte[]{}, 87))) {
        showToast(this.message);
        return;
    }

    // The blocking progress dialog stays up until the callback below dismisses it.
    this.progressDialog = ProgressDialog.show(this,"",StringDecoder.decode(new byte[]{},28));

    // account is captured by the nested runnable, which is why it must stay effectively final.
    AccountClient.getInstance().register(account,password,realName,idNumber,new AccountClient.ResultCallback() {
        public void onResult(final int code,final String msg,int i2) {
          RealNameRegisterActivity.this.progressDialog.dismiss();
          // Results are shown one second after the dialog closes; a code of 0 counts as success,
          // anything else shows the decrypted prefix followed by msg.
          RealNameRegisterActivity.this.handler.postDelayed(new Runnable() {
              public void run() {
                  if (code == 0) {
                      RealNameRegisterActivity.this.showToast(StringDecoder.decode(new byte[]{}, 11));
                      // A further second passes before the account is saved to accountStore and
                      // the screen finishes, so the success toast is seen first.
                      RealNameRegisterActivity.this.handler.postDelayed(new Runnable() {
                          public void run() {
                              MainActivity.accountStore.save(account);
                              RealNameRegisterActivity.this.finish();
                          }
                      }, 1000);
                      return;
                  }
                  RealNameRegisterActivity.this.showToast(StringDecryptor.decrypt(new byte[]{}, 61) + msg);
              }
          }, 1000);
        }
    });
  }

  // Makes the two agreement links inside the agreement text clickable
  public final void setupAgreementLinks() {
    // Rebuilds the text as a plain string, so spans are set on a fresh builder and replace any
    // styling the view held.
    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(this.tv_agreement.getText().toString());
    ClickableSpan extendsClickableSpan = new ClickableSpan() {
        public void onClick(View view) {
            HostState.getManager().sendStartup();
        }

        // Not calling super skips the default link styling, so both links are drawn red without an
        // underline.
        public void updateDrawState(TextPaint textPaint) {
            textPaint.setColor(Color.RED);
        }
    };

    ClickableSpan extendsClickableSpan2 = new ClickableSpan() {
        public void onClick(View view) {
            HostState.getManager().sendInitInfo();
        }

        public void updateDrawState(TextPaint textPaint) {
            textPaint.setColor(Color.RED);
        }
    };
    // Offsets are character indices: 6 to 10 covers the four characters at positions 6 to 9, and
    // 11 to 15 the four at 11 to 14; text shorter than 15 characters makes setSpan throw
    // IndexOutOfBoundsException.
    spannableStringBuilder.setSpan(extendsClickableSpan, 6, 10, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    spannableStringBuilder.setSpan(extendsClickableSpan2, 11, 15, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    // Without LinkMovementMethod the TextView would not deliver touches to the ClickableSpans.
    this.tv_agreement.setMovementMethod(LinkMovementMethod.getInstance());
    this.tv_agreement.setText(spannableStringBuilder);
  }

}
