/*
 * Signs in against the local recharge server through AppTestBase and checks what MainActivity
 * shows. The checks cover the header texts, wallet balances and news colour; the refresh button;
 * the slider and its dots; the service and report grids for each user type; the screens and extras
 * each cell starts; the commission dialog; and the profile sheet's balance check and logout. The
 * Distributor account is used unless a test signs in as another user.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTestBase {

    private static String text(MainActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Collects the grid items in adapter order. These adapters hold label strings, so the cast
     * holds.
     */
    private static String[] labels(AdapterView<?> grid) {
        String[] labels = new String[grid.getCount()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = (String) grid.getItemAtPosition(i);
        }
        return labels;
    }

    /**
     * Returns the class name of the activity an intent targets; it throws for a null intent, which
     * is what a cell with no branch returns.
     */
    private static String started(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void homeShowsTheSignedInUserAndRefreshes() throws Exception {
        // home() waits until the refresh icon shows, so the header is already filled from the
        // Distributor's login answer.
        MainActivity home = home();
        assertEquals("Welcome", text(home, R.id.tvHomeTitle));
        assertEquals("Ravi Traders - Distributor", text(home, R.id.tvHomeTitle2));
        assertEquals("5000.00", text(home, R.id.rWallet));
        assertEquals("1200.00", text(home, R.id.dmrWallet));
        assertEquals("250.00", text(home, R.id.tvOutstanding));
        TextView news = home.findViewById(R.id.tvNews);
        assertEquals("Recharge offers: 2% extra on DTH this week", news.getText().toString());
        assertEquals(Color.parseColor("#C62828"), news.getCurrentTextColor());
        AdapterView<?> services = home.findViewById(R.id.grid_view_image_text);
        // The Distributor sees 19 service cells and 17 report cells; gridsFollowTheUserType checks
        // the counts for other user types.
        assertEquals(19, services.getCount());
        assertEquals("Prepaid Recharge", services.getItemAtPosition(0));
        assertEquals(17, ((AdapterView<?>) home.findViewById(R.id.grid_view_image_text2)).getCount());

        // Sends 100 from the Distributor to the Retailer directly through the server, so only a
        // new request can show the change.
        send("C", "100");
        // Blanks the header and recolours the news, so the checks after the refresh prove these
        // views were filled again and were not left over.
        for (int id : new int[]{R.id.tvHomeTitle, R.id.tvHomeTitle2, R.id.rWallet, R.id.tvNews}) {
            ((TextView) home.findViewById(id)).setText("");
        }
        news.setTextColor(Color.BLACK);
        home.findViewById(R.id.imgRefresh).performClick();
        // Outstanding moves from 250.00 to 350.00 after the send of 100, and the refresh also
        // stores the new value under Balance4.
        waitFor(() -> text(home, R.id.tvOutstanding).equals("350.00"));
        assertEquals("350.00", pref("Balance4"));
        assertEquals("Welcome", text(home, R.id.tvHomeTitle));
        assertEquals("Ravi Traders - Distributor", text(home, R.id.tvHomeTitle2));
        assertEquals("5000.00", text(home, R.id.rWallet));
        assertEquals("Recharge offers: 2% extra on DTH this week", news.getText().toString());
        assertEquals(Color.parseColor("#C62828"), news.getCurrentTextColor());
    }

    @Test
    public void sliderShowsTheServersImagesWithDotsThatFollowThePage() throws Exception {
        MainActivity home = home();
        ViewPager pager = home.findViewById(R.id.viewPager);
        LinearLayout dots = home.findViewById(R.id.SliderDots);
        // Three pages and three dots, one dot per slider URL.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        // Images load on background threads, so the test waits for page 0's drawable before it
        // checks the dots.
        waitFor(() -> pager.getChildCount() > 0 && ((ImageView) pager.getChildAt(0)).getDrawable() != null);
        // Drawables loaded from the same resource share a constant state, so comparing states
        // tells which dot holds active_dot.
        Drawable.ConstantState active = home.getDrawable(R.drawable.active_dot).getConstantState();
        assertEquals(active, ((ImageView) dots.getChildAt(0)).getDrawable().getConstantState());

        waitFor(() -> pager.getCurrentItem() == 1); // the timer moves the pages
        assertEquals(active, ((ImageView) dots.getChildAt(1)).getDrawable().getConstantState());
        // Once page 1 is current, dot 0 must have lost the active drawable.
        assertTrue(active != ((ImageView) dots.getChildAt(0)).getDrawable().getConstantState());
    }

    // taps every cell: each opens a screen but those with no branch, which toast "Coming soon",
    // and "Comm. Settings", which opens a dialog (reportsGridOpensEachScreen taps it)
    private static Map<String, Intent> tapAll(MainActivity home, int gridId, List<String> noBranch) {
        AdapterView<?> grid = home.findViewById(gridId);
        Map<String, Intent> started = new HashMap<>();
        for (String label : labels(grid)) {
            if (label.equals("Comm. Settings")) {
                continue;
            }
            // Clears earlier toasts so that one cell's "Coming soon" is not counted for the next
            // cell.
            ShadowToast.reset();
            Intent intent = tap(home, grid, label);
            // The label is the assert message, so a failure names the cell. A cell with no branch
            // must start nothing, and every other cell must start something.
            assertEquals(label, noBranch.contains(label), intent == null);
            assertEquals(label, noBranch.contains(label) ? "Coming soon" : null, ShadowToast.getTextOfLatestToast());
            // Cells with no branch are stored with a null intent.
            started.put(label, intent);
        }
        return started;
    }

    @Test
    public void serviceGridOpensEachScreenWithItsExtras() throws Exception {
        // Education Fees and Pan Card are the only service cells expected to toast instead of
        // opening a screen.
        Map<String, Intent> started = tapAll(home(), R.id.grid_view_image_text, Arrays.asList("Education Fees", "Pan Card"));
        assertEquals(Prepaid.class.getName(), started(started.get("Prepaid Recharge")));
        Intent dth = started.get("DTH");
        assertEquals(SelectOperator.class.getName(), started(dth));
        // Cells that share SelectOperator differ only by their extras. rechargetype can differ
        // from the cell's label: Electricity Bill sends Electricity, and Fiber sends Data Card.
        assertEquals("DTH", dth.getStringExtra("rechargetype"));
        assertEquals("DTH", dth.getStringExtra("rechargetypelang"));
        assertEquals("Electricity", started.get("Electricity Bill").getStringExtra("rechargetype"));
        assertEquals("Electricity Bill", started.get("Electricity Bill").getStringExtra("rechargetypelang"));
        assertEquals("Data Card", started.get("Fiber").getStringExtra("rechargetype"));
        assertEquals("FASTag", started.get("FASTag").getStringExtra("rechargetype"));
        assertEquals(ActivityGooglePlay.class.getName(), started(started.get("Google Play Recharge")));
        assertEquals(ActivityCreditCard.class.getName(), started(started.get("Credit Card")));
    }

    @Test
    public void gridsFollowTheUserType() throws Exception {
        // User 9000000003 gets only two service cells and seven report cells, with lin4 shown and
        // lin6 hidden.
        MainActivity user2 = home("9000000003", "ret@456");
        assertArrayEquals(new String[]{"Prepaid Recharge", "DTH"}, labels(user2.findViewById(R.id.grid_view_image_text)));
        assertEquals(7, ((AdapterView<?>) user2.findViewById(R.id.grid_view_image_text2)).getCount());
        assertEquals(View.VISIBLE, user2.findViewById(R.id.lin4).getVisibility());
        assertEquals(View.GONE, user2.findViewById(R.id.lin6).getVisibility());

        // The Retailer gets 20 service cells, one more than the Distributor. One of them is Add
        // Money, which opens Addmoney with rechargetype Postpaid.
        MainActivity gateway = home(RETAILER, "ret@123");
        AdapterView<?> services = gateway.findViewById(R.id.grid_view_image_text);
        assertEquals(20, services.getCount());
        Intent addMoney = tap(gateway, services, "Add Money");
        assertEquals(Addmoney.class.getName(), started(addMoney));
        assertEquals("Postpaid", addMoney.getStringExtra("rechargetype"));
        String[] reports = labels(gateway.findViewById(R.id.grid_view_image_text2));
        assertEquals(10, reports.length);
        // The Retailer's report grid has ten cells, with Outstanding Report at index 6.
        assertEquals("Outstanding Report", reports[6]);
    }

    @Test
    public void reportsGridOpensEachScreen() throws Exception {
        MainActivity home = home();
        // Transaction Report is the only report cell expected to toast; tapAll skips Comm.
        // Settings, which is tapped below.
        Map<String, Intent> started = tapAll(home, R.id.grid_view_image_text2, Arrays.asList("Transaction Report"));
        assertEquals(SendReceive.class.getName(), started(started.get("Send & Receive")));
        assertEquals(ActivityOutstaningReport.class.getName(), started(started.get("Outstanding Report")));
        assertEquals(Rechargehistory.class.getName(), started(started.get("Recharge History")));

        AdapterView<?> grid = home.findViewById(R.id.grid_view_image_text2);
        // Comm. Settings opens a dialog whose rows each start a screen, so the cell is tapped
        // again before each row.
        tap(home, grid, "Comm. Settings");
        inDialog(R.id.ll_Create_Package).performClick();
        assertEquals(ActivityCreateCommPackage.class.getName(), started(shadowOf(home).getNextStartedActivity()));
        tap(home, grid, "Comm. Settings");
        inDialog(R.id.ll_Set_Commission).performClick();
        assertEquals(ActivitySetComm.class.getName(), started(shadowOf(home).getNextStartedActivity()));
        // Changing Usertype in prefs changes where Set Commission leads without signing in again,
        // so the type is read when the row is tapped.
        context().getSharedPreferences("MyPrefs", 0).edit().putString("Usertype", "Administrator").commit();
        tap(home, grid, "Comm. Settings");
        inDialog(R.id.ll_Set_Commission).performClick();
        assertEquals(ActivitySetCommAdmin.class.getName(), started(shadowOf(home).getNextStartedActivity()));
    }

    @Test
    public void profileSheetChecksBalanceAndLogsOut() throws Exception {
        MainActivity home = home();
        // teb opens the profile sheet as a dialog, and inDialog finds its views in the newest
        // dialog showing.
        home.findViewById(R.id.teb).performClick();
        assertEquals("Ravi Traders", ((TextView) inDialog(R.id.tvName)).getText().toString());
        assertEquals("ravi@example.com", ((TextView) inDialog(R.id.tvSubtitle)).getText().toString());
        TextView balance = inDialog(R.id.text2), balance2 = inDialog(R.id.text4);
        // The balances stay hidden until Check is tapped and the request returns.
        assertEquals(View.GONE, balance.getVisibility());
        inDialog(R.id.bttnCheck).performClick();
        waitFor(() -> balance.getVisibility() == View.VISIBLE);
        assertEquals("₹ 5000.00", balance.getText().toString());
        assertEquals("₹ 1200.00", balance2.getText().toString());
        // After nine seconds of main-looper time, the balances hide again and the Check button
        // comes back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(View.GONE, balance.getVisibility());
        assertEquals(View.VISIBLE, inDialog(R.id.bttnCheck).getVisibility());

        AdapterView<?> menu = inDialog(R.id.grid_view_image_text3);
        assertEquals(ChangePwd.class.getName(), started(tap(home, menu, "Change Password")));
        // The sheet is opened again before Logout, and the menu is looked up again because the new
        // dialog holds new views.
        home.findViewById(R.id.teb).performClick();
        menu = inDialog(R.id.grid_view_image_text3);
        Intent login = tap(home, menu, "Logout");
        assertEquals(Login.class.getName(), started(login));
        assertEquals("Logout successfully", ShadowToast.getTextOfLatestToast());
        // Logout clears the saved Username and finishes the home, as well as starting Login with a
        // toast.
        assertNull(pref("Username"));
        assertTrue(home.isFinishing());
    }
}
