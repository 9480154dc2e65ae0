package com.mobile.androidapprecharge;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;


import com.sun.net.httpserver.HttpServer;

import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.RechargeServer;

// Each test gets its own server stand-in on a free port, and the app pointed at it.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * The accounts the tests sign in as and send money between.
     */
    static final String DISTRIBUTOR = "9000000001", DISTRIBUTOR_PASSWORD = "dist@123", DISTRIBUTOR_PIN = "1234";
    static final String RETAILER = "9000000002";
    HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        server = RechargeServer.start(0, Path.of("stubs/users.txt"));
        // "Agree" is preset so that Login skips the consent screen. commit ensures both values are
        // written before any activity starts.
        context().getSharedPreferences("MyPrefsUrl", Context.MODE_PRIVATE).edit()
                .putString("DomailUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/").putString("Agree", "Agree").commit();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once.
        server.stop(0);
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static String pref(String key) {
        return context().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString(key, null);
    }

    // runs the main looper until the condition holds (the requests run on real threads)
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about 10 s, before the check fails with "timed out".
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            // Idling runs posted callbacks, such as onPostExecute and the slider's bitmap post.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    // the manifest's launcher intent, as the device's home screen sends it
    static Intent launcher() {
        return context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
    }

    // signs in through the launcher screen; returns the intent that it starts
    static Intent signIn(String username, String password) throws InterruptedException {
        Login login = (Login) Robolectric.buildActivity(Login.class, launcher()).setup().get();
        ((EditText) login.findViewById(R.id.etUsername)).setText(username);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.bttnLogin).performClick();
        // Stops on a started activity, a finish or any toast, so a failed sign-in returns null
        // instead of hanging.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || login.isFinishing()
                || ShadowToast.getLatestToast() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    // the Distributor's send (C) or receive (D) to the Retailer, straight to the server stand-in, as another device makes it
    void send(String transType, String amount) throws Exception {
        // Goes straight to the server, so the app only sees the change on its next request.
        new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/SendReceive.aspx?UserName=" + DISTRIBUTOR
                + "&Password=" + URLEncoder.encode(DISTRIBUTOR_PASSWORD, "UTF-8") + "&TransType=" + transType
                + "&CreditUser=" + RETAILER + "&Amount=" + amount + "&PIN=" + DISTRIBUTOR_PIN).openStream().close();
    }

    static MainActivity home() throws InterruptedException {
        return home(DISTRIBUTOR, DISTRIBUTOR_PASSWORD);
    }

    static MainActivity home(String username, String password) throws InterruptedException {
        signIn(username, password);
        // Built directly, not from signIn's intent; it relies on the prefs that signIn stored.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tests take a visible imgRefresh as the sign that the home screen has loaded.
        waitFor(() -> main.findViewById(R.id.imgRefresh).getVisibility() == View.VISIBLE);
        return main;
    }

    // a view of the newest showing dialog that holds it
    @SuppressWarnings("unchecked")
    static <T extends View> T inDialog(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Newest first, skipping dismissed dialogs, so a reopened sheet's fresh views are found.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View view = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(id) : null;
            if (view != null) {
                return (T) view;
            }
        }
        return null;
    }

    // taps the grid cell with that label; returns the activity started from it, or null
    static Intent tap(Activity activity, AdapterView<?> grid, String label) {
        for (int i = 0; i < grid.getCount(); i++) {
            if (label.equals(grid.getItemAtPosition(i))) {
                // performItemClick needs a view; a cell freshly built by the adapter serves.
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return shadowOf(activity).getNextStartedActivity();
            }
        }
        // Throws when no cell has that label, so a renamed cell fails loudly.
        throw new AssertionError("no cell " + label);
    }
}
