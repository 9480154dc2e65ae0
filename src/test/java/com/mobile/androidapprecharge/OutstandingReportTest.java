/*
 * Checks the outstanding report screen after a Distributor sign-in. Each test first records
 * entries with send and only then opens the activity, because the screen loads today's rows as
 * soon as it starts. The table's row 0 is a header, so the expected child counts are one more than
 * the number of entries. Other checks cover filtering by type, a failed load when the server is
 * stopped, and a date range with no rows.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OutstandingReportTest extends AppTestBase {
    /**
     * Uses the same dd-MM-yyyy form the screen writes into its date fields.
     */
    private static final String TODAY = LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
    private ActivityOutstaningReport screen;
    private TableLayout table;

    @Before
    public void signInFirst() throws Exception {
        signIn(DISTRIBUTOR, DISTRIBUTOR_PASSWORD);
    }

    private void open() {
        screen = Robolectric.buildActivity(ActivityOutstaningReport.class).setup().get();
        table = screen.findViewById(R.id.table);
    }

    /**
     * Columns as asserted below: 0 id, 1 credit, 2 debit, 3 balance, 4 type, 5 user, 6 date.
     */
    private String cell(int row, int column) {
        return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(column)).getText().toString();
    }

    /**
     * The month is 0-based as in DatePickerDialog, so 0 means January. Pressing the positive
     * button applies the date, and idling the main looper runs the posted work so the field text
     * is set before the caller reads it.
     */
    private static void pick(EditText field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void todaysRowsShowInTheTable() throws Exception {
        send("C", "100");
        open();
        assertEquals(TODAY, ((EditText) screen.findViewById(R.id.etFrom)).getText().toString());
        assertEquals(TODAY, ((EditText) screen.findViewById(R.id.etTo)).getText().toString());
        // The report arrives asynchronously, and 2 children means the header plus one entry.
        waitFor(() -> table.getChildCount() == 2);
        assertEquals("ID", cell(0, 0));
        assertEquals("1", cell(1, 0));
        assertEquals("100.00", cell(1, 1));
        assertEquals("0.00", cell(1, 2));
        // 350.00 is the Distributor's starting outstanding of 250.00 plus the 100 just sent.
        assertEquals("350.00", cell(1, 3));
        // The screen shows the type in capitals, as SEND.
        assertEquals("SEND", cell(1, 4));
        assertEquals(RETAILER, cell(1, 5));
        assertTrue(cell(1, 6).startsWith(TODAY));
    }

    @Test
    public void typeSpinnerFiltersTheRows() throws Exception {
        send("C", "100");
        send("D", "40");
        open();
        // Header plus the two entries.
        waitFor(() -> table.getChildCount() == 3);
        ((Spinner) screen.findViewById(R.id.spUsers)).setSelection(2);
        // Idling lets the spinner's selection take effect before the search reads it.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.bttnSearch).performClick();
        waitFor(() -> table.getChildCount() == 2);
        assertEquals("RECEIVE", cell(1, 4));
        assertEquals("40.00", cell(1, 2));
        // 350.00 after the send, less the 40 received, gives 310.00.
        assertEquals("310.00", cell(1, 3));
    }

    @Test
    public void serverDownHidesTheProgressAndToastsError() throws Exception {
        // Stopped before open, so the first load itself fails.
        server.stop(0);
        open();
        waitFor(() -> "Error!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void aRangeWithNoRowsShowsTheDataNotFoundDialog() throws Exception {
        send("C", "100");
        open();
        waitFor(() -> table.getChildCount() == 2);
        // January 2020 is before every entry recorded today, so the search finds nothing.
        pick(screen.findViewById(R.id.etFrom), 2020, 0, 1);
        pick(screen.findViewById(R.id.etTo), 2020, 0, 31);
        assertEquals("01-01-2020", ((EditText) screen.findViewById(R.id.etFrom)).getText().toString());
        assertEquals("31-01-2020", ((EditText) screen.findViewById(R.id.etTo)).getText().toString());
        screen.findViewById(R.id.bttnSearch).performClick();
        waitFor(() -> inDialog(R.id.bttnSubmit) != null);
        // The earlier row is removed and only the header remains.
        assertEquals(1, table.getChildCount());
        inDialog(R.id.bttnSubmit).performClick();
        // Pressing bttnSubmit closes the not-found dialog.
        assertFalse(inDialog(R.id.bttnSubmit) != null);
    }
}
