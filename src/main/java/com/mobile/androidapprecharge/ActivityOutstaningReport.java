/*
 * Shows a table of account entries for a chosen date range and transaction direction, fetched from
 * the server as XML. onCreate fills both date fields with today's date in dd-MM-yyyy form, ties
 * the date pickers and the Send/Receive filter to the fields fromstring, tostring and reportType,
 * and runs one search at once. getsearch builds the request URL from those fields and the stored
 * login. Its callback calls parseResult, which refills seven parallel column arrays, and then
 * rebuilds the table rows from those arrays. When no rows come back, the table keeps only its
 * header row and a not-found dialog is shown.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ActivityOutstaningReport extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = ActivityOutstaningReport.class.getSimpleName();
    private ProgressBar mProgressBar;
    private ArrayList<GridItem7> mGridData;

    Spinner spUsers;

    ImageButton imgFrom, imgTo;
    Button bttnSearch;
    EditText etFrom, etTo;
    ImageView imgErrow;
    /**
     * Hold the range exactly as it is sent in the from and to query parameters; onCreate sets both
     * to today, and each picker listener overwrites one of them.
     */
    String fromstring = "", tostring = "";
    /**
     * The literal string "null" is what the spinner's first entry maps to, and it is sent as the
     * rtype parameter; the other entries send their own text, "Send" or "Receive".
     */
    String reportType = "null";
    SharedPreferences SharedPrefs;
    /**
     * Seven parallel column arrays with one slot per report row; parseResult replaces all of them
     * together with arrays of equal length, so index i across them forms row i of the table.
     */
    String[] id = {"1"};
    String[] credit = {"1"};
    String[] debit = {"1"};
    String[] balance = {"1"};
    String[] type = {"1"};
    String[] user = {"1"};
    String[] date = {"1"};
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outstanding_report);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        setTitle("Outstanding Report");
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        ActionBar ab = getSupportActionBar();
        if (ab != null)
            ab.setDisplayHomeAsUpEnabled(true);

        spUsers = findViewById(R.id.spUsers);
        etFrom = findViewById(R.id.etFrom);
        etTo = findViewById(R.id.etTo);
        imgErrow = findViewById(R.id.imgErrow);
        imgFrom = findViewById(R.id.imgFrom);
        imgTo = findViewById(R.id.imgTo);
        bttnSearch = findViewById(R.id.bttnSearch);

        // Position 0 is treated as no filter by the selection listener, so the " - All - " entry
        // must stay first.
        String[] paymentmodes = {" - All - ","Send", "Receive"};

        // Creating adapter for spinner
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, paymentmodes);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.simple_dialog);
        spUsers.setAdapter(spinnerArrayAdapter);

        // myCalendar backs the from date and myCalendar2 the to date; both start at the current
        // moment, so the first search covers a single day, and each picker reopens on its
        // calendar's last chosen day.
        final Calendar myCalendar = Calendar.getInstance();
        final Calendar myCalendar2 = Calendar.getInstance();

        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // DatePicker months are zero-based, hence the +1; one-digit values get a leading
                // zero, so dayOfMonth 5 and monthOfYear 2 become "05" and "03" in the dd-MM-yyyy
                // text.
                String month = (monthOfYear + 1) + "";
                if (month.length() == 1) {
                    month = "0" + (monthOfYear + 1);
                }
                String day = dayOfMonth + "";
                if (day.length() == 1) {
                    day = "0" + dayOfMonth;
                }
                etFrom.setText(day + "-" + month + "-" + year);
                fromstring = day + "-" + month + "-" + year;
            }

        };

        // These strings are only used for their length, to decide whether the expressions below
        // pad with a zero.
        String month = (myCalendar.get(Calendar.MONTH) + 1) + "";
        String day = myCalendar.get(Calendar.DAY_OF_MONTH) + "";

        String month2 = (myCalendar2.get(Calendar.MONTH) + 1) + "";
        String day2 = myCalendar2.get(Calendar.DAY_OF_MONTH) + "";


        // Applies the same dd-MM-yyyy padding as the listeners to today's date, so the fields and
        // the first request agree before any picker is used.
        fromstring = (day.length() == 1 ? ("0" + myCalendar.get(Calendar.DAY_OF_MONTH))
                : ("" + myCalendar.get(Calendar.DAY_OF_MONTH)))
                + "-"
                + (month.length() == 1 ? ("0" + ((myCalendar.get(Calendar.MONTH)) + 1))
                : ("" + ((myCalendar.get(Calendar.MONTH) + 1))))
                + "-" + myCalendar.get(Calendar.YEAR);
        tostring = (day2.length() == 1 ? ("0" + myCalendar2.get(Calendar.DAY_OF_MONTH))
                : ("" + myCalendar2.get(Calendar.DAY_OF_MONTH)))
                + "-"
                + (month2.length() == 1 ? ("0" + ((myCalendar2.get(Calendar.MONTH)) + 1))
                : ("" + ((myCalendar2.get(Calendar.MONTH) + 1))))
                + "-" + myCalendar2.get(Calendar.YEAR);

        etFrom.setText(fromstring);
        etTo.setText(tostring);

        DatePickerDialog.OnDateSetListener date2 = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar2.set(Calendar.YEAR, year);
                myCalendar2.set(Calendar.MONTH, monthOfYear);
                myCalendar2.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String month = (monthOfYear + 1) + "";
                if (month.length() == 1) {
                    month = "0" + (monthOfYear + 1);
                }
                String day = dayOfMonth + "";
                if (day.length() == 1) {
                    day = "0" + dayOfMonth;
                }
                etTo.setText(day + "-" + month + "-" + year);
                tostring = day + "-" + month + "-" + year;
            }

        };

        // The text field and the calendar icon next to it open the same picker, so each pair of
        // listeners must be changed together.
        etFrom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(ActivityOutstaningReport.this, R.style.DialogTheme, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }

        });
        etTo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(ActivityOutstaningReport.this, R.style.DialogTheme, date2, myCalendar2
                        .get(Calendar.YEAR), myCalendar2.get(Calendar.MONTH),
                        myCalendar2.get(Calendar.DAY_OF_MONTH)).show();
            }

        });

        imgFrom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(ActivityOutstaningReport.this,R.style.DialogTheme, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }

        });
        imgTo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(ActivityOutstaningReport.this,R.style.DialogTheme, date2, myCalendar2
                        .get(Calendar.YEAR), myCalendar2.get(Calendar.MONTH),
                        myCalendar2.get(Calendar.DAY_OF_MONTH)).show();
            }

        });

        imgErrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The arrow icon only opens the spinner's dropdown.
                spUsers.performClick();
            }
        });
        spUsers.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // On selecting a spinner item
                if (position == 0) {
                    reportType = "null";
                } else {
                    reportType = parent.getItemAtPosition(position).toString();
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });
        // The first search runs immediately with today's range and the initial reportType;
        // bttnSearch repeats it with whatever the user has changed since.
        getsearch();

        bttnSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getsearch();
            }
        });


    }

    /**
     * Builds a data cell: upper-cased text, a fixed 20dp height from getLayoutParams2, the given
     * background colour, and this activity as click listener, whose onClick does nothing.
     */
    private TextView getTextView(int id, String title, int color, int typeface, int bgColor) {
        TextView tv = new TextView(this);
        tv.setId(id);
        tv.setText(title.toUpperCase());
        tv.setTextColor(color);
        tv.setPadding(20, 0, 20, 0);
        tv.setTextSize(14);
        tv.setTypeface(Typeface.DEFAULT, typeface);
        tv.setBackgroundColor(bgColor);
        tv.setLayoutParams(getLayoutParams2());
        tv.setOnClickListener(this);
        return tv;
    }

    /**
     * Header version of getTextView with no background colour, so the header shows whatever the
     * row or table paints behind it.
     */
    private TextView getTextView3(int id, String title, int color, int typeface) {
        TextView tv = new TextView(this);
        tv.setId(id);
        tv.setText(title.toUpperCase());
        tv.setTextColor(color);
        tv.setPadding(20, 0, 20, 0);
        tv.setTextSize(14);
        tv.setTypeface(Typeface.DEFAULT, typeface);
        tv.setLayoutParams(getLayoutParams2());
        tv.setOnClickListener(this);
        return tv;
    }

    /**
     * Rows fill the table width; the 2 px left and bottom margins leave thin gaps between rows.
     */
    private TableRow.LayoutParams getLayoutParams() {
        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
        params.setMargins(2, 0, 0, 2);
        return params;
    }

    private TableRow.LayoutParams getLayoutParams2() {
        // Converts 20dp to pixels: at density 2.0, 20 * 2.0 + 0.1 = 40.1, and the cast truncates
        // it to 40 px.
        float scale = getApplicationContext().getResources().getDisplayMetrics().density;
        int pixels = (int) (20 * scale + 0.1f);
        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, pixels);
        params.setMargins(2, 0, 0, 2);
        return params;
    }

    private TableLayout.LayoutParams getTblLayoutParams() {
        return new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
    }


    /**
     * Clears the whole table before adding the header row, so each call leaves exactly one row and
     * earlier results never pile up; getsearch's callback relies on this before it appends data
     * rows.
     */
    public void addHeaders() {
        TableLayout tl = findViewById(R.id.table);
        tl.removeAllViews();
        TableRow tr = new TableRow(this);
        tr.setLayoutParams(getLayoutParams());
        tr.addView(getTextView3(0, "ID", Color.WHITE, Typeface.BOLD));
        tr.addView(getTextView3(0, "CREDIT", Color.WHITE, Typeface.BOLD));
        tr.addView(getTextView3(0, "DEBIT", Color.WHITE, Typeface.BOLD));
        tr.addView(getTextView3(0, "BALANCE", Color.WHITE, Typeface.BOLD));
        tr.addView(getTextView3(0, "TYPE", Color.WHITE, Typeface.BOLD));
        tr.addView(getTextView3(0, "USER", Color.WHITE, Typeface.BOLD));
        tr.addView(getTextView3(0, "DATE", Color.WHITE, Typeface.BOLD));
        tl.addView(tr, getTblLayoutParams());
    }

    private void getsearch() {
        try {
            // The stored Username and Password and reportType are URL-encoded; the dates are
            // inserted as built. If a credential is absent, getString returns null,
            // URLEncoder.encode throws, and the catch below only prints the trace, so no request
            // is made.
            String url = clsVariables.DomailUrl(getApplicationContext()) + "OutstandingReport.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&from=" + fromstring + "&to=" + tostring + "&rtype=" + URLEncoder.encode(reportType, "UTF-8");
            // The progress bar is looked up on every search; both callbacks hide it again.
            mProgressBar = findViewById(R.id.progressBar);
            WebService we = new WebService(ActivityOutstaningReport.this, url, new OnTaskDoneListener() {

                @Override
                public void onTaskDone(String result) {
                    Integer val = 0;
                    // parseResult must run before the table is built, because it fills the column
                    // arrays the loop reads; "found" means at least one Recharge element was read.
                    if (parseResult(result).equals("found")) {
                        val = 0;
                    } else {
                        val = 1;
                    }
                    addHeaders();
                    if (val == 0) {
                        // id.length serves as the row count for every column because parseResult
                        // gives all seven arrays the same length.
                        int numRecords = id.length;
                        TableLayout tl = findViewById(R.id.table);
                        for (int i = 0; i < numRecords; i++) {
                            TableRow tr = new TableRow(ActivityOutstaningReport.this);
                            tr.setLayoutParams(getLayoutParams());
                            // Each column gets its own block of view ids: with 3 rows, row 0 gets
                            // ids 1, 4, 7, 10, 13, 16 and 19, and row 2 gets 3, 6, 9, 12, 15, 18
                            // and 21.
                            tr.addView(getTextView(i + 1, id[i], Color.BLACK, Typeface.NORMAL, ContextCompat.getColor(ActivityOutstaningReport.this, R.color.white)));
                            tr.addView(getTextView(i + 1 + id.length, credit[i], Color.BLACK, Typeface.NORMAL, ContextCompat.getColor(ActivityOutstaningReport.this, R.color.white)));
                            tr.addView(getTextView(i + 1 + id.length + credit.length, debit[i], Color.BLACK, Typeface.NORMAL, ContextCompat.getColor(ActivityOutstaningReport.this, R.color.white)));
                            tr.addView(getTextView(i + 1 + id.length + credit.length + debit.length, balance[i], Color.BLACK, Typeface.NORMAL, ContextCompat.getColor(ActivityOutstaningReport.this, R.color.white)));
                            tr.addView(getTextView(i + 1 + id.length + credit.length + debit.length + balance.length, type[i], Color.BLACK, Typeface.NORMAL, ContextCompat.getColor(ActivityOutstaningReport.this, R.color.white)));
                            tr.addView(getTextView(i + 1 + id.length + credit.length + debit.length + balance.length + type.length, user[i], Color.BLACK, Typeface.NORMAL, ContextCompat.getColor(ActivityOutstaningReport.this, R.color.white)));
                            tr.addView(getTextView(i + 1 + id.length + credit.length + debit.length + balance.length + type.length + user.length, date[i], Color.BLACK, Typeface.NORMAL, ContextCompat.getColor(ActivityOutstaningReport.this, R.color.white)));
                            tl.addView(tr, getTblLayoutParams());
                        }
                    } else if (val == 1) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityOutstaningReport.this);
                        LayoutInflater inflater = getLayoutInflater();
                        View dialogView = inflater.inflate(R.layout.data_not_found, null);
                        // Back and outside taps are ignored, so only bttnSubmit closes the dialog.
                        builder.setCancelable(false);
                        builder.setView(dialogView);
                        Button bttnSubmit = dialogView.findViewById(R.id.bttnSubmit);
                        final AlertDialog dialog = builder.create();
                        // The window is adjusted after create() and before show(); the transparent
                        // background lets the custom layout's own shape show.
                        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        bttnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.cancel();
                            }
                        });
                        dialog.show();
                    } else {
                        Toast.makeText(ActivityOutstaningReport.this, result, Toast.LENGTH_SHORT).show();
                    }

                    // Runs after either outcome, so the bar disappears once the table or the
                    // dialog is shown.
                    mProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    mProgressBar.setVisibility(View.GONE);
                    Toast.makeText(ActivityOutstaningReport.this, "Error!", Toast.LENGTH_SHORT).show();
                }
            });
            we.execute();
            mProgressBar.setVisibility(View.VISIBLE);

        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }


    /*
    this method is for parsing xml response and it will store value into particular array variables
     */
    private String parseResult(String result) {
        try {
            System.out.println("OUTPUT---" + result);
            DocumentBuilderFactory dbf = DocumentBuilderFactory
                    .newInstance();
            // refuse DOCTYPE declarations so external entities are never resolved
            try {
                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
            }
            DocumentBuilder db = dbf.newDocumentBuilder();
            // getBytes uses the platform's default charset to turn the response back into bytes
            // for the parser.
            Document doc = db.parse(new InputSource(new ByteArrayInputStream(
                    result.getBytes())));
            doc.getDocumentElement().normalize();

            // Each Recharge element becomes one table row, and its Id, Debit, Credit, Balance,
            // TransactionType, User and Date children become the cells.
            NodeList listOfPersons = doc.getElementsByTagName("Recharge");

            if (listOfPersons.getLength() > 0) {
                // The arrays are replaced only when at least one element exists; a response with
                // none keeps the earlier arrays, and they are not drawn because the caller shows
                // the not-found dialog instead.
                id = new String[listOfPersons.getLength()];
                debit = new String[listOfPersons.getLength()];
                credit = new String[listOfPersons.getLength()];
                balance = new String[listOfPersons.getLength()];
                type = new String[listOfPersons.getLength()];
                user = new String[listOfPersons.getLength()];
                date = new String[listOfPersons.getLength()];

                for (int index = 0; index < listOfPersons.getLength(); index++) {

                    Node firstPersonNode = listOfPersons.item(index);
                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {

                        Element firstPersonElement = (Element) firstPersonNode;

                        String Id = getValue("Id", firstPersonElement);
                        String Debit = getValue("Debit", firstPersonElement);
                        String Credit = getValue("Credit", firstPersonElement);
                        String Balance = getValue("Balance", firstPersonElement);
                        String TransactionType = getValue("TransactionType", firstPersonElement);
                        String User = getValue("User", firstPersonElement);
                        String Date = getValue("Date", firstPersonElement);

                        id[index] = Id;
                        debit[index] = Debit;
                        credit[index] = Credit;
                        balance[index] = Balance;
                        type[index] = TransactionType;
                        user[index] = User;
                        date[index] = Date;

                    }

                }
                return "found";
            } else {
                return "notfound";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "notfound";
    }

    /**
     * Returns the node value of the first child of the first descendant named tag, or "" when that
     * element has no children, as with <Debit/>. A missing tag makes item(0) null, so
     * getChildNodes throws, and parseResult's catch turns that into "notfound".
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0)
                .getChildNodes();
        Node node = nodes.item(0);
        String Tagval = "";
        if(node!=null) {
            Tagval = nodes.item(0).getNodeValue();
        }


        return Tagval;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow closes this screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onClick(View view) {

    }
}
