/*
 * Signs a user in. onCreate sends the user to the consent screen unless prefs "MyPrefsUrl" already
 * hold "Agree", and closes Login if they come back without agreeing. The login button calls
 * login.aspx through WebService with the encoded credentials while a blocking progress dialog
 * shows. When the answer's data element reports "Success", the credentials, the whole answer and
 * the KEYS values are saved in "MyPrefs" and the home opens; any other status shows the server's
 * message as a toast.
 */
package com.mobile.androidapprecharge;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.net.URLEncoder;

import org.w3c.dom.Element;

public class Login extends AppCompatActivity {
    /**
     * Request code that links the consent screen's result back to onActivityResult.
     */
    private static final int PERMISSION_SCREEN = 100;
    // prefs key, then the login answer's tag: what HomeFragment.parseResult2 stores and HomeFragment reads
    private static final String[] KEYS = {"fail", "f", "success", "s", "pending", "p", "refund", "r",
            "color", "color", "news", "news", "EnableGateway", "EnableGateway", "EnableGateway2", "EnableGateway2",
            "EnableGateway3", "EnableGateway3", "MinRet", "MinRet", "MaxRet", "MaxRet", "MinDist", "MinDist",
            "MaxDist", "MaxDist", "MinSd", "MinSd", "MaxSd", "MaxSd", "MinAPIUser", "MinAPIUser",
            "MaxAPIUser", "MaxAPIUser", "MinUser", "MinUser", "MaxUser", "MaxUser", "whatsapp", "whatsapp",
            "amobile", "amobile", "aaddress", "aaddress", "aemail", "aemail", "Balance", "balance",
            "Balance2", "balance2", "Balance3", "balance3", "Balance4", "balance4", "Name", "name",
            "Email", "email", "Usertype", "usertype"};
    EditText etUsername, etPassword;
    CustomProgress customProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        customProgress = CustomProgress.getInstance();
        etUsername = findViewById(R.id.etUsername);
        etPassword = findViewById(R.id.etPassword);
        findViewById(R.id.bttnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
        // Any stored value other than "Agree", including no value at all, opens the consent
        // screen.
        if (!agreed()) {
            startActivityForResult(new Intent(this, ActivityPermission2.class), PERMISSION_SCREEN);
        }
    }

    private boolean agreed() {
        return "Agree".equals(getSharedPreferences("MyPrefsUrl", MODE_PRIVATE).getString("Agree", null));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored, and only the stored Agree value decides whether Login stays
        // open.
        if (requestCode == PERMISSION_SCREEN && !agreed()) {
            finish();
        }
    }

    private void login() {
        final String username = etUsername.getText().toString();
        final String password = etPassword.getText().toString();
        try {
            // Both values are URL-encoded, so a password such as "a&b" goes out as "a%26b" and
            // cannot split the query.
            String url = clsVariables.DomailUrl(getApplicationContext()) + "login.aspx?UserName=" + URLEncoder.encode(username, "UTF-8")
                    + "&Password=" + URLEncoder.encode(password, "UTF-8");
            // The dialog cannot be cancelled, so no second login can start while one is pending;
            // each callback hides it.
            customProgress.showProgress(this, getString(R.string.app_name), false);
            new WebService(this, url, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    customProgress.hideProgress();
                    signIn(responseData, username, password);
                }

                @Override
                public void onError() {
                    customProgress.hideProgress();
                    Toast.makeText(Login.this, "Error!", Toast.LENGTH_SHORT).show();
                }
            }).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void signIn(String result, String username, String password) {
        try {
            XMLParser parser = new XMLParser();
            // Takes the first data element. If the answer has none, the lookups below throw, and
            // the catch shows the exception message as a toast.
            Element data = (Element) parser.getDomElement(result).getElementsByTagName("data").item(0);
            // getValue returns "" when the status is missing, and that also counts as a failure.
            if (!parser.getValue(data, "status").equals("Success")) {
                Toast.makeText(this, parser.getValue(data, "message"), Toast.LENGTH_LONG).show();
                return;
            }
            SharedPreferences.Editor editor = getSharedPreferences("MyPrefs", MODE_PRIVATE).edit();
            editor.putString("Username", username);
            editor.putString("Password", password);
            // The raw answer text is kept whole under "images".
            editor.putString("images", result);
            // KEYS holds pairs, so the loop steps by 2. For example, i = 0 stores the answer's "f"
            // tag under "fail", and i = 46 stores "balance" under "Balance". A tag missing from
            // the answer is stored as "".
            for (int i = 0; i < KEYS.length; i += 2) {
                editor.putString(KEYS[i], parser.getValue(data, KEYS[i + 1]));
            }
            editor.commit();
            startActivity(new Intent(this, MainActivity.class));
            // Finishing takes Login off the back stack, so pressing Back on the home does not
            // return to the sign-in form.
            finish();
        } catch (Exception ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
