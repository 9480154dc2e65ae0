/*
 * Lets a user move balance to or from another account. A form collects a user id, an amount and
 * remarks, a confirm dialog repeats them, and a PIN dialog follows when the "pinsecurity"
 * preference is "on" or absent. creditbalance builds a GET query on a worker thread and hands it
 * to WebService. The WebService callback stores the reply in responseMobile and posts message 0 to
 * handler. The handler, running on the main thread, parses the XML reply, shows its message and,
 * on "Success", saves the new balance and clears the form; the callback must therefore write
 * responseMobile before posting.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class SendReceive extends AppCompatActivity {
    TextView tvMain,tvDMR;
    EditText etnumber, etRemarks, etAmount;
    RadioButton rbCredit,rbDebit,rbMain,rbDMR;
    RadioGroup rgType;
    Intent intent;
    Button bttnAdd;
    private CustomTextInputLayout CustomTextInputLayout,CustomTextInputLayout2,CustomTextInputLayout3;
    /**
     * Both come from intent extras in onCreate and may be null. creditid prefills the user field,
     * and outstandingBal, when present, is shown instead of the saved balance.
     */
    String creditid = null, outstandingBal = null;
    /**
     * type is replaced by the checked radio button's label and shown in the confirm dialog.
     * wallate is also shown there and is never changed in this class.
     */
    String type = "Send",wallate="Main";
    CustomProgress customProgress;
    AlertDialog alertDialog,dialog1;
    SharedPreferences SharedPrefs;
    /**
     * Raw reply text written by the WebService callback or by mobile_recharge2's catch block, then
     * read by handler when message 0 arrives. Each later request overwrites it.
     */
    String responseMobile="";
    /**
     * Created without a Looper argument while the activity is being built, so it is bound to the
     * main thread and may touch views and dialogs. Only what == 0 is handled; any other message is
     * ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                customProgress.hideProgress();
                try {
                    DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                    // Parses the stored string using the platform default charset. If it is not
                    // well-formed XML, such as an exception message stored by mobile_recharge2,
                    // parse throws and the catch below shows the parser's message instead.
                    Document doc = db.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                    doc.getDocumentElement().normalize();
                    NodeList nList = doc.getElementsByTagName("data");
                    int length = nList.getLength();
                    // Only the first <data> element is read. A reply with no <data> element hides
                    // the progress and shows nothing.
                    if (length > 0) {
                        // get the first node details
                        Node nNode = nList.item(0);
                        Element eElement = (Element) nNode;
                        String strstatus = getValue("status", eElement);
                        String strmessage = getValue("message", eElement);
                        // The match is exact and case-sensitive. Any other status, such as
                        // "Failed" or "success", only shows the message and leaves the form and
                        // the PIN dialog as they are, so the user can retry.
                        if (strstatus.equals("Success")) {
                            String strbalance = getValue("balance4", eElement);
                            SharedPreferences.Editor editor = SharedPrefs.edit();
                            // Stored under the same key that onCreate reads for the outstanding
                            // line when no outstandingBal extra is passed, so the new value
                            // appears the next time this screen opens.
                            editor.putString("Balance4", strbalance);
                            editor.commit();

                            showCustomDialog(strmessage);
                            etnumber.setText("");
                            etAmount.setText("");
                            etRemarks.setText("");
                            CustomTextInputLayout.setErrorEnabled(false);
                            CustomTextInputLayout2.setErrorEnabled(false);
                            CustomTextInputLayout3.setErrorEnabled(false);
                            // dialog1 is null when pinsecurity is off, because the PIN dialog is
                            // then never built.
                            if(dialog1!=null)
                                dialog1.cancel();
                        } else
                            showCustomDialog(strmessage);
                    }
                } catch (Exception ex) {
                    // Also catches the NullPointerException that getValue throws when a tag is
                    // absent from the <data> element; that exception's message is what the dialog
                    // shows.
                    showCustomDialog(ex.getMessage());
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_receive);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        setTitle("Send & Receive Balance");
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        ActionBar actionBar = getSupportActionBar();
        if(actionBar!=null)
            actionBar.setDisplayHomeAsUpEnabled(true);

        customProgress = CustomProgress.getInstance();
        tvMain = findViewById(R.id.tvMain);
        etnumber = findViewById(R.id.etNumber);
        etRemarks = findViewById(R.id.etRemarks);
        etAmount = findViewById(R.id.etAmount);
        rbCredit = findViewById(R.id.rbCredit);
        rbDebit = findViewById(R.id.rbDebit);
        rgType = findViewById(R.id.rgType);
        CustomTextInputLayout = findViewById(R.id.CustomTextInputLayout);
        CustomTextInputLayout2 = findViewById(R.id.CustomTextInputLayout2);
        CustomTextInputLayout3 = findViewById(R.id.CustomTextInputLayout3);
        bttnAdd = findViewById(R.id.bttnAdd);
        intent = getIntent();
        creditid = intent.getStringExtra("creditid");
        outstandingBal = intent.getStringExtra("outstandingBal");
        if (creditid != null) {
            etnumber.setText(creditid);
        }
        if (outstandingBal != null) {
            // Example: with outstandingBal "250.00" this renders a bold "Outstanding" line over a
            // green "₹ 250.00". Without the extra, the saved "Balance4" value is used, and Java
            // string concatenation prints "null" if nothing was saved yet.
            tvMain.setText(Html.fromHtml("<b>Outstanding</b><br/>" +
                    "<font color='#007239'>\u20B9 " + outstandingBal + "</font>"));
        } else {
            tvMain.setText(Html.fromHtml("<b>Outstanding</b><br/>" +
                    "<font color='#007239'>\u20B9 " + SharedPrefs.getString("Balance4", null) + "</font>"));
        }
        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Looks up the newly checked button by id. A label other than exactly "Send" or
                // "Receive" leaves both type and the button text unchanged.
                RadioButton rb = findViewById(checkedId);
                if (rb.getText().equals("Send")) {
                    bttnAdd.setText("SEND BALANCE");
                    type = rb.getText().toString();
                } else if (rb.getText().equals("Receive")) {
                    bttnAdd.setText("RECEIVE BALANCE");
                    type = rb.getText().toString();
                }
            }
        });

        etnumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each watcher clears only its own field's error when the text changes, so an
                // error raised by the click handler disappears on the first keystroke.
                CustomTextInputLayout.setError(null);
                CustomTextInputLayout.setErrorEnabled(false);
            }
        });
        etAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                CustomTextInputLayout2.setError(null);
                CustomTextInputLayout2.setErrorEnabled(false);
            }
        });
        etRemarks.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                CustomTextInputLayout3.setError(null);
                CustomTextInputLayout3.setErrorEnabled(false);
            }
        });


        bttnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomTextInputLayout.setEnabled(true);
                CustomTextInputLayout2.setEnabled(true);
                CustomTextInputLayout3.setEnabled(true);

                // Fields are checked in the order number, amount, remarks, and only the first
                // empty one gets focus and an error. Amount is checked for emptiness only, so
                // whitespace or non-numeric text passes through to the request.
                if (etnumber.getText().toString().length() == 0) {
                    etnumber.requestFocus();
                    CustomTextInputLayout.setError("please enter " + etnumber.getHint());
                } else if (etAmount.getText().toString().equals("")) {
                    etAmount.requestFocus();
                    CustomTextInputLayout2.setError("please enter amount");
                } else if (etRemarks.getText().toString().equals("")) {
                    etRemarks.requestFocus();
                    CustomTextInputLayout3.setError("please enter remarks");
                }
                else {

                    ViewGroup viewGroup = findViewById(android.R.id.content);
                    Rect displayRectangle = new Rect();
                    Window window = SendReceive.this.getWindow();
                    window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(SendReceive.this, R.style.NewDialog);

                    final View dialogView = LayoutInflater.from(SendReceive.this).inflate(R.layout.confirm_recharge2, viewGroup, false);
                    TextView tvType=dialogView.findViewById(R.id.tvType);
                    TextView tvWallet=dialogView.findViewById(R.id.tvWallet);
                    TextView tvUser=dialogView.findViewById(R.id.tvUser);
                    TextView tvAmount=dialogView.findViewById(R.id.tvAmount);
                    // The dialog repeats the values about to be sent so the user can confirm them.
                    // It is built non-cancelable, so only its two buttons close it.
                    tvType.setText(type);
                    tvWallet.setText(wallate);
                    tvUser.setText(etnumber.getText().toString());
                    tvAmount.setText(etAmount.getText().toString());

                    dialogBuilder.setCancelable(false);
                    dialogBuilder.setView(dialogView);
                    final TextView bttnCancel = dialogView.findViewById(R.id.bttnCancel);
                    final TextView bttnSubmit = dialogView.findViewById(R.id.bttnSubmit);

                    final AlertDialog alertDialog1 = dialogBuilder.create();
                    bttnSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A missing preference counts as "on", so the PIN dialog appears
                            // unless the preference was saved with some other value.
                            String value = SharedPrefs.getString("pinsecurity", "on");
                            if (value.equals("on")){
                                ViewGroup viewGroup = findViewById(android.R.id.content);
                                Rect displayRectangle = new Rect();
                                Window window = SendReceive.this.getWindow();
                                window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(SendReceive.this, R.style.NewDialog);

                                final View dialogView = LayoutInflater.from(SendReceive.this).inflate(R.layout.input_dailog2, viewGroup, false);
                                final EditText etRemarks2 = dialogView.findViewById(R.id.etRemarks2);
                                dialogBuilder.setCancelable(false);
                                dialogBuilder.setView(dialogView);
                                Button bttnCan = dialogView.findViewById(R.id.bttnCan);
                                Button bttnOK = dialogView.findViewById(R.id.bttnOK);

                                // Kept in a field so handler can cancel it after a successful
                                // reply. After a failed reply it stays open, and OK can be pressed
                                // again with the same or a new PIN.
                                dialog1 = dialogBuilder.create();
                                bttnOK.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Each press starts a new request; this listener does not
                                        // close the PIN dialog.
                                        creditbalance(etRemarks2.getText().toString());
                                    }
                                });
                                bttnCan.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        etRemarks2.getText().clear();
                                        dialog1.dismiss();
                                    }
                                });
                                dialog1.show();
                                // The confirm dialog is cancelled only after the PIN dialog is
                                // shown, so there is no moment where neither dialog is on screen.
                                alertDialog1.cancel();

                            }
                            else {
                                // With PIN security off, an empty PIN is sent and the request
                                // starts directly from the confirm dialog.
                                creditbalance("");
                                alertDialog1.cancel();
                            }
                        }
                    });
                    bttnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog1.dismiss();
                        }
                    });
                    alertDialog1.show();

                }
            }
        });

    }

    /**
     * Calls customProgress.showProgress on the calling thread before starting a new thread that
     * builds the query and sends the request. On that path the progress is hidden only by handler
     * or by onError.
     */
    private void creditbalance(final String pin) {
        customProgress.showProgress(SendReceive.this, getString(R.string.app_name), false);
        new Thread(new Runnable() {
            public void run() {
                try {

                    // Each user-entered value is URL-encoded as UTF-8. TransType is "C" when
                    // rbCredit is checked and "D" otherwise, independent of the type field that
                    // drives the labels. The user id is sent twice, as CreditUser and as
                    // Username1, and pinsecurity is appended as stored, without encoding.
                    String URLQuery = clsVariables.DomailUrl(getApplicationContext()) + "SendReceive.aspx?" + "UserName="
                            + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8")
                            + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8")
                            + "&TransType=" + (rbCredit.isChecked() ?"C":"D")
                            + "&CreditUser=" + URLEncoder.encode(etnumber.getText().toString(), "UTF-8")
                            + "&Amount=" + URLEncoder.encode(etAmount.getText().toString(), "UTF-8")
                            + "&Remarks=" + URLEncoder.encode(etRemarks.getText().toString(), "UTF-8")
                            + "&Username1=" + URLEncoder.encode(etnumber.getText().toString(), "UTF-8")
                            + "&PIN=" + URLEncoder.encode(pin, "UTF-8")
                            + "&pinsecurity=" + SharedPrefs.getString("pinsecurity",null);
                    mobile_recharge2(URLQuery);
                } catch (Exception ex) {
                    // Any exception while building the query, including the NullPointerException
                    // URLEncoder.encode throws for a null saved username or password, is only
                    // printed. No message is posted, so handler never runs for this request.
                    ex.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Called on the worker thread started by creditbalance. WebService receives the full URL and
     * reports back through the two OnTaskDoneListener methods.
     */
    private void mobile_recharge2(String myurl) {
        try {

            WebService webservice = new WebService(SendReceive.this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    // The field must be set before the message is posted, since handler reads it
                    // when it processes message 0.
                    responseMobile = responseData;
                    handler.sendEmptyMessage(0);
                }
                @Override
                public void onError() {
                    // No message is posted on error, so handler does not run; the toast and
                    // hideProgress are the only feedback.
                    Toast.makeText(SendReceive.this, "Error!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            });
            webservice.execute();


        } catch (Exception ex) {
            // Stores the exception text as if it were a reply. handler then fails to parse it as
            // XML and shows the parser's message.
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Returns the value of the first child node of the first element named tag under element, or
     * "" when that element has no children, as in <message/>. If no such element exists, item(0)
     * is null and the chained call throws NullPointerException, which handler's catch turns into a
     * dialog.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        String Tagval = "";
        if (node != null) {
            Tagval = nodes.item(0).getNodeValue();
        }
        return Tagval;
    }

    /**
     * Builds a one-button dialog from my_dialog on each call and stores it in alertDialog. The OK
     * listener dismisses whatever dialog that field holds at the moment of the click.
     */
    private void showCustomDialog(final String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(SendReceive.this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the action bar's up arrow, enabled in onCreate, is handled here; it finishes this
        // activity.
        switch (item.getItemId()) {
            //Handle action bar icon click
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu item) {
        // No menu is inflated, so no menu items are added; the up arrow is the only action bar
        // control this screen handles.
        return true;
    }
}
