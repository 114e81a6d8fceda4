/*
 * Robolectric tests of the sign-in, registration and password-reset screens, run against the stub
 * API that AppTestSupport starts before each test. Each test drives the screens by setting text
 * and clicking views. It reads the results from toasts, from the newest message dialog, from
 * stored preferences and from the intent a screen started. Login goes through the helpers, which
 * first wait for the rate and branch caches a fresh start fills.
 */
package com.syvalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.syvalor.utility.Utility;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestSupport {

    @Test
    public void launcherIsLoginAndEmptyUserIdIsRefused() {
        // The package's launch intent comes from the manifest, so this checks which activity the
        // app opens first.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(ActivityLogin.class.getName(), launch.getComponent().getClassName());
        ActivityLogin login = launch(ActivityLogin.class);
        // Both fields are empty here, so the toast must name the user-id field; filling only that
        // field then moves the complaint to the password, which shows the order of the checks.
        login.findViewById(R.id.btn_masuk).performClick();
        assertEquals("Kolom Email/Nama Wajib Diisi !!", ShadowToast.getTextOfLatestToast());
        type(login, R.id.userId, "demo@syvalor.test");
        login.findViewById(R.id.btn_masuk).performClick();
        assertEquals("Kolom Password Wajib Diisi !!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startCachesRatesAndBranches() throws Exception {
        startLogin();
        // These keys are filled at start with no login; export is expected to have more than ten
        // rate rows and import rows carry a POL key.
        assertTrue(new JSONArray(pref("DATAEXPORT")).length() > 10);
        assertTrue(new JSONArray(pref("DATAIMPORT")).getJSONObject(0).has("POL"));
        assertTrue(new JSONArray(pref("DATABRANCH")).length() > 0);
    }

    @Test
    public void loginStoresProfileOpensMenuAndLogsInAgainAtNextStart() throws Exception {
        Intent next = logInDemo();
        assertEquals(ActivityMenu.class.getName(), next.getComponent().getClassName());
        assertEquals("Demo Shipper", pref("NAME"));
        assertEquals("6281200000000", pref("WA"));
        assertEquals(3, new JSONArray(pref("TYPEFREIGHT")).length());
        String token = pref("TOKENAKSES");

        // Credentials stored by the first login let a second launch sign in by itself and finish
        // without user input.
        ActivityLogin again = launch(ActivityLogin.class);
        waitUntil(again::isFinishing);
        assertStarted(again, ActivityMenu.class);
        // A changed token shows the automatic login made a fresh request and did not reuse the
        // stored token.
        assertFalse(token.equals(pref("TOKENAKSES")));
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        // logIn returns null because the screen neither finished nor started anything, and it
        // stopped waiting once the error dialog appeared.
        assertNull(logIn("demo@syvalor.test", "wrong"));
        assertEquals("Wrong email or password", dialogMessage());
    }

    @Test
    public void guestOpensMenu() {
        ActivityLogin login = launch(ActivityLogin.class);
        login.findViewById(R.id.btn_guest).performClick();
        assertTrue(Utility.getBooleanPreference(app, "ISGUEST"));
        assertStarted(login, ActivityMenu.class);
    }

    @Test
    public void offlineStartWithoutCacheLeavesOnOk() {
        // Preferences are empty at the start of a test, so there is neither a network nor cached
        // data.
        offline(app);
        ActivityLogin login = launch(ActivityLogin.class);
        assertEquals("You Have No Connection and Local Data", dialogMessage());
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerShowsSuccessThenRefusesTakenEmail() throws Exception {
        // nanoTime makes the address unique, so the first attempt cannot meet an address already
        // registered.
        String email = "new" + System.nanoTime() + "@syvalor.test";
        // The same form is sent twice: the first time it must succeed, the second time the same
        // address must be refused.
        for (int attempt = 0; attempt < 2; attempt++) {
            ActivityRegis regis = launch(ActivityRegis.class);
            type(regis, R.id.firstname, "Ann");
            type(regis, R.id.lastname, "Lee");
            type(regis, R.id.email, email);
            type(regis, R.id.password, "pw");
            type(regis, R.id.retypepassword, "pw");
            regis.findViewById(R.id.btn_register).performClick();
            if (attempt == 0) {
                waitUntil(() -> regis.findViewById(R.id.layoutsuccess).getVisibility() == View.VISIBLE);
                assertEquals(View.GONE, regis.findViewById(R.id.layoutmain).getVisibility());
            } else {
                waitUntil(() -> dialogMessage() != null);
                assertEquals("The email " + email + " is already registered", dialogMessage());
            }
        }
        assertEquals(ActivityMenu.class.getName(), logIn(email, "pw").getComponent().getClassName());
    }

    @Test
    public void registerNamesTheFirstEmptyFieldThenUnequalPasswords() {
        ActivityRegis regis = launch(ActivityRegis.class);
        String[] messages = {"Kolom First Name Wajib Diisi !!", "Kolom Last Name Wajib Diisi !!",
                "Kolom Email Wajib Diisi !!", "Kolom Password Wajib Diisi !!", "Kolom RE-Type Password Wajib Diisi !!"};
        // Five messages but four fields: each click reports the first empty field and then fills
        // it with "x", so the retype field stays empty for the fifth check.
        int[] fields = {R.id.firstname, R.id.lastname, R.id.email, R.id.password};
        for (int i = 0; i < messages.length; i++) {
            regis.findViewById(R.id.btn_register).performClick();
            assertEquals(messages[i], dialogMessage());
            if (i < fields.length) {
                type(regis, fields[i], "x");
            }
        }
        // "y" against the "x" typed as password makes the two passwords differ, which is checked
        // only after every field is filled.
        type(regis, R.id.retypepassword, "y");
        regis.findViewById(R.id.btn_register).performClick();
        assertEquals("Password dan RE-Type Password Tidak Sama !!", dialogMessage());
    }

    @Test
    public void forgotPasswordSendsAndClosesOnOk() throws Exception {
        ActivityForgotpassword forgot = launch(ActivityForgotpassword.class);
        // A single letter is refused with the same message as an empty field.
        type(forgot, R.id.email, "d");
        forgot.findViewById(R.id.btn_send).performClick();
        assertEquals("Email Cannot Be Empty !", dialogMessage());

        type(forgot, R.id.email, "nobody@syvalor.test");
        forgot.findViewById(R.id.btn_send).performClick();
        // An unknown address gets an error dialog and the screen stays open; only the success
        // dialog's OK closes it.
        waitUntil(() -> dialogMessage().contains("not registered"));
        assertFalse(forgot.isFinishing());

        type(forgot, R.id.email, "demo@syvalor.test");
        forgot.findViewById(R.id.btn_send).performClick();
        waitUntil(() -> "Your Password Has Been Sent To Your Email".equals(dialogMessage()));
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(forgot.isFinishing());
    }
}
