/*
 * Drives the real-name register form and the password reset form against an AccountServer started
 * fresh for each test. A helper fills the EditTexts by id and clicks the submit view. awaitAnswer
 * then polls until the form finishes or its progress dialog is gone, and afterwards moves the
 * looper clock past the form's delays. The results are checked through finishing, toasts, dialogs
 * and the account saved in the "account" shared preferences.
 */
package com.melvodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.jh.xxsj.mi.R;
import com.telvalix.lteson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import accountserver.AccountServer;
import app.config.loader.SplashConfig;

@RunWith(RobolectricTestRunner.class)
public class AccountFormsTest {

    private AccountServer server;

    @Before
    public void startServer() throws Exception {
        // Only the port of the accountServer URL in the settings is used, so the server listens
        // where the forms will send their requests.
        server = new AccountServer(Uri.parse(SplashConfig.getInstance().getConfigValue("accountServer")).getPort());
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void registeringKeepsTheAccountAndATakenNameIsRefused() throws Exception {
        // A successful registration finishes the form and saves the account name.
        RealNameRegisterActivity form = register("player1");
        assertTrue(form.isFinishing());
        assertEquals("player1", savedAccount());

        // The same name a second time keeps the form open, and the server's refusal shows as a
        // toast.
        RealNameRegisterActivity again = register("player1");
        assertFalse(again.isFinishing());
        assertEquals("account exists", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFormWithAnEmptyFieldSendsNothing() {
        RealNameRegisterActivity form = Robolectric.buildActivity(RealNameRegisterActivity.class).setup().get();
        // The fourth field, the real name, is empty; validation stops the form before any dialog,
        // even the progress dialog, is shown.
        fill(form, "player2", "secret", "secret", "", "110101199003074514");
        ((CheckBox) form.findViewById(R.id.form_agreement_check)).setChecked(true);
        form.findViewById(R.id.tv_realname_register).performClick();

        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(form.isFinishing());
    }

    @Test
    public void agreeingInTheDialogStillChecksTheFormAndKeepsItOpen() {
        RealNameRegisterActivity form = Robolectric.buildActivity(RealNameRegisterActivity.class).setup().get();
        fill(form, "player4", "secret", "secret", "", "110101199003074514");
        // The agreement box is left unchecked, so the click shows the agreement dialog. Agreeing
        // in it checks the box, but the empty name is still caught, with a toast, and the form
        // stays open.
        form.findViewById(R.id.tv_realname_register).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(((CheckBox) form.findViewById(R.id.form_agreement_check)).isChecked());
        assertTrue(ShadowToast.shownToastCount() > 0);
        assertFalse(form.isFinishing());
    }

    @Test
    public void thePasswordIsResetOnlyWithTheRightIdNumber() throws Exception {
        register("player3");

        // Eighteen zeros do not match the ID number that was registered, so the form stays open.
        lteson wrong = reset("player3", "000000000000000000");
        assertFalse(wrong.isFinishing());
        assertEquals("ID number does not match", ShadowToast.getTextOfLatestToast());

        // With the matching ID number, the reset finishes the form, and the account is saved
        // again.
        lteson right = reset("player3", "110101199003074514");
        assertTrue(right.isFinishing());
        assertEquals("player3", savedAccount());
    }

    /**
     * Fills all five fields with a matching password and confirmation, checks the agreement box
     * and submits.
     */
    private RealNameRegisterActivity register(String account) throws InterruptedException {
        RealNameRegisterActivity form = Robolectric.buildActivity(RealNameRegisterActivity.class).setup().get();
        fill(form, account, "secret", "secret", "Li Lei", "110101199003074514");
        ((CheckBox) form.findViewById(R.id.form_agreement_check)).setChecked(true);
        form.findViewById(R.id.tv_realname_register).performClick();
        awaitAnswer(form);
        return form;
    }

    private lteson reset(String account, String idNo) throws InterruptedException {
        // The reset form has no real-name field; tv_realname_login is its submit view.
        lteson form = Robolectric.buildActivity(lteson.class).setup().get();
        ((EditText) form.findViewById(R.id.form_account)).setText(account);
        ((EditText) form.findViewById(R.id.form_password)).setText("newsecret");
        ((EditText) form.findViewById(R.id.form_confirm_password)).setText("newsecret");
        ((EditText) form.findViewById(R.id.form_id_number)).setText(idNo);
        form.findViewById(R.id.tv_realname_login).performClick();
        awaitAnswer(form);
        return form;
    }

    private static void fill(Activity form, String account, String password, String confirm, String name, String idNo) {
        ((EditText) form.findViewById(R.id.form_account)).setText(account);
        ((EditText) form.findViewById(R.id.form_password)).setText(password);
        ((EditText) form.findViewById(R.id.form_confirm_password)).setText(confirm);
        ((EditText) form.findViewById(R.id.form_real_name)).setText(name);
        ((EditText) form.findViewById(R.id.form_id_number)).setText(idNo);
    }

    /** Waits for the server's answer to dismiss the progress dialog, then lets the form's delays pass. */
    private static void awaitAnswer(Activity form) throws InterruptedException {
        // Polls at most 100 times, with 50 ms sleeps, about 5 seconds. It relies on the submit
        // having shown a dialog, since getLatestDialog would otherwise be null and the call would
        // fail.
        for (int i = 0; i < 100 && !form.isFinishing() && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Advancing the looper clock by 2.1 seconds runs tasks the form posted with delays up to
        // that long, without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }

    /**
     * null when no account has been saved.
     */
    private static String savedAccount() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("account", Context.MODE_PRIVATE)
                .getString("account", null);
    }
}
