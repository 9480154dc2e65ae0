/*
 * Runs the Login activity under Robolectric and checks four paths. It shows the consent screen
 * before anything else and closes when the user disagrees. A right password stores the user's
 * profile in preferences and starts MainActivity, a wrong one shows the server's message, and the
 * password never appears in the request lines printed to standard output during sign-in.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    @Test
    public void consentComesFirstAndDisagreeingCloses() {
        // Clearing Agree makes the launch look like a first run, so Login starts
        // ActivityPermission2 for a result.
        context().getSharedPreferences("MyPrefsUrl", Context.MODE_PRIVATE).edit().remove("Agree").commit();
        Login login = (Login) Robolectric.buildActivity(Login.class, launcher()).setup().get();
        Intent consent = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(ActivityPermission2.class.getName(), consent.getComponent().getClassName());
        // The result below carries null data, so the user's choice reaches Login only through this
        // stored Agree value.
        context().getSharedPreferences("MyPrefsUrl", Context.MODE_PRIVATE).edit().putString("Agree", "Disagree").commit();
        shadowOf(login).receiveResult(consent, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void rightPasswordOpensHomeWithTheUsersData() throws Exception {
        // signIn gives back the Intent that Login started, or null when it started none (see the
        // wrong-password test).
        Intent started = signIn(DISTRIBUTOR, DISTRIBUTOR_PASSWORD);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(DISTRIBUTOR, pref("Username"));
        assertEquals(DISTRIBUTOR_PASSWORD, pref("Password"));
        assertEquals("Ravi Traders", pref("Name"));
        assertEquals("ravi@example.com", pref("Email"));
        assertEquals("Distributor", pref("Usertype"));
        assertEquals("5000.00", pref("Balance"));
        assertEquals("1200.00", pref("Balance2"));
        assertEquals("250.00", pref("Balance4"));
        assertEquals("no", pref("EnableGateway"));
        assertEquals("#C62828", pref("color"));
    }

    @Test
    public void thePasswordStaysOutOfTheUrlThatTheServerLogs() throws Exception {
        // Standard output is swapped for a buffer so the request lines printed during sign-in can
        // be searched, and the finally block restores it even if sign-in throws.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            signIn(DISTRIBUTOR, DISTRIBUTOR_PASSWORD);
        } finally {
            System.setOut(out);
        }
        assertTrue(log.toString().contains("POST /login.aspx"));
        // A case-sensitive check: no parameter named Password appears in any printed request line,
        // so the credentials travel in the POST body.
        assertFalse(log.toString().contains("Password"));
        // Shows that sign-in still succeeded with the password kept out of the URL.
        assertEquals("Ravi Traders", pref("Name"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        assertNull(signIn(DISTRIBUTOR, "wrong"));
        assertEquals("Invalid user name or password", ShadowToast.getTextOfLatestToast());
        // A rejected sign-in leaves no username in preferences.
        assertNull(pref("Username"));
    }
}
