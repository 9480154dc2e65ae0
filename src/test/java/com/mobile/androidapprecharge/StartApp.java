package com.mobile.androidapprecharge;

import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;

// The README's start command (mvn -q test -Dtest=StartApp): starts the server stand-in, opens the launcher,
// signs in as the sample Distributor and prints what the home shows. Surefire's own run skips it by its name.
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        MainActivity home = home();
        // Printed to stdout, so the start command shows the home screen as text.
        System.out.println("\n" + show(home, R.id.tvHomeTitle) + ", " + show(home, R.id.tvHomeTitle2)
                + "\nMain wallet " + show(home, R.id.rWallet) + " | DMR wallet " + show(home, R.id.dmrWallet)
                + " | Outstanding " + show(home, R.id.tvOutstanding)
                + "\nNews: " + show(home, R.id.tvNews)
                + "\nServices: " + labels(home.findViewById(R.id.grid_view_image_text))
                + "\nReports: " + labels(home.findViewById(R.id.grid_view_image_text2)) + "\n");
    }

    private static String show(MainActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Joins each grid item's text with ", ", the first without a leading separator.
     */
    private static String labels(AdapterView<?> grid) {
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < grid.getCount(); i++) {
            labels.append(i == 0 ? "" : ", ").append(grid.getItemAtPosition(i));
        }
        return labels.toString();
    }
}
