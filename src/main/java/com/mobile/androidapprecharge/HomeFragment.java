/*
 * Builds the home screen of the recharge app from values kept in the "MyPrefs" SharedPreferences,
 * and refreshes those values from the server. onCreateView fills a service grid, a role-based
 * report grid and an account bottom sheet, then calls refreshData, which requests login.aspx with
 * the stored credentials. parseResult2 reads the XML reply, writes balances, news, limits and the
 * whole reply back to preferences, and on success the UI is redrawn from them and loadslider
 * builds the image slider. Grid clicks are routed by comparing the tapped label text, so labels
 * and the literals in the click handlers must stay in step.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class HomeFragment extends Fragment {

    private static final String TAG = HomeFragment.class.getSimpleName();
    TextView tvNews,tvHomeTitle,tvHomeTitle2;
    SharedPreferences SharedPrefs;
    View rootView;
    private ArrayList<GridItem2> mGridData;
    private ProgressBar mProgressBar2,mProgressBar3;
    LinearLayout lin5,lin6;
    TableLayout teb;
    String[] gridViewString3;
    /**
     * Icons for the account bottom sheet, matched by index to gridViewString3 (seven entries
     * each), so adding or reordering a menu entry needs the same change in both arrays.
     */
    int[] gridViewImageId3 = {
            R.drawable.people3,R.drawable.language, R.drawable.password, R.drawable.contact_us2, R.drawable.about_us, R.drawable.ic_privacy_policy_new, R.drawable.ic_logout_gif};
    RecyclerView recyclerView;
    String[] gridViewString;
    String[] gridViewString2;
    int[] gridViewImageId;
    int[] gridViewImageId2;
    ViewPager viewPager;
    private ImageView[] dots;
    AlertDialog dialog;
    /**
     * Slider image URLs; starts with one null slot and is replaced by loadslider with one entry
     * per "slider" element. SliderTimer reads its length to know when to wrap back to the first
     * page.
     */
    String[] urls = new String[1];
    /**
     * Number of slider images found by the last loadslider call; -1 means the slider has not been
     * loaded yet.
     */
    int slidercount = -1;
    /**
     * Auto-advance timer for the slider; loadslider cancels any previous one before creating a new
     * one, so repeated refreshes keep only one timer running.
     */
    Timer swipeTimer;
    /**
     * Count of indicator dots, equal to the number of slider pages; the page listener loops over
     * exactly this many entries of dots.
     */
    private int dotscount;
    LinearLayout sliderDotspanel;
    /**
     * These fields are not written by parseResult2, which declares local variables with the same
     * names, so they keep their empty-string start values.
     */
    String strbalance = "", strusertype = "", email = "", strname = "", fail = "", success = "", pending = "", refund = "";
    TextView tvMainWalletBal, tvDmrWalletBal, tvOutstanding;
    ImageView imgRefresh;
    ProgressBar refreshProgress;
    /**
     * Delay in milliseconds (9000, nine seconds) before the refresh icon is shown again and before
     * the bottom sheet hides the balances after a check.
     */
    private static int splashTimeOut = 9000;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.home_fragment, container, false);
        // All cached state lives in the private "MyPrefs" file; the same name is cleared on
        // logout, so every key read in this class is empty again after a logout.
        SharedPrefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        viewPager = rootView.findViewById(R.id.viewPager);
        sliderDotspanel = rootView.findViewById(R.id.SliderDots);

        lin5 = rootView.findViewById(R.id.lin4);
        lin6 = rootView.findViewById(R.id.lin6);
        teb = rootView.findViewById(R.id.teb);

        tvOutstanding = rootView.findViewById(R.id.tvOutstanding);
        tvMainWalletBal = rootView.findViewById(R.id.rWallet);
        tvDmrWalletBal = rootView.findViewById(R.id.dmrWallet);
        // These views live in the host activity's layout, not in rootView, so they are found
        // through getActivity(); the host layout must contain these ids or the calls that follow
        // will fail.
        imgRefresh = getActivity().findViewById(R.id.imgRefresh);
        refreshProgress = getActivity().findViewById(R.id.refreshProgress);
        tvHomeTitle = getActivity().findViewById(R.id.tvHomeTitle);
        tvHomeTitle2 = getActivity().findViewById(R.id.tvHomeTitle2);
        tvHomeTitle.setText(getResources().getString(R.string.Welcome));

        // Shows "Name - Usertype" in the title bar from the values saved at login;
        // setSelected(true) lets a marquee-style TextView scroll when the text is too long.
        tvHomeTitle2.setText(SharedPrefs.getString("Name", null) + " - " + SharedPrefs.getString("Usertype", null));
        tvHomeTitle2.setSelected(true);


        // The toolbar refresh icon repeats the same server request that onCreateView makes at the
        // end.
        imgRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });


        // Shows the cached balances at once, defaulting to "0", so the screen has values before
        // the network reply arrives and also when it fails.
        tvDmrWalletBal.setText(SharedPrefs.getString("Balance2", "0"));
        tvMainWalletBal.setText(SharedPrefs.getString("Balance", "0"));
        tvOutstanding.setText(SharedPrefs.getString("Balance4", "0"));
        // The "Usertype" key is expected to exist; a missing value returns null and equals would
        // throw a NullPointerException, so the fragment depends on login having stored it.
        if (SharedPrefs.getString("Usertype", null).equals("User2")) {
            lin5.setVisibility(View.VISIBLE);
        }
        // For the "User2" type lin4 is shown and lin6 hidden; other types keep whatever visibility
        // the layout declares.
        if (SharedPrefs.getString("Usertype", null).equals("User2")) {
            lin6.setVisibility(View.GONE);
        }

        // Labels are read from resources in the current locale; the click handlers match these
        // same strings, so each translation must also appear as a literal in the matching branch.
        String AddMoney = getResources().getString(R.string.AddMoney);
        String PrepaidRecharge = getResources().getString(R.string.PrepaidRecharge);
        String PostpaidRecharge = getResources().getString(R.string.Postpaid);
        String Fiber = getResources().getString(R.string.Fiber);
        String DTHRecharge = getResources().getString(R.string.DTHRecharge);
        String DTHConnection = getResources().getString(R.string.DTHConnection);
        String ElectricityBill = getResources().getString(R.string.ElectricityBill);
        String Landline = getResources().getString(R.string.Landline);
        String PipedGas = getResources().getString(R.string.PipedGas);
        String BookACylinder = getResources().getString(R.string.BookACylinder);
        String PanCard = getResources().getString(R.string.PanCard);
        String Bus = getResources().getString(R.string.Bus);
        String Insurance = getResources().getString(R.string.Insurance);
        String GooglePlayRecharge = getResources().getString(R.string.GooglePlayRecharge);
        String MoneyTransfer = getResources().getString(R.string.Moneytransfer);
        String AePs = getResources().getString(R.string.Aeps);
        String MicoAtm = getResources().getString(R.string.MicroAtm);
        String Payout = getResources().getString(R.string.Payout);
        String UPIQrCode = getResources().getString(R.string.UpiQrCode);
        String TrainTicket = getResources().getString(R.string.TrainTicket);
        String FlightBooking = getResources().getString(R.string.FlightBooking);

        String Profile = getResources().getString(R.string.Profile);
        String ChangeLanguage = getResources().getString(R.string.ChangeLanguage);
        String ChangPassword = getResources().getString(R.string.ChangePassword);
        String Notification = getResources().getString(R.string.Notification);
        String ContactUs = getResources().getString(R.string.ContactUs);
        String AboutUs = getResources().getString(R.string.AboutUs);
        String Logout = getResources().getString(R.string.Logout);
        String Fastag = getResources().getString(R.string.fastagname);
        String LoanRepayment = getResources().getString(R.string.LoanRepayment);
        String CreditCard = getResources().getString(R.string.CreditCard);
        String Education = getResources().getString(R.string.EducationFees);
        String MunicipalTax = getResources().getString(R.string.MunicipalTax);
        String Water = getResources().getString(R.string.Water);
        String CableTv = getResources().getString(R.string.CableTV);
        // Picks the main service grid: "User2" gets only two entries (prepaid and DTH), users with
        // any of the three gateway flags set to "yes" get Add Money first and 20 entries, everyone
        // else gets the same list without Add Money, 19 entries.
        if (SharedPrefs.getString("Usertype", null).equals("User2")) {
            gridViewString = new String[]{
                    PrepaidRecharge, DTHRecharge
            };
            gridViewImageId = new int[]{
                    R.drawable.ic_prepaid_gif, R.drawable.ic_dth_gif
            };
        } else if (SharedPrefs.getString("EnableGateway", null).equalsIgnoreCase("yes") || SharedPrefs.getString("EnableGateway2", null).equalsIgnoreCase("yes") || SharedPrefs.getString("EnableGateway3", null).equalsIgnoreCase("yes")) {
            gridViewString = new String[]{
                    AddMoney, PrepaidRecharge, DTHRecharge, Fiber, PostpaidRecharge, ElectricityBill, DTHConnection, PipedGas, BookACylinder, Insurance, Landline, Fastag, LoanRepayment, CreditCard, Education, MunicipalTax, Water, CableTv, GooglePlayRecharge, PanCard
            };
            gridViewImageId = new int[]{
                    R.drawable.ic_add_money_gif, R.drawable.ic_prepaid_gif, R.drawable.ic_dth_gif, R.drawable.ic_datacard_gif, R.drawable.ic_postpaid_gif, R.drawable.ic_electricity_gtf, R.drawable.ic_dth_conn_gif, R.drawable.ic_piped_gas_gif, R.drawable.ic_gas_gif, R.drawable.ic_insurance_gif, R.drawable.ic_landline_ld3, R.drawable.ic_fastag_ld3, R.drawable.ic_loan_repayment_ld3, R.drawable.ic_cr_bill_pay_ld3, R.drawable.ic_educationfees_ld3, R.drawable.ic_municipaltax_ld3, R.drawable.ic_water_ld3, R.drawable.ic_cable_tv_ld3, R.drawable.ic_google_play_gif, R.drawable.ic_pancard_gif
            };
        } else {
            // Labels and icons must stay parallel: the adapter pairs gridViewString[i] with
            // gridViewImageId[i], so both arrays here have 19 entries in the same order.
            gridViewString = new String[]{
                    PrepaidRecharge, DTHRecharge, Fiber, PostpaidRecharge, ElectricityBill, DTHConnection, PipedGas, BookACylinder, Insurance, Landline, Fastag, LoanRepayment, CreditCard, Education, MunicipalTax, Water, CableTv, GooglePlayRecharge, PanCard
            };
            gridViewImageId = new int[]{
                    R.drawable.ic_prepaid_gif, R.drawable.ic_dth_gif, R.drawable.ic_datacard_gif, R.drawable.ic_postpaid_gif, R.drawable.ic_electricity_gtf, R.drawable.ic_dth_conn_gif, R.drawable.ic_piped_gas_gif, R.drawable.ic_gas_gif, R.drawable.ic_insurance_gif, R.drawable.ic_landline_ld3, R.drawable.ic_fastag_ld3, R.drawable.ic_loan_repayment_ld3, R.drawable.ic_cr_bill_pay_ld3, R.drawable.ic_educationfees_ld3, R.drawable.ic_municipaltax_ld3, R.drawable.ic_water_ld3, R.drawable.ic_cable_tv_ld3, R.drawable.ic_google_play_gif, R.drawable.ic_pancard_gif
            };
        }

        // "Privacy Policy" is a fixed literal rather than a resource, so it reads the same in
        // every locale and its click branch compares only that literal.
        gridViewString3 = new String[]{
                Profile, ChangeLanguage, ChangPassword, ContactUs, AboutUs, "Privacy Policy", Logout
        };

        // Tapping the table opens a bottom sheet with the user's name, email, a balance check and
        // the account menu; a new sheet and listeners are built on every tap.
        teb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity());
                View sheetView = getActivity().getLayoutInflater().inflate(R.layout.sheet_view_layout, null);
                mBottomSheetDialog.setContentView(sheetView);
                // Window animations are set before show() so the slide animation applies to this
                // opening of the dialog.
                mBottomSheetDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                mBottomSheetDialog.show();
                final MyGridView androidGridView3 = sheetView.findViewById(R.id.grid_view_image_text3);
                TableLayout CheckBalance = sheetView.findViewById(R.id.CheckBalance);
                final TextView tvName = sheetView.findViewById(R.id.tvName);
                final TextView tvSubtitle = sheetView.findViewById(R.id.tvSubtitle);

                // Name and email are shown from the cache first and overwritten if the balance
                // check succeeds.
                tvName.setText(SharedPrefs.getString("Name", null));
                tvSubtitle.setText(SharedPrefs.getString("Email", null));

                final TextView t1 = sheetView.findViewById(R.id.text1);
                final TextView t2 = sheetView.findViewById(R.id.text2);
                final TextView t3 = sheetView.findViewById(R.id.text3);
                final TextView t4 = sheetView.findViewById(R.id.text4);
                final ProgressBar mProgressBar3 = sheetView.findViewById(R.id.progressBar3);
                final Button bttnCheck = sheetView.findViewById(R.id.bttnCheck);

                // The balance check reuses the login request; balances stay hidden until the reply
                // arrives and are hidden again after splashTimeOut.
                bttnCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshData2();
                    }

                    // Hides the button and shows the sheet's spinner, then sends the request; any
                    // exception while building the URL is printed and the spinner stays visible.
                    private void refreshData2() {
                        try {
                            bttnCheck.setVisibility(View.GONE);
                            mProgressBar3.setVisibility(View.VISIBLE);


                            // Both stored credentials are URL-encoded as UTF-8 so characters such
                            // as "&" or spaces in them do not break the query string.
                            String FEED_URL = clsVariables.DomailUrl(getContext()) + "login.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
                            // The callback receives the raw response text; onTaskDone handles a
                            // reply, onError a failed request.
                            new WebService(getActivity(), FEED_URL, new OnTaskDoneListener() {
                                @Override
                                public void onTaskDone(String msg) {

                                    // parseResult2 also writes the new balances and profile to
                                    // preferences, which is why the lines below read them back
                                    // from SharedPrefs instead of from the reply.
                                    if (parseResult2(msg)) {

                                        // Html.fromHtml renders a bold rupee sign followed by the
                                        // balance in white; a null preference value would print
                                        // the word "null".
                                        t2.setText(Html.fromHtml("<b>₹</b>" + " <font color='#ffffff'>" + SharedPrefs.getString("Balance", null) + "</font>"));
                                        t4.setText(Html.fromHtml("<b>₹</b>" + " <font color='#ffffff'>" + SharedPrefs.getString("Balance2", null) + "</font>"));
                                        tvName.setText(SharedPrefs.getString("Name", null));
                                        tvSubtitle.setText(SharedPrefs.getString("Email", null));
                                    } else {
                                        Toast.makeText(getActivity(), "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                                    }
                                    // The labels and values are shown whether or not parsing
                                    // succeeded, so on failure the user sees the previous cached
                                    // balances.
                                    t1.setVisibility(View.VISIBLE);
                                    t2.setVisibility(View.VISIBLE);
                                    t3.setVisibility(View.VISIBLE);
                                    t4.setVisibility(View.VISIBLE);
                                    mProgressBar3.setVisibility(View.GONE);
                                    // After splashTimeOut (9 seconds) the balances are hidden
                                    // again and the check button returns, so each check shows the
                                    // numbers only briefly.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Hide the balances again and bring back the check button
                                            bttnCheck.setVisibility(View.VISIBLE);
                                            t1.setVisibility(View.GONE);
                                            t2.setVisibility(View.GONE);
                                            t3.setVisibility(View.GONE);
                                            t4.setVisibility(View.GONE);
                                        }
                                    }, splashTimeOut);
                                }


                                // On a request failure only the spinner and button are reset; the
                                // balance views stay hidden.
                                @Override
                                public void onError() {
                                    mProgressBar3.setVisibility(View.GONE);
                                    bttnCheck.setVisibility(View.VISIBLE);
                                    Toast.makeText(getActivity(), "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                                }
                            }).execute();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });


                // CustomGridViewActivity3 is given the labels and icons as parallel arrays, so
                // positions reported by the click listener index both.
                CustomGridViewActivity3 adapterViewAndroid = new CustomGridViewActivity3(getActivity(), gridViewString3, gridViewImageId3);
                androidGridView3.setAdapter(adapterViewAndroid);
                // Routes by the tapped label text, not by position; each branch accepts the
                // English label plus the other literals listed with it, and anything unmatched
                // shows the "coming soon" toast.
                androidGridView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent i;
                        // Each screen here is started for result with request code 2000 and the
                        // sheet is cancelled, so the sheet is gone when the user returns.
                        if (gridViewString3[position].equals("Change Password") || gridViewString3[position].equals("\u0aaa\u0abe\u0ab8\u0ab5\u0ab0\u0acd\u0aa1 \u0aac\u0aa6\u0ab2\u0acb") || gridViewString3[position].equals("\u092a\u093e\u0938\u0935\u0930\u094d\u0921 \u092c\u0926\u0932\u0947\u0902") || gridViewString3[position].equals("\u091a\u0947\u0902\u091c\u092a\u0945\u0938\u0935\u0930\u094d\u0921")) {
                            i = new Intent(getActivity(), ChangePwd.class);
                            i.putExtra("rechargetype", "Mobile");
                            startActivityForResult(i, 2000);
                            mBottomSheetDialog.cancel();

                        } else if (gridViewString3[position].equals("Profile") || gridViewString3[position].equals("\u0aaa\u0acd\u0ab0\u0acb\u0aab\u0abe\u0a87\u0ab2") || gridViewString3[position].equals("\u092a\u094d\u0930\u094b\u092b\u093c\u093e\u0907\u0932") || gridViewString3[position].equals("\u092a\u094d\u0930\u094b\u092b\u093e\u0907\u0932")) {

                            i = new Intent(getActivity(), EditProfile.class);
                            i.putExtra("rechargetype", "Mobile");
                            startActivityForResult(i, 2000);
                            mBottomSheetDialog.cancel();
                        } else if (gridViewString3[position].equals("Change Language") || gridViewString3[position].equals("\u0aad\u0abe\u0ab7\u0abe \u0aac\u0aa6\u0ab2\u0acb") || gridViewString3[position].equals("\u092d\u093e\u0937\u093e \u092c\u0926\u0932\u094b") || gridViewString3[position].equals("\u092d\u093e\u0937\u093e \u092c\u0926\u0932\u093e")) {

                            i = new Intent(getActivity(), ChangeLanguage.class);
                            i.putExtra("rechargetype", "Mobile");
                            startActivityForResult(i, 2000);
                            mBottomSheetDialog.cancel();
                        } else if (gridViewString3[position].equals("Mobile Tollfree")) {

                            i = new Intent(getActivity(), SelectOperator.class);
                            i.putExtra("rechargetype", "Postpaid");
                            startActivityForResult(i, 2000);
                            mBottomSheetDialog.cancel();
                        } else if (gridViewString3[position].equals("DTH Tollfree")) {

                            i = new Intent(getActivity(), DTH.class);
                            i.putExtra("rechargetype", "Electricity");
                            startActivityForResult(i, 2000);
                            mBottomSheetDialog.cancel();

                        } else if (gridViewString3[position].equals("Privacy Policy")) {
                            i = new Intent(getActivity(), ActivityTermAndPrivacy.class);
                            startActivityForResult(i, 2000);
                            mBottomSheetDialog.cancel();
                        } else if (gridViewString3[position].equals("About Us") || gridViewString3[position].equals("\u0a85\u0aae\u0abe\u0ab0\u0abe \u0ab5\u0abf\u0ab6\u0ac7") || gridViewString3[position].equals("\u0939\u092e\u093e\u0930\u0947 \u092c\u093e\u0930\u0947 \u092e\u0947\u0902") || gridViewString3[position].equals("AboutUs")) {
                            i = new Intent(getActivity(), AboutUs.class);
                            i.putExtra("rechargetype", "Gas");
                            startActivityForResult(i, 2000);
                            mBottomSheetDialog.cancel();
                        } else if (gridViewString3[position].equals("Contact Us") || gridViewString3[position].equals("\u0a85\u0aae\u0abe\u0ab0\u0acb \u0ab8\u0a82\u0aaa\u0ab0\u0acd\u0a95 \u0a95\u0ab0\u0acb") || gridViewString3[position].equals("\u0938\u0902\u092a\u0930\u094d\u0915 \u0915\u0930\u0947\u0902") || gridViewString3[position].equals("\u0938\u0902\u092a\u0930\u094d\u0915")) {
                            i = new Intent(getActivity(), ContactUs.class);
                            i.putExtra("rechargetype", "Insurance");
                            startActivityForResult(i, 2000);
                            mBottomSheetDialog.cancel();
                        } else if (gridViewString3[position].equals("Notification") || gridViewString3[position].equals("\u0ab8\u0ac2\u0a9a\u0aa8\u0abe") || gridViewString3[position].equals("\u0905\u0927\u093f\u0938\u0942\u091a\u0928\u093e") || gridViewString3[position].equals("\u0938\u0942\u091a\u0928\u093e")) {
                            i = new Intent(getActivity(), Notification.class);
                            i.putExtra("rechargetype", "Insurance");
                            startActivityForResult(i, 2000);
                            mBottomSheetDialog.cancel();
                        } else if (gridViewString3[position].equals("Logout") || gridViewString3[position].equals("\u0ab2\u0ac9\u0a97 \u0a86\u0a89\u0a9f") || gridViewString3[position].equals("\u0932\u0949\u0917 \u0906\u0909\u091f") || gridViewString3[position].equals("\u092c\u093e\u0939\u0947\u0930 \u092a\u0921\u0923\u0947")) {
                            // Logout clears every key in "MyPrefs" synchronously with commit(), so
                            // the next screen starts with no cached login or balances.
                            getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().clear().commit();
                            Toast.makeText(getActivity(), "Logout successfully", Toast.LENGTH_LONG).show();
                            // Starts the login screen and finishes the host activity, so back does
                            // not return to the home screen after logout.
                            i = new Intent(getActivity(), Login.class);
                            startActivityForResult(i, 2000);
                            getActivity().finish();
                        } else {

                            // Fallback for any label that no branch matches, including
                            // translations whose text differs from every listed literal.
                            Toast.makeText(getActivity(), getResources().getString(R.string.commingsoon), Toast.LENGTH_LONG).show();
                        }

                    }
                });

            }
        });

        // search uses gridViewString from above; search2 picks its own labels from the user type.
        search();
        search2();
        tvNews = rootView.findViewById(R.id.tvNews);
        // Color.parseColor throws IllegalArgumentException on a null or malformed value, so the
        // "color" key must hold a value such as "#FF0000" before this runs.
        tvNews.setTextColor(Color.parseColor(SharedPrefs.getString("color", null)));
        tvNews.setText(SharedPrefs.getString("news", null));
        tvNews.setSelected(true);

        // mGridData is only filled by parseResult; it is created here so that method can add to
        // it.
        mGridData = new ArrayList<>();

        // Starts the network refresh last, after every view it updates has been bound.
        refreshData();
        return rootView;

    }


    /**
     * Binds the main service grid to gridViewString and gridViewImageId and routes taps to the
     * matching service screen.
     */
    private void search() {

        CustomGridViewActivity2 adapterViewAndroid = new CustomGridViewActivity2(getActivity(), gridViewString, gridViewImageId);
        MyGridView androidGridView = rootView.findViewById(R.id.grid_view_image_text);
        androidGridView.setAdapter(adapterViewAndroid);
        // Matching is by label text at the tapped position; every branch compares against the
        // English label plus several literal alternatives, so a resource string that matches none
        // falls through to the toast.
        androidGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i;
                // Add Money is only present when a gateway flag is "yes"; otherwise this label
                // never appears in the grid.
                if (gridViewString[position].equals("Add Money") || gridViewString[position].equals("\u0aaa\u0ac8\u0ab8\u0abe \u0a89\u0aae\u0ac7\u0ab0\u0acb") || gridViewString[position].equals("\u092a\u0948\u0938\u0947 \u091c\u094b\u0921\u093c\u0947\u0902") || gridViewString[position].equals("\u092a\u0948\u0938\u0947 \u091c\u094b\u0921\u093e")) {
                    i = new Intent(getActivity(), Addmoney.class);
                    i.putExtra("rechargetype", "Postpaid");
                    startActivityForResult(i, 2000);

                } else if (gridViewString[position].equals("Prepaid Recharge") || gridViewString[position].equals("\u0aaa\u0acd\u0ab0\u0ac0\u0aaa\u0ac7\u0aa1 \u0ab0\u0abf\u0a9a\u0abe\u0ab0\u0acd\u0a9c") || gridViewString[position].equals("\u092a\u094d\u0930\u0940\u092a\u0947\u0921 \u0930\u093f\u091a\u093e\u0930\u094d\u091c") || gridViewString[position].equals("\u092a\u094d\u0930\u0940\u092a\u0947\u0921 \u0930\u093f\u091a\u093e\u0930\u094d\u091c")) {
                    // Prepaid opens its own screen directly; most other bill types go through
                    // SelectOperator with a display label and a fixed type key.
                    startActivity(new Intent(getActivity(), Prepaid.class));
                } else if (gridViewString[position].equals("DTH") || gridViewString[position].equals("\u0aa1\u0ac0\u0a9f\u0ac0\u0a8f\u0a9a \u0ab0\u0abf\u0a9a\u0abe\u0ab0\u0acd\u0a9c") || gridViewString[position].equals("\u0921\u0940\u091f\u0940\u090f\u091a \u0930\u093f\u091a\u093e\u0930\u094d\u091c") || gridViewString[position].equals("\u0921\u0940\u091f\u0940\u090f\u091a \u0930\u093f\u091a\u093e\u0930\u094d\u091c")) {
                    // SelectOperator receives two extras: "rechargetypelang" is the label in the
                    // current locale for display, and "rechargetype" is a fixed English key such
                    // as "DTH" that does not change with language.
                    i = new Intent(getActivity(), SelectOperator.class);
                    i.putExtra("rechargetypelang", getResources().getString(R.string.DTH));
                    i.putExtra("rechargetype", "DTH");
                    startActivityForResult(i, 2000);

                } else if (gridViewString[position].equals("Fiber") || gridViewString[position].equals("\u0aab\u0abe\u0a87\u0aac\u0ab0") || gridViewString[position].equals("\u0930\u0947\u0936\u093e") || gridViewString[position].equals("\u092b\u093e\u092f\u092c\u0930")) {
                    i = new Intent(getActivity(), SelectOperator.class);
                    i.putExtra("rechargetypelang", getResources().getString(R.string.DataCard));
                    i.putExtra("rechargetype", "Data Card");
                    startActivityForResult(i, 2000);
                } else if (gridViewString[position].equals("Postpaid Recharge") || gridViewString[position].equals("\u0aaa\u0acb\u0ab8\u0acd\u0a9f\u0aaa\u0ac7\u0a87\u0aa1 \u0ab0\u0abf\u0a9a\u0abe\u0ab0\u0acd\u0a9c") || gridViewString[position].equals("\u092a\u094b\u0938\u094d\u091f\u092a\u0947\u0921 \u0930\u093f\u091a\u093e\u0930\u094d\u091c") || gridViewString[position].equals("\u092a\u094b\u0938\u094d\u091f\u092a\u0947\u0921 \u0930\u093f\u091a\u093e\u0930\u094d\u091c")) {
                    i = new Intent(getActivity(), SelectOperator.class);
                    i.putExtra("rechargetypelang", getResources().getString(R.string.Postpaid));
                    i.putExtra("rechargetype", "Postpaid");
                    startActivityForResult(i, 2000);
                } else if (gridViewString[position].equals("Book A Cylinder") || gridViewString[position].equals("\u0ab8\u0abf\u0ab2\u0abf\u0aa8\u0acd\u0aa1\u0ab0 \u0aac\u0ac1\u0a95 \u0a95\u0ab0\u0acb") || gridViewString[position].equals("\u092c\u0941\u0915 \u090f \u0938\u093f\u0932\u0947\u0902\u0921\u0930") || gridViewString[position].equals("\u092c\u0941\u0915 \u0938\u093f\u0932\u0947\u0902\u0921\u0930")) {
                    i = new Intent(getActivity(), SelectOperator.class);
                    i.putExtra("rechargetypelang", getResources().getString(R.string.BookACylinder));
                    i.putExtra("rechargetype", "Book A Cylinder");
                    startActivityForResult(i, 2000);


                } else if (gridViewString[position].equals("Electricity Bill") || gridViewString[position].equals("\u0ab5\u0ac0\u0a9c\u0ab3\u0ac0 \u0aac\u0abf\u0ab2") || gridViewString[position].equals("\u092c\u093f\u091c\u0932\u0940 \u0915\u093e \u092c\u093f\u0932") || gridViewString[position].equals("\u0935\u0940\u091c \u092c\u093f\u0932")) {
                    i = new Intent(getActivity(), SelectOperator.class);
                    i.putExtra("rechargetypelang", getResources().getString(R.string.ElectricityBill));
                    i.putExtra("rechargetype", "Electricity");
                    startActivityForResult(i, 2000);
                } else if (gridViewString[position].equals("Landline") || gridViewString[position].equals("\u0ab2\u0ac7\u0aa8\u0acd\u0aa1\u0ab2\u0abe\u0a87\u0aa8") || gridViewString[position].equals("\u0932\u0948\u0902\u0921\u0932\u093e\u0907\u0928") || gridViewString[position].equals("\u0932\u0901\u0921\u0932\u093e\u0908\u0928")) {
                    i = new Intent(getActivity(), SelectOperator.class);
                    i.putExtra("rechargetypelang", getResources().getString(R.string.Landline));
                    i.putExtra("rechargetype", "Landline");
                    startActivityForResult(i, 2000);


                } else if (gridViewString[position].equals("Piped Gas") || gridViewString[position].equals("\u0aaa\u0abe\u0a87\u0aaa\u0aa1 \u0a97\u0ac7\u0ab8") || gridViewString[position].equals("\u092a\u093e\u0907\u092a\u094d\u0921 \u0917\u0948\u0938") || gridViewString[position].equals("\u092a\u093e\u0908\u092a \u0917\u0945\u0938")) {
                    i = new Intent(getActivity(), SelectOperator.class);
                    i.putExtra("rechargetypelang", getResources().getString(R.string.PipedGas));
                    i.putExtra("rechargetype", "Piped Gas");
                    startActivityForResult(i, 2000);

                } else if (gridViewString[position].equals("Book A Cylinder") || gridViewString[position].equals("\u0ab8\u0abf\u0ab2\u0abf\u0aa8\u0acd\u0aa1\u0ab0 \u0aac\u0ac1\u0a95 \u0a95\u0ab0\u0acb") || gridViewString[position].equals("\u092c\u0941\u0915 \u090f \u0938\u093f\u0932\u0947\u0902\u0921\u0930") || gridViewString[position].equals("\u092c\u0941\u0915 \u0938\u093f\u0932\u0947\u0902\u0921\u0930")) {
                    i = new Intent(getActivity(), SelectOperator.class);
                    i.putExtra("rechargetypelang", getResources().getString(R.string.BookACylinder));
                    i.putExtra("rechargetype", "Book A Cylinder");
                    startActivityForResult(i, 2000);

                } else if (gridViewString[position].equals("DTH Connection") || gridViewString[position].equals("\u0aa1\u0ac0\u0a9f\u0ac0\u0a8f\u0a9a \u0a95\u0aa8\u0ac7\u0a95\u0acd\u0ab6\u0aa8") || gridViewString[position].equals("\u0921\u0940\u091f\u0940\u090f\u091a \u0915\u0928\u0947\u0915\u094d\u0936\u0928") || gridViewString[position].equals(">\u0921\u0940\u091f\u0940\u090f\u091a \u0915\u0928\u0947\u0915\u094d\u0936\u0928")) {
                    i = new Intent(getActivity(), SelectOperator.class);
                    i.putExtra("rechargetypelang", getResources().getString(R.string.DTHConnection));
                    i.putExtra("rechargetype", "DTH Connection");
                    startActivityForResult(i, 2000);

                } else if (gridViewString[position].equals("Insurance") || gridViewString[position].equals("\u0ab5\u0ac0\u0aae\u0abe") || gridViewString[position].equals("\u092c\u0940\u092e\u093e") || gridViewString[position].equals("\u0935\u093f\u092e\u093e")) {
                    i = new Intent(getActivity(), SelectOperator.class);
                    i.putExtra("rechargetypelang", getResources().getString(R.string.Insurance));
                    i.putExtra("rechargetype", "Insurance");
                    startActivityForResult(i, 2000);

                } else if (gridViewString[position].equals("Water bill")) {
                    i = new Intent(getActivity(), SelectOperator.class);
                    i.putExtra("rechargetype", "Insurance");
                    startActivityForResult(i, 2000);
                } else if (gridViewString[position].equals("Money transfer") || gridViewString[position].equals("\u0aae\u0aa8\u0ac0 \u0a9f\u0acd\u0ab0\u0abe\u0aa8\u0acd\u0ab8\u0aab\u0ab0") || gridViewString[position].equals("\u092e\u0928\u0940 \u091f\u094d\u0930\u093e\u0902\u0938\u092b\u0930") || gridViewString[position].equals("\u092a\u0948\u0938\u0947 \u0939\u0938\u094d\u0924\u093e\u0902\u0924\u0930\u0923")) {
                    i = new Intent(getActivity(), SendMoney.class);
                    i.putExtra("rechargetype", "Insurance");
                    startActivityForResult(i, 2000);
                } else if (gridViewString[position].equals("Google Play Recharge") || gridViewString[position].equals("\u0a97\u0ac2\u0a97\u0ab2 \u0aaa\u0acd\u0ab2\u0ac7 \u0ab0\u0abf\u0a9a\u0abe\u0ab0\u0acd\u0a9c") || gridViewString[position].equals("\u0917\u0942\u0917\u0932 \u092a\u094d\u0932\u0947 \u0930\u093f\u091a\u093e\u0930\u094d\u091c") || gridViewString[position].equals("\u0917\u0942\u0917\u0932 \u092a\u094d\u0932\u0947 \u0930\u093f\u091a\u093e\u0930\u094d\u091c")) {
                    i = new Intent(getActivity(), ActivityGooglePlay.class);
                    startActivityForResult(i, 2000);
                } else if (gridViewString[position].equals("AePS")) {
                    i = new Intent(getActivity(), AadhaarATMICICI.class);
                    startActivityForResult(i, 2000);
                } else if (gridViewString[position].equals("Micro ATM")) {
                    i = new Intent(getActivity(), MicroATM.class);
                    startActivityForResult(i, 2000);
                } else if (gridViewString[position].equals("Payout")) {
                    i = new Intent(getActivity(), PayoutToBank.class);
                    startActivityForResult(i, 2000);
                } else if (gridViewString[position].equals("UPI Qr Code")) {
                    i = new Intent(getActivity(), ScanToPay.class);
                    startActivityForResult(i, 2000);
                } else if (gridViewString[position].equals("Flight Booking")) {
                    i = new Intent(getActivity(), ActivityFlightSearch.class);
                    startActivityForResult(i, 2000);
                } else if (gridViewString[position].equals("FASTag") || gridViewString[position].equals("\u0aab\u0abe\u0ab8\u0a9f\u0ac7\u0a97") || gridViewString[position].equals("\u092b\u093e\u0938\u091f\u0948\u0917") || gridViewString[position].equals("\u092b\u093e\u0938\u091f\u0945\u0917")) {
                    i = new Intent(getActivity(), SelectOperator.class);
                    i.putExtra("rechargetypelang", getResources().getString(R.string.fastagname));
                    i.putExtra("rechargetype", "FASTag");
                    getActivity().startActivity(i);
                } else if (gridViewString[position].equals("Loan Repayment") || gridViewString[position].equals("\u0ab2\u0acb\u0aa8 \u0a9a\u0ac1\u0a95\u0ab5\u0aa3\u0ac0") || gridViewString[position].equals("\u090b\u0923 \u092d\u0941\u0917\u0924\u093e\u0928") || gridViewString[position].equals("\u0915\u0930\u094d\u091c \u092a\u0930\u0924\u092b\u0947\u0921")) {
                    i = new Intent(getActivity(), SelectOperator.class);
                    i.putExtra("rechargetypelang", getResources().getString(R.string.LoanRepayment));
                    i.putExtra("rechargetype", "Loan");
                    getActivity().startActivity(i);
                } else if (gridViewString[position].equals("Municipal Tax") || gridViewString[position].equals("\u0aae\u0acd\u0aaf\u0ac1\u0aa8\u0abf\u0ab8\u0abf\u0aaa\u0ab2 \u0a9f\u0ac7\u0a95\u0acd\u0ab8") || gridViewString[position].equals("\u0928\u0917\u0930 \u0915\u0930") || gridViewString[position].equals("\u092e\u0928\u092a\u093e \u0915\u0930")) {
                    i = new Intent(getActivity(), SelectOperator.class);
                    i.putExtra("rechargetypelang", getResources().getString(R.string.MunicipalTax));
                    i.putExtra("rechargetype", "Municipal Tax");
                    getActivity().startActivity(i);
                } else if (gridViewString[position].equals("Water") || gridViewString[position].equals("\u0aaa\u0abe\u0aa3\u0ac0") || gridViewString[position].equals("\u092a\u093e\u0928\u0940") || gridViewString[position].equals("\u092a\u093e\u0923\u0940")) {
                    i = new Intent(getActivity(), SelectOperator.class);
                    i.putExtra("rechargetypelang", getResources().getString(R.string.Water));
                    i.putExtra("rechargetype", "Water");
                    getActivity().startActivity(i);
                } else if (gridViewString[position].equals("Cable TV") || gridViewString[position].equals("\u0a95\u0ac7\u0aac\u0ab2 \u0a9f\u0ac0\u0ab5\u0ac0") || gridViewString[position].equals("\u0915\u0947\u092c\u0932 \u091f\u0940\u0935\u0940") || gridViewString[position].equals("\u0915\u0947\u092c\u0932 \u091f\u0940\u0935\u094d\u0939\u0940")) {
                    i = new Intent(getActivity(), SelectOperator.class);
                    i.putExtra("rechargetypelang", getResources().getString(R.string.CableTV));
                    i.putExtra("rechargetype", "Cable TV");
                    getActivity().startActivity(i);
                } else if (gridViewString[position].equals("Credit Card") || gridViewString[position].equals("\u0a95\u0acd\u0ab0\u0ac7\u0aa1\u0ac0\u0a9f \u0a95\u0abe\u0ab0\u0acd\u0aa1") || gridViewString[position].equals("\u0915\u094d\u0930\u0947\u0921\u093f\u091f \u0915\u093e\u0930\u094d\u0921") || gridViewString[position].equals("\u0915\u094d\u0930\u0947\u0921\u0940\u091f \u0915\u093e\u0930\u094d\u0921")) {
                    // Credit card bills open their own screen rather than SelectOperator.
                    getActivity().startActivity(new Intent(getActivity(), ActivityCreditCard.class));
                } else {
                    // Any label without a matching branch shows the "coming soon" resource
                    // message.
                    Toast.makeText(getActivity(), getResources().getString(R.string.commingsoon), Toast.LENGTH_LONG).show();
                }

            }
        });

    }

    /**
     * Chooses the report and admin menu for the user type, pairs it with icons and routes taps to
     * report screens.
     */
    private void search2() {

        // One label list per role: Distributor has 17 entries, Super Distributor and Super Admin
        // 18, Administrator 17 without Comm. Settings, and Retailer, User and API User 10. Other
        // types leave gridViewString2 unset.
        if (SharedPrefs.getString("Usertype", null).equals("Distributor")) {
            gridViewString2 = new String[]{ getResources().getString(R.string.DailyReport), getResources().getString(R.string.CommSettings),
                    getResources().getString(R.string.AddUsers), getResources().getString(R.string.CreditBalance), getResources().getString(R.string.SendReceive), getResources().getString(R.string.TransactionReport), getResources().getString(R.string.RetailerList),
                    getResources().getString(R.string.Commission), getResources().getString(R.string.BankDetails), getResources().getString(R.string.RechargeHistory), getResources().getString(R.string.DownlineTransactions), getResources().getString(R.string.AccountReport), getResources().getString(R.string.OutstandingReport),
                    getResources().getString(R.string.PaymentRequest), getResources().getString(R.string.AutoCreditReport), "Complain List", getResources().getString(R.string.UserPaymentRequest) };
        } else if (SharedPrefs.getString("Usertype", null).equals("Super Distributor")) {
            gridViewString2 = new String[]{ getResources().getString(R.string.DailyReport), getResources().getString(R.string.CommSettings),
                    getResources().getString(R.string.AddUsers), getResources().getString(R.string.CreditBalance), getResources().getString(R.string.SendReceive), getResources().getString(R.string.TransactionReport), getResources().getString(R.string.DistributorList), getResources().getString(R.string.RetailerList),
                    getResources().getString(R.string.Commission), getResources().getString(R.string.BankDetails), getResources().getString(R.string.RechargeHistory), getResources().getString(R.string.DownlineTransactions), getResources().getString(R.string.AccountReport), getResources().getString(R.string.OutstandingReport),
                    getResources().getString(R.string.PaymentRequest), getResources().getString(R.string.AutoCreditReport), "Complain List", getResources().getString(R.string.UserPaymentRequest) };
        } else if (SharedPrefs.getString("Usertype", null).equals("Administrator")) {
            gridViewString2 = new String[]{getResources().getString(R.string.DailyReport), getResources().getString(R.string.AddUsers), getResources().getString(R.string.CreditBalance), getResources().getString(R.string.SendReceive), getResources().getString(R.string.TransactionReport), getResources().getString(R.string.DistributorList), getResources().getString(R.string.RetailerList),
                    getResources().getString(R.string.Commission), getResources().getString(R.string.BankDetails), getResources().getString(R.string.RechargeHistory), getResources().getString(R.string.DownlineTransactions), getResources().getString(R.string.AccountReport), getResources().getString(R.string.OutstandingReport),
                    getResources().getString(R.string.PaymentRequest), getResources().getString(R.string.AutoCreditReport), "Complain List", getResources().getString(R.string.UserPaymentRequest) };
        } else if (SharedPrefs.getString("Usertype", null).equals("Super Admin")) {
            gridViewString2 = new String[]{getResources().getString(R.string.DailyReport), getResources().getString(R.string.CommSettings), getResources().getString(R.string.AddUsers), getResources().getString(R.string.CreditBalance), getResources().getString(R.string.SendReceive), getResources().getString(R.string.TransactionReport), getResources().getString(R.string.DistributorList), getResources().getString(R.string.RetailerList),
                    getResources().getString(R.string.Commission), getResources().getString(R.string.BankDetails), getResources().getString(R.string.RechargeHistory), getResources().getString(R.string.DownlineTransactions), getResources().getString(R.string.AccountReport), getResources().getString(R.string.OutstandingReport),
                    getResources().getString(R.string.PaymentRequest), getResources().getString(R.string.AutoCreditReport), "Complain List", getResources().getString(R.string.UserPaymentRequest) };


        } else if (SharedPrefs.getString("Usertype", null).equals("Retailer") || SharedPrefs.getString("Usertype", null).equals("User") || SharedPrefs.getString("Usertype", null).equals("API User")) {
            gridViewString2 = new String[]{getResources().getString(R.string.DailyReport), getResources().getString(R.string.Commission), getResources().getString(R.string.BankDetails), getResources().getString(R.string.TransactionReport), getResources().getString(R.string.RechargeHistory), getResources().getString(R.string.AccountReport),
                    getResources().getString(R.string.OutstandingReport), getResources().getString(R.string.AutoCreditReport), "Complain List", getResources().getString(R.string.PaymentRequest) };

        }
        // This separate check runs after the chain above; "User2" matches no earlier branch, so
        // only this one sets its seven-entry list.
        if (SharedPrefs.getString("Usertype", null).equals("User2")) {
            gridViewString2 = new String[]{getResources().getString(R.string.DailyReport), getResources().getString(R.string.Commission), getResources().getString(R.string.BankDetails), getResources().getString(R.string.TransactionReport), getResources().getString(R.string.RechargeHistory), getResources().getString(R.string.AccountReport),
                    getResources().getString(R.string.PaymentRequest) };

        }
        // The icon arrays mirror the label arrays above in length and order per role; the adapter
        // pairs them by index, so any change to one list needs the same change here.
        if (SharedPrefs.getString("Usertype", null).equals("Distributor")) {

            gridViewImageId2 = new int[]{R.drawable.ic_daily_report_gif, R.drawable.ic_processing_ld3,
                    R.drawable.ic_add_user_gif, R.drawable.ic_credit_debit_gif, R.drawable.ic_transaction_report_gif, R.drawable.ic_transaction_report_gif, R.drawable.ic_dislist_gif,
                    R.drawable.ic_commisson_gif, R.drawable.ic_bank_gif, R.drawable.ic_recharge_history_gif, R.drawable.ic_downline_gif, R.drawable.ic_account_report_gif, R.drawable.ic_payment_req_gif,
                    R.drawable.ic_account_report_gif, R.drawable.ic_account_report_gif, R.drawable.compain_gif, R.drawable.ic_user_payment_request_gif};

        } else if (SharedPrefs.getString("Usertype", null).equals("Super Distributor")) {

            gridViewImageId2 = new int[]{R.drawable.ic_daily_report_gif, R.drawable.ic_processing_ld3,
                    R.drawable.ic_add_user_gif, R.drawable.ic_credit_debit_gif, R.drawable.ic_transaction_report_gif, R.drawable.ic_transaction_report_gif, R.drawable.ic_dislist_gif, R.drawable.ic_dislist_gif,
                    R.drawable.ic_commisson_gif, R.drawable.ic_bank_gif, R.drawable.ic_recharge_history_gif, R.drawable.ic_downline_gif, R.drawable.ic_account_report_gif, R.drawable.ic_account_report_gif,
                    R.drawable.ic_payment_req_gif, R.drawable.ic_account_report_gif, R.drawable.compain_gif, R.drawable.ic_user_payment_request_gif};

        } else if (SharedPrefs.getString("Usertype", null).equals("Administrator")) {
            gridViewImageId2 = new int[]{R.drawable.ic_daily_report_gif, R.drawable.ic_add_user_gif,
                    R.drawable.ic_credit_debit_gif, R.drawable.ic_transaction_report_gif, R.drawable.ic_transaction_report_gif, R.drawable.ic_dislist_gif, R.drawable.ic_dislist_gif,
                    R.drawable.ic_commisson_gif, R.drawable.ic_bank_gif, R.drawable.ic_recharge_history_gif, R.drawable.ic_downline_gif, R.drawable.ic_account_report_gif, R.drawable.ic_payment_req_gif,
                    R.drawable.ic_account_report_gif, R.drawable.ic_account_report_gif, R.drawable.compain_gif, R.drawable.ic_user_payment_request_gif};

        } else if (SharedPrefs.getString("Usertype", null).equals("Super Admin")) {
            gridViewImageId2 = new int[]{R.drawable.ic_daily_report_gif, R.drawable.ic_processing_ld3,
                    R.drawable.ic_add_user_gif, R.drawable.ic_credit_debit_gif, R.drawable.ic_transaction_report_gif, R.drawable.ic_transaction_report_gif, R.drawable.ic_dislist_gif, R.drawable.ic_dislist_gif,
                    R.drawable.ic_commisson_gif, R.drawable.ic_bank_gif, R.drawable.ic_recharge_history_gif, R.drawable.ic_downline_gif, R.drawable.ic_account_report_gif, R.drawable.ic_account_report_gif,
                    R.drawable.ic_payment_req_gif, R.drawable.ic_account_report_gif, R.drawable.compain_gif, R.drawable.ic_user_payment_request_gif};

        } else if (SharedPrefs.getString("Usertype", null).equals("Retailer") || SharedPrefs.getString("Usertype", null).equals("User") || SharedPrefs.getString("Usertype", null).equals("API User")) {
            gridViewImageId2 = new int[]{R.drawable.ic_daily_report_gif, R.drawable.ic_commisson_gif, R.drawable.ic_bank_gif, R.drawable.ic_transaction_report_gif, R.drawable.ic_recharge_history_gif,
                    R.drawable.ic_account_report_gif, R.drawable.ic_account_report_gif, R.drawable.ic_account_report_gif, R.drawable.compain_gif, R.drawable.ic_payment_req_gif};

        }
        // Seven icons for "User2", in the same order as its seven labels.
        if (SharedPrefs.getString("Usertype", null).equals("User2")) {
            gridViewImageId2 = new int[]{ R.drawable.ic_daily_report_gif, R.drawable.ic_commisson_gif, R.drawable.ic_bank_gif, R.drawable.ic_transaction_report_gif, R.drawable.ic_recharge_history_gif,R.drawable.ic_account_report_gif,R.drawable.ic_payment_req_gif};

        }
        // Both arrays are passed to CustomGridViewActivity2, the same adapter class as the service
        // grid.
        CustomGridViewActivity2 adapterViewAndroid2 = new CustomGridViewActivity2(getActivity(), gridViewString2, gridViewImageId2);
        MyGridView androidGridView2 = rootView.findViewById(R.id.grid_view_image_text2);
        androidGridView2.setAdapter(adapterViewAndroid2);
        // Routes by label text as in search; "Complain List" and the "Send & Receive",
        // "Outstanding Report" and "Auto Credit Report" branches compare English literals only.
        androidGridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i;
                // Several branches name both literal alternatives with identical text; either one
                // matching is enough.
                if (gridViewString2[position].equals("Recharge History") || gridViewString2[position].equals("\u0ab0\u0abf\u0a9a\u0abe\u0ab0\u0acd\u0a9c \u0ab9\u0abf\u0ab8\u0acd\u0a9f\u0ab0\u0ac0") || gridViewString2[position].equals("\u0930\u093f\u091a\u093e\u0930\u094d\u091c \u0939\u093f\u0938\u094d\u091f\u094d\u0930\u0940") || gridViewString2[position].equals("\u0930\u093f\u091a\u093e\u0930\u094d\u091c \u0939\u093f\u0938\u094d\u091f\u094d\u0930\u0940")) {
                    startActivity(new Intent(getActivity(), Rechargehistory.class));
                } else if (gridViewString2[position].equals("Daily Report") || gridViewString2[position].equals("\u0aa6\u0ac8\u0aa8\u0abf\u0a95 \u0ab0\u0abf\u0aaa\u0acb\u0ab0\u0acd\u0a9f") || gridViewString2[position].equals("\u0926\u0948\u0928\u093f\u0915 \u0930\u093f\u092a\u094b\u0930\u094d\u091f") || gridViewString2[position].equals("\u0926\u0948\u0928\u093f\u0915 \u0935\u0943\u0924\u094d\u0924\u093e\u0928\u094d\u0924")) {
                    startActivity(new Intent(getActivity(), Acstmt.class));
                } else if (gridViewString2[position].equals("Create Package") || gridViewString2[position].equals("\u0aaa\u0ac7\u0a95\u0ac7\u0a9c \u0aac\u0aa8\u0abe\u0ab5\u0acb") || gridViewString2[position].equals("\u092a\u0948\u0915\u0947\u091c \u092c\u0928\u093e\u090f\u0901") || gridViewString2[position].equals("\u092a\u0945\u0915\u0947\u091c \u0924\u092f\u093e\u0930 \u0915\u0930\u093e")) {
                    startActivity(new Intent(getActivity(), CreatePackage.class));
                } else if (gridViewString2[position].equals("DMR History") || gridViewString2[position].equals("\u0aa1\u0ac0\u0a8f\u0aae\u0a86\u0ab0 \u0ab9\u0abf\u0ab8\u0acd\u0a9f\u0ab0\u0ac0") || gridViewString2[position].equals("DMR \u0907\u0924\u093f\u0939\u093e\u0938") || gridViewString2[position].equals("\u0921\u0940\u090f\u092e\u0906\u0930 \u0907\u0924\u093f\u0939\u093e\u0938")) {
                    startActivity(new Intent(getActivity(), Dmrhistory.class));
                } else if (gridViewString2[position].equals("Add Users") || gridViewString2[position].equals("\u0ab5\u0aaa\u0ab0\u0abe\u0ab6\u0a95\u0ab0\u0acd\u0aa4\u0abe \u0a89\u0aae\u0ac7\u0ab0\u0acb") || gridViewString2[position].equals("\u0909\u092a\u092f\u094b\u0917\u0915\u0930\u094d\u0924\u093e \u091c\u094b\u0921\u093c\u0947\u0902") || gridViewString2[position].equals("\u0905\u0945\u0921\u094d\u092f\u0941\u0938\u0930")) {
                    startActivity(new Intent(getActivity(), Adduser.class));

                } else if (gridViewString2[position].equals("Credit Balance") || gridViewString2[position].equals("\u0a9c\u0aae\u0abe-\u0a89\u0aa7\u0abe\u0ab0") || gridViewString2[position].equals("\u0915\u094d\u0930\u0947\u0921\u093f\u091f \u0921\u0947\u092c\u093f\u091f") || gridViewString2[position].equals("\u091c\u092e\u093e \u0916\u0930\u094d\u091a")) {
                    startActivity(new Intent(getActivity(), CreditBalance.class));

                } else if (gridViewString2[position].equals("Commission") || gridViewString2[position].equals("\u0a95\u0aae\u0abf\u0ab6\u0aa8") || gridViewString2[position].equals("\u0906\u092f\u094b\u0917") || gridViewString2[position].equals("\u0915\u092e\u093f\u0936\u0928")) {

                    i = new Intent(getActivity(), Comm.class);
                    i.putExtra("rechargetype", "DTH");
                    startActivityForResult(i, 2000);

                } else if (gridViewString2[position].equals("Comm. Settings") || gridViewString2[position].equals("\u0a95\u0aae\u0abf\u0ab6\u0aa8 \u0ab8\u0ac7\u0a9f\u0abf\u0a82\u0a97\u0acd\u0ab8") || gridViewString2[position].equals("\u0915\u092e\u0940\u0936\u0928 \u0938\u0947\u091f\u093f\u0902\u0917\u094d\u0938") || gridViewString2[position].equals("\u0915\u092e\u093f\u0936\u0928 \u0938\u0947\u091f\u093f\u0902\u0917\u094d\u091c")) {
                    // Comm. Settings opens a dialog instead of a screen; the dialog then chooses
                    // between creating a package and setting commission.
                    showCustomDialogCommSetting();
                } else if (gridViewString2[position].equals("Payment Request") || gridViewString2[position].equals("\u0a9a\u0ac1\u0a95\u0ab5\u0aa3\u0ac0\u0aa8\u0ac0 \u0ab5\u0abf\u0aa8\u0a82\u0aa4\u0ac0") || gridViewString2[position].equals("\u092d\u0941\u0917\u0924\u093e\u0928 \u0905\u0928\u0941\u0930\u094b\u0927") || gridViewString2[position].equals("\u092a\u0948\u0938\u0947 \u0935\u093f\u0928\u0902\u0924\u0940")) {
                    i = new Intent(getActivity(), Paymentreq.class);
                    i.putExtra("rechargetype", "DTH");
                    startActivityForResult(i, 2000);
                } else if (gridViewString2[position].equals("Bank Details") || gridViewString2[position].equals("\u0aac\u0ac7\u0a82\u0a95\u0aa8\u0ac0 \u0ab5\u0abf\u0a97\u0aa4") || gridViewString2[position].equals("\u092c\u0948\u0902\u0915 \u0935\u093f\u0935\u0930\u0923") || gridViewString2[position].equals("\u092c\u0901\u0915\u0921\u0947\u091f\u0947\u0932\u094d\u0938")) {
                    i = new Intent(getActivity(), Bankdetails.class);
                    i.putExtra("rechargetype", "DTH");
                    startActivityForResult(i, 2000);
                } else if (gridViewString2[position].equals("Retailer List") || gridViewString2[position].equals("\u0ab0\u0abf\u0a9f\u0ac7\u0ab2\u0ab0 \u0ab2\u0abf\u0ab8\u0acd\u0a9f") || gridViewString2[position].equals("\u0930\u093f\u091f\u0947\u0932\u0930 \u0932\u093f\u0938\u094d\u091f") || gridViewString2[position].equals("\u0935\u093f\u0915\u094d\u0930\u0947\u0924\u093e \u092f\u093e\u0926\u0940")) {
                    i = new Intent(getActivity(), RetailerList.class);
                    startActivityForResult(i, 2000);
                } else if (gridViewString2[position].equals("Distributor List") || gridViewString2[position].equals("\u0aa1\u0abf\u0ab8\u0acd\u0a9f\u0acd\u0ab0\u0abf\u0aac\u0acd\u0aaf\u0ac2\u0a9f\u0ab0 \u0ab2\u0abf\u0ab8\u0acd\u0a9f") || gridViewString2[position].equals("\u0935\u093f\u0924\u0930\u0915 \u0938\u0942\u091a\u0940") || gridViewString2[position].equals("\u0935\u093f\u0924\u0930\u0915 \u092f\u093e\u0926\u0940")) {
                    i = new Intent(getActivity(), DistributorList.class);
                    startActivityForResult(i, 2000);
                } else if (gridViewString2[position].equals("Downline Transactions") || gridViewString2[position].equals("\u0aa1\u0abe\u0a89\u0aa8\u0ab2\u0abe\u0a88\u0aa8 \u0a9f\u0acd\u0ab0\u0abe\u0a82\u0a9d\u0ac7\u0a95\u0acd\u0ab6\u0aa8\u0acd\u0ab8") || gridViewString2[position].equals("\u0921\u093e\u0909\u0928\u0932\u093e\u0907\u0928 \u0932\u0947\u0928-\u0926\u0947\u0928") || gridViewString2[position].equals("\u0921\u093e\u0909\u0928\u0932\u093e\u0908\u0928 \u091f\u094d\u0930\u093e\u0928\u094d\u0938\u0947\u0915\u094d\u0936\u0928")) {
                    i = new Intent(getActivity(), DownlineReport.class);
                    startActivityForResult(i, 2000);
                } else if (gridViewString2[position].equals("Account Report") || gridViewString2[position].equals("\u0a8f\u0a95\u0abe\u0a89\u0aa8\u0acd\u0a9f \u0ab0\u0abf\u0aaa\u0acb\u0ab0\u0acd\u0a9f") || gridViewString2[position].equals("\u0916\u093e\u0924\u093e \u0930\u093f\u092a\u094b\u0930\u094d\u091f") || gridViewString2[position].equals("\u0916\u093e\u0924\u0947 \u0905\u0939\u0935\u093e\u0932")) {
                    i = new Intent(getActivity(), AccountReport.class);
                    startActivityForResult(i, 2000);
                } else if (gridViewString2[position].equals("Add bank details")) {
                    startActivity(new Intent(getActivity(), AddBankDetails.class));
                } else if (gridViewString2[position].equals("Add bank")) {
                    startActivity(new Intent(getActivity(), AddBank.class));
                } else if (gridViewString2[position].equals("Bank list")) {
                    i = new Intent(getActivity(), BankList.class);
                    startActivityForResult(i, 2000);
                } else if (gridViewString2[position].equals("Complain List")) {
                    i = new Intent(getActivity(), ComplainHistory.class);
                    startActivityForResult(i, 2000);
                } else if (gridViewString2[position].equals("Bank details list")) {
                    i = new Intent(getActivity(), BankDetalisList.class);
                    startActivityForResult(i, 2000);
                } else if (gridViewString2[position].equals("User Payment Request") || gridViewString2[position].equals("\u0ab5\u0aaa\u0ab0\u0abe\u0ab6\u0a95\u0ab0\u0acd\u0aa4\u0abe \u0a9a\u0ac2\u0a95\u0ab5\u0aa3\u0ac0\u0aa8\u0ac0 \u0aae\u0abe\u0a82\u0a97") || gridViewString2[position].equals("\u0909\u092a\u092f\u094b\u0917\u0915\u0930\u094d\u0924\u093e \u092d\u0941\u0917\u0924\u093e\u0928") || gridViewString2[position].equals("\u092f\u0942\u091c\u0930 \u092a\u0947\u092e\u0947\u0902\u091f\u092e\u0947\u0902\u091f\u091a\u0940 \u0935\u093f\u0928\u0902\u0924\u0940")) {
                    i = new Intent(getActivity(), UserPaymentRequest.class);
                    startActivityForResult(i, 2000);
                } else if (gridViewString2[position].equals("Auto Credit Report")) {

                    startActivity(new Intent(getActivity(), ActivityAutocreditReport.class));
                } else if (gridViewString2[position].equals("Send & Receive")) {
                    startActivity(new Intent(getActivity(), SendReceive.class));
                } else if (gridViewString2[position].equals("Outstanding Report")) {
                    startActivity(new Intent(getActivity(), ActivityOutstaningReport.class));
                } else {
                    // Fallback for labels with no branch, shown with a fixed English message
                    // rather than the resource used in search.
                    Toast.makeText(getActivity(), "Coming soon", Toast.LENGTH_LONG).show();
                }

            }
        });

    }

    /**
     * Shows a custom dialog with two actions, create package and set commission, plus a close
     * icon; each action starts its screen and dismisses the dialog.
     */
    private void showCustomDialogCommSetting() {
        // The activity's content view is passed as parent only so the inflated layout gets proper
        // layout parameters; attachToRoot is false, so it is not added to it.
        ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);

        //then we will inflate the custom alert dialog xml that we created
        Rect displayRectangle = new Rect();
        Window window = getActivity().getWindow();
        // Fills displayRectangle with the visible window area; the rectangle is not used
        // afterwards.
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        // The views are looked up before show() so their listeners can be attached right after the
        // dialog is created.
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.comm_setting_dialog, viewGroup, false);
        LinearLayout ll_Create_Package = dialogView.findViewById(R.id.ll_Create_Package);
        LinearLayout ll_Set_Commission = dialogView.findViewById(R.id.ll_Set_Commission);
        ImageView dialog_close = dialogView.findViewById(R.id.dialog_close);

        //Now we need an AlertDialog.Builder object
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.NewDialog);

        //setting the view of the builder to our custom view that we already inflated
        builder.setView(dialogView);

        //finally creating the alert dialog and displaying it
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // The close icon only dismisses; no screen is started.
        dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        // The new screen starts first, then the dialog is dismissed so it is gone when the user
        // returns.
        ll_Create_Package.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), ActivityCreateCommPackage.class));
                alertDialog.dismiss();
            }
        });
        // Set Commission opens the admin screen only when the cached user type is exactly
        // "Administrator"; every other type gets the standard screen.
        ll_Set_Commission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SharedPrefs.getString("Usertype", null).equals("Administrator")) {

                    startActivity(new Intent(getActivity(), ActivitySetCommAdmin.class));
                } else {
                    startActivity(new Intent(getActivity(), ActivitySetComm.class));
                }
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Builds the image slider from the XML cached under "images", adds one dot per image, marks
     * the current page and starts auto-advance. Any exception, such as missing or unparsable XML,
     * is printed and the slider is left as it was.
     */
    private void loadslider() {
        try {
            XMLParser parser = new XMLParser();
            // parseResult2 stores the whole login reply under "images", so this reads the last
            // successful reply rather than a separate image list.
            String xml = SharedPrefs.getString("images", null); // XML stored from the last login response
            Document doc = parser.getDomElement(xml); // getting DOM element
            NodeList nl = doc.getElementsByTagName("slider");
            // urls is resized to the number of "slider" elements and each entry holds that
            // element's "sliderimage" text, in document order.
            urls = new String[nl.getLength()];
            slidercount = nl.getLength();
            for (int i = 0; i < nl.getLength(); i++) {
                Element e = (Element) nl.item(i);
                String image = parser.getValue(e, "sliderimage");
                urls[i] = image;
            }
            System.out.println("slidercount: " + slidercount);
            // With no slider elements the pager and dots are hidden instead.
            if (slidercount > 0) {

                viewPager.setVisibility(View.VISIBLE);
                sliderDotspanel.setVisibility(View.VISIBLE);
                // Old dots are removed first so that each refresh does not add a second row of
                // dots.
                if (sliderDotspanel.getChildCount() > 0) {
                    sliderDotspanel.removeAllViews();
                }
                // A new ViewPagerAdapter is set on each load, which resets the pager to the new
                // URL list.
                ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getActivity(), urls);

                viewPager.setAdapter(viewPagerAdapter);

                // One dot per page; with three sliders, dots holds three ImageViews with 8-pixel
                // side margins.
                dotscount = nl.getLength();
                dots = new ImageView[dotscount];

                for (int i = 0; i < dotscount; i++) {

                    dots[i] = new ImageView(getActivity());
                    dots[i].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.non_active_dot));

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    params.setMargins(8, 0, 8, 0);

                    sliderDotspanel.addView(dots[i], params);

                }
                // The first dot starts active because a freshly set adapter shows page 0.
                dots[0].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.active_dot));

                // Earlier listeners are cleared so a listener from a previous load, holding an
                // older dots array, does not run alongside this one.
                viewPager.clearOnPageChangeListeners();
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {

                        // Resets every dot to inactive and then marks only the selected page;
                        // position is always below dotscount because both come from the same list
                        // length.
                        for (int i = 0; i < dotscount; i++) {
                            dots[i].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.non_active_dot));
                        }

                        dots[position].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.active_dot));

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
// Auto start of viewpager
                if (swipeTimer != null) {
                    swipeTimer.cancel();
                }
                swipeTimer = new Timer();
                // First advance after 4000 ms, then every 6000 ms; scheduleAtFixedRate keeps the
                // period fixed from the start time rather than from each run's end.
                swipeTimer.scheduleAtFixedRate(new SliderTimer(), 4000, 6000);
            } else {
                // Hides the slider area so no empty pager is shown when the reply has no images.
                viewPager.setVisibility(View.GONE);
                sliderDotspanel.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /***
     * Sets the height of the GridView from the measured height of its first
     * item and the number of rows.
     */
    public void setGridViewHeightBasedOnChildren(GridView gridView, int columns) {
        // Returns without changing anything when the grid has no adapter.
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        // Height is estimated from the first item only, so all items are assumed to be as tall as
        // item 0.
        int items = listAdapter.getCount();
        int rows = 0;

        // Measuring with 0, 0 (UNSPECIFIED) gives the item's natural height without a parent
        // constraint.
        View listItem = listAdapter.getView(0, null, gridView);
        listItem.measure(0, 0);
        int totalHeight = listItem.getMeasuredHeight();

        float x = 1;
        // items / columns is integer division; with 7 items and 3 columns x is 2, rows is 3 and
        // the height is three item heights. With items at or below columns one item height is
        // used.
        if (items > columns) {
            x = items / columns;
            rows = (int) (x + 1);
            totalHeight *= rows;
        }

        // Applies the height through the existing layout params and sets them back so the grid
        // requests a new layout.
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        gridView.setLayoutParams(params);

    }

    /**
     * Sends the login request with the stored credentials and, on success, redraws news, balances
     * and slider from the values parseResult2 just saved. The toolbar spinner shows while waiting.
     */
    private void refreshData() {
        try {
            // Spinner and refresh icon swap so the user cannot start a second refresh from the
            // icon while one is running.
            refreshProgress.setVisibility(View.VISIBLE);
            imgRefresh.setVisibility(View.GONE);

            // Same request as the bottom sheet's balance check; both credentials are URL-encoded
            // as UTF-8 before being put in the query string.
            String FEED_URL = clsVariables.DomailUrl(getContext()) + "login.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
            new WebService(getActivity(), FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String msg) {

                    // parseResult2 hides the spinner and shows the icon before parsing, so the
                    // toolbar is reset whether or not the reply is a success.
                    if (parseResult2(msg)) {

                        // News color and text are reloaded from preferences, which parseResult2
                        // has just updated; a malformed color string would throw here.
                        tvNews.setTextColor(Color.parseColor(SharedPrefs.getString("color", null)));
                        tvNews.setText(SharedPrefs.getString("news", null));
                        tvNews.setSelected(true);
                        tvDmrWalletBal.setText(SharedPrefs.getString("Balance2", "0"));
                        tvMainWalletBal.setText(SharedPrefs.getString("Balance", "0"));
                        tvOutstanding.setText(SharedPrefs.getString("Balance4", "0"));
                        // The slider is rebuilt only after a successful parse, since it reads the
                        // reply that parseResult2 saved under "images".
                        loadslider();
                    } else {
                        Toast.makeText(getActivity(), "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                    }


                    // Shows the refresh icon again after splashTimeOut (9 seconds) on both
                    // outcomes; parseResult2 has already made it visible, so this only matters if
                    // something hid it meanwhile.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            imgRefresh.setVisibility(View.VISIBLE);
                        }
                    }, splashTimeOut);


                }


                // On a request failure the spinner and icon are reset here, since parseResult2 is
                // not called on this path.
                @Override
                public void onError() {
                    refreshProgress.setVisibility(View.GONE);
                    imgRefresh.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                }
            }).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets up the card list as a horizontal, non-reversed list.
     */
    private void initViews() {
        recyclerView = rootView.findViewById(R.id.card_recycler_view);

        // Set the Layout Manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // setHasFixedSize tells the RecyclerView that item changes do not change its own size, so
        // it can skip some layout passes.
        recyclerView.setHasFixedSize(true);

    }

    /**
     * Reads the stream line by line and joins the lines with no separator, so "a\nb" becomes "ab";
     * the stream is closed after reading.
     */
    String streamToString(InputStream in) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
        String line;
        String result = "";
        // String concatenation in a loop copies the whole result each time, so cost grows with the
        // square of the input length.
        while ((line = bufferedReader.readLine()) != null) {
            result += line;
        }
        // Closing the InputStream after the reader has used it also releases the underlying
        // source.
        if (in != null) {
            in.close();
        }
        return result;
    }

    /**
     * Parses a list of "Recharge" elements into GridItem2 objects appended to mGridData; a reply
     * with none shows a "No record(s) found" toast, and parse errors are printed.
     */
    private void parseResult(String result) {
        try {
            System.out.println(result);
            try {

                // The reply string is turned into bytes with the platform charset and parsed into
                // a DOM document.
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                InputSource is = new InputSource(new ByteArrayInputStream(result.getBytes()));

                Document doc = db.parse(is);
                // normalize() merges adjacent text nodes, so getValue sees each element's text as
                // one first child.
                doc.getDocumentElement().normalize();

                // Each "Recharge" element becomes one item; other elements in the reply are
                // ignored.
                NodeList listOfPersons = doc.getElementsByTagName("Recharge");

                if (listOfPersons.getLength() > 0) {

                    for (int s = 0; s < listOfPersons.getLength(); s++) {

                        Node firstPersonNode = listOfPersons.item(s);
                        // Only element nodes are converted; getElementsByTagName returns elements,
                        // so the check passes for each entry.
                        if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {

                            Element firstPersonElement = (Element) firstPersonNode;
                            GridItem2 item = new GridItem2();

                            // Each field comes from a child tag of the same name; getValue returns
                            // "" for an empty tag but throws if the tag is missing, which ends the
                            // loop through the outer catch.
                            String Logo = getValue("Logo", firstPersonElement);
                            String Service = getValue("Service", firstPersonElement);
                            String Id = getValue("Id", firstPersonElement);
                            String Operator = getValue("Operator", firstPersonElement);
                            String Number = getValue("Number", firstPersonElement);
                            String Cost = getValue("Cost", firstPersonElement);
                            String Amount = getValue("Amount", firstPersonElement);
                            String Status = getValue("Status", firstPersonElement);
                            String User = getValue("User", firstPersonElement);
                            String Date = getValue("Date", firstPersonElement);
                            String OperatorRef = getValue("OperatorRef", firstPersonElement);

                            item.setServicetype(Service);
                            item.setImage(Logo);
                            item.setRechargeid(Id);
                            item.setOpname(Operator);
                            item.setNumber(Number);
                            item.setCost(Cost);
                            item.setAmount(Amount);
                            item.setStatus(Status);
                            item.setRechargedate(Date);
                            item.setOperatorid(OperatorRef);

                            // Items are appended, so repeated calls add to the list rather than
                            // replacing it.
                            mGridData.add(item);
                        }
                    }
                } else {

                    // Shown only when the reply parses but holds no "Recharge" element.
                    Toast.makeText(getActivity(), "No record(s) found", Toast.LENGTH_LONG).show();


                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the login reply, and only when its first "data" element has status "Success" saves
     * balances, profile, limits, gateway flags, news and the whole reply to preferences and
     * returns true. Any other status, no data element, or a parse error returns false.
     */
    private boolean parseResult2(String result) {
        // The toolbar spinner is reset first so it stops on every outcome, including parse
        // failures.
        refreshProgress.setVisibility(View.GONE);
        imgRefresh.setVisibility(View.VISIBLE);
        try {
            System.out.println(result);
            try {

                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                InputSource is = new InputSource(new ByteArrayInputStream(result.getBytes()));

                Document doc = db.parse(is);
                doc.getDocumentElement().normalize();

                // Only the first "data" element is used; further ones are ignored.
                NodeList listOfPersons = doc.getElementsByTagName("data");

                if (listOfPersons.getLength() > 0) {

                    // The first match is cast to Element directly; getElementsByTagName only
                    // returns elements, so the cast holds.
                    Node firstPersonNode = listOfPersons.item(0);
                    Element firstPersonElement = (Element) firstPersonNode;

                    // status and message are read before the check; a missing tag throws and makes
                    // the method return false through the catch.
                    String strstatus = getValue("status", firstPersonElement);
                    String strmsg = getValue("message", firstPersonElement);
                    // The comparison is case-sensitive, so only "Success" exactly is accepted.
                    if (strstatus.equals("Success")) {
                        String strbalance = getValue("balance", firstPersonElement);
                        String strbalance2 = getValue("balance2", firstPersonElement);
                        String strbalance3 = getValue("balance3", firstPersonElement);
                        String strbalance4 = getValue("balance4", firstPersonElement);
                        String strusertype = getValue("usertype", firstPersonElement);
                        String email = getValue("email", firstPersonElement);
                        String strname = getValue("name", firstPersonElement);
                        String fail = getValue("f", firstPersonElement);
                        String success = getValue("s", firstPersonElement);
                        String pending = getValue("p", firstPersonElement);
                        String refund = getValue("r", firstPersonElement);
                        String color = getValue("color", firstPersonElement);
                        String news = getValue("news", firstPersonElement);
                        String EnableGateway = getValue("EnableGateway", firstPersonElement);
                        String MinRet = getValue("MinRet", firstPersonElement);
                        String MaxRet = getValue("MaxRet", firstPersonElement);
                        String MinDist = getValue("MinDist", firstPersonElement);
                        String MinSd = getValue("MinSd", firstPersonElement);
                        String MaxDist = getValue("MaxDist", firstPersonElement);
                        String MaxSd = getValue("MaxSd", firstPersonElement);
                        String MinAPIUser = getValue("MinAPIUser", firstPersonElement);
                        String MaxAPIUser = getValue("MaxAPIUser", firstPersonElement);
                        String MinUser = getValue("MinUser", firstPersonElement);
                        String MaxUser = getValue("MaxUser", firstPersonElement);
                        String whatsapp = getValue("whatsapp", firstPersonElement);
                        String EnableGateway2 = getValue("EnableGateway2", firstPersonElement);
                        String EnableGateway3 = getValue("EnableGateway3", firstPersonElement);
                        String amobile = getValue("amobile", firstPersonElement);
                        String aaddress = getValue("aaddress", firstPersonElement);
                        String aemail = getValue("aemail", firstPersonElement);


                        // All values go into one editor and are written together, so other screens
                        // read either the old set or the full new set.
                        SharedPreferences.Editor editor = SharedPrefs.edit();
                        editor.putString("fail", fail);
                        editor.putString("success", success);
                        editor.putString("pending", pending);
                        editor.putString("refund", refund);
                        editor.putString("color", color);
                        editor.putString("news", news);
                        // The entire reply text is stored under "images" so loadslider can later
                        // read the "slider" elements from it.
                        editor.putString("images", result);
                        editor.putString("EnableGateway", EnableGateway);
                        editor.putString("MinRet", MinRet);
                        editor.putString("MaxRet", MaxRet);
                        editor.putString("MinDist", MinDist);
                        editor.putString("MaxDist", MaxDist);
                        editor.putString("MinSd", MinSd);
                        editor.putString("MaxSd", MaxSd);
                        editor.putString("MinAPIUser", MinAPIUser);
                        editor.putString("MaxAPIUser", MaxAPIUser);
                        editor.putString("MinUser", MinUser);
                        editor.putString("MaxUser", MaxUser);
                        editor.putString("whatsapp", whatsapp);
                        editor.putString("EnableGateway2", EnableGateway2);
                        editor.putString("EnableGateway3", EnableGateway3);
                        editor.putString("amobile", amobile);
                        editor.putString("aaddress", aaddress);
                        editor.putString("aemail", aemail);


                        editor.putString("Balance", strbalance);
                        editor.putString("Balance2", strbalance2);
                        editor.putString("Balance3", strbalance3);
                        editor.putString("Balance4", strbalance4);
                        editor.putString("Name", strname);
                        editor.putString("Email", email);
                        editor.putString("Usertype", strusertype);
                        // commit() writes synchronously, so the callers that read balances back
                        // from SharedPrefs right after this see the new values.
                        editor.commit();
                        // The title bar is refreshed from the just-saved name and user type.
                        tvHomeTitle.setText(getResources().getString(R.string.Welcome));

                        tvHomeTitle2.setText(SharedPrefs.getString("Name", null) + " - " + SharedPrefs.getString("Usertype", null));
                        tvHomeTitle2.setSelected(true);
                        // true is returned only on this path, after preferences have been written.
                        return true;


                    }


                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for a non-success status, an empty reply, or any exception during parsing.
        return false;
    }

    /**
     * Returns the text of the first descendant element named tag; for <balance>150</balance> it
     * returns "150", and for <balance/> it returns "".
     */
    private static String getValue(String tag, Element element) {
        // item(0) is null when the tag is absent, so calling getChildNodes on it throws a
        // NullPointerException that the callers' catch blocks absorb.
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        String Tagval = "";
        // An element with no children has no first node, which is the case that yields the empty
        // string.
        if (node != null) {
            Tagval = nodes.item(0).getNodeValue();
        }
        return Tagval;
    }

    /**
     * Timer task that moves the slider forward one page and wraps to the first page after the
     * last.
     */
    private class SliderTimer extends TimerTask {
        @Override
        public void run() {
            // The task runs on the Timer's background thread, so it checks the fragment is visible
            // and then switches to the UI thread before touching the pager.
            if (isVisible()) {
                // ViewPager may only be changed on the UI thread, hence runOnUiThread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With three images, pages go 0, 1, 2, then back to 0, since the advance
                        // stops once the current item reaches urls.length - 1.
                        if (viewPager.getCurrentItem() < urls.length - 1) {
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                        } else {
                            viewPager.setCurrentItem(0);

                        }
                    }
                });
            }
        }
    }

}
