/*
 * Covers the send and receive balance screen. fill types a user, an amount and remarks and presses
 * bttnAdd, which either sets an error on the first empty field or opens a confirmation dialog.
 * Pressing bttnSubmit there opens a PIN prompt unless pin security is off, and bttnOK in that
 * prompt submits. The server's answer appears in a message dialog, and on success the new
 * outstanding is stored as Balance4. Each test signs in as the Distributor and opens a fresh
 * screen.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SendReceiveTest extends AppTestBase {
    private SendReceive screen;

    @Before
    public void open() throws Exception {
        signIn(DISTRIBUTOR, DISTRIBUTOR_PASSWORD);
        screen = Robolectric.buildActivity(SendReceive.class).setup().get();
    }

    /**
     * Pass empty strings to trigger the screen's field validation.
     */
    private void fill(String user, String amount, String remarks) {
        ((EditText) screen.findViewById(R.id.etNumber)).setText(user);
        ((EditText) screen.findViewById(R.id.etAmount)).setText(amount);
        ((EditText) screen.findViewById(R.id.etRemarks)).setText(remarks);
        screen.findViewById(R.id.bttnAdd).performClick();
    }

    /**
     * The request runs asynchronously, so this waits until the message dialog holding tvDialogText
     * exists.
     */
    private static String message() throws InterruptedException {
        waitFor(() -> inDialog(R.id.tvDialogText) != null);
        return ((TextView) inDialog(R.id.tvDialogText)).getText().toString();
    }

    /**
     * The order matters: bttnSubmit in the confirmation dialog opens the PIN prompt, whose
     * etRemarks2 takes the PIN before bttnOK sends it.
     */
    private static void confirmWithPin(String pin) {
        inDialog(R.id.bttnSubmit).performClick();
        ((EditText) inDialog(R.id.etRemarks2)).setText(pin);
        inDialog(R.id.bttnOK).performClick();
    }

    @Test
    public void sendWithTheRightPinRaisesTheOutstanding() throws Exception {
        fill(RETAILER, "100", "stock");
        assertEquals("Send", ((TextView) inDialog(R.id.tvType)).getText().toString());
        assertEquals(RETAILER, ((TextView) inDialog(R.id.tvUser)).getText().toString());
        assertEquals("100", ((TextView) inDialog(R.id.tvAmount)).getText().toString());
        confirmWithPin(DISTRIBUTOR_PIN);
        // The starting outstanding of 250.00 plus 100 gives 350.00.
        assertEquals("Sent 100.00 to 9000000002. Outstanding 350.00", message());
        assertEquals("350.00", pref("Balance4"));
        // On success the form is cleared, unlike the wrong-PIN case, which keeps the user ID.
        assertEquals("", ((EditText) screen.findViewById(R.id.etNumber)).getText().toString());
        assertEquals("", ((EditText) screen.findViewById(R.id.etAmount)).getText().toString());
        assertEquals("", ((EditText) screen.findViewById(R.id.etRemarks)).getText().toString());
    }

    @Test
    public void emptyFieldsShowTheirErrors() {
        // Validation stops at the first empty field, so each call fills one more field and checks
        // the next field's error.
        fill("", "", "");
        assertEquals("please enter user ID", ((CustomTextInputLayout) screen.findViewById(R.id.CustomTextInputLayout)).getError());
        fill(RETAILER, "", "");
        assertEquals("please enter amount", ((CustomTextInputLayout) screen.findViewById(R.id.CustomTextInputLayout2)).getError());
        fill(RETAILER, "10", "");
        assertEquals("please enter remarks", ((CustomTextInputLayout) screen.findViewById(R.id.CustomTextInputLayout3)).getError());
        // A form with an empty field never reaches the confirmation dialog.
        assertNull(inDialog(R.id.bttnSubmit));
    }

    @Test
    public void receiveWithPinSecurityOffLowersTheOutstandingWithoutAskingThePin() throws Exception {
        // The setting lives in MyPrefs, a different file from MyPrefsUrl, and is turned off before
        // any press so confirming skips the PIN prompt.
        context().getSharedPreferences("MyPrefs", 0).edit().putString("pinsecurity", "off").commit();
        // Choosing debit switches the screen to receive and relabels the button.
        screen.findViewById(R.id.rbDebit).performClick();
        assertEquals("RECEIVE BALANCE", ((Button) screen.findViewById(R.id.bttnAdd)).getText().toString());
        fill(RETAILER, "50", "cash back");
        assertEquals("Receive", ((TextView) inDialog(R.id.tvType)).getText().toString());
        inDialog(R.id.bttnSubmit).performClick();
        assertNull(inDialog(R.id.etRemarks2));
        // 250.00 less the 50 received gives 200.00.
        assertEquals("Received 50.00 from 9000000002. Outstanding 200.00", message());
        assertEquals("200.00", pref("Balance4"));
    }

    @Test
    public void wrongPinShowsTheServersMessage() throws Exception {
        fill(RETAILER, "100", "stock");
        confirmWithPin("9999");
        assertEquals("Invalid PIN", message());
        // The rejected request leaves the stored outstanding at its starting 250.00.
        assertEquals("250.00", pref("Balance4"));
        assertEquals(RETAILER, ((EditText) screen.findViewById(R.id.etNumber)).getText().toString());
    }

    @Test
    public void serverDownToastsError() throws Exception {
        // The server is stopped after the sign-in in the setup, so only the submission fails.
        server.stop(0);
        fill(RETAILER, "100", "stock");
        confirmWithPin(DISTRIBUTOR_PIN);
        waitFor(() -> "Error!".equals(ShadowToast.getTextOfLatestToast()));
    }
}
