/*
 * Shows the terms and privacy text with two of its phrases turned into links, and records the
 * user's choice in MyPrefsUrl under "Agree". Tapping agree while the checkbox is ticked requests
 * the contacts and notification permissions; the permission callback then stores "Agree", sets
 * RESULT_OK and closes. Tapping disagree stores "Disagree" and also closes with RESULT_OK, so the
 * result code is the same for both and only the stored value tells them apart.
 */
package com.mobile.androidapprecharge;

import static android.Manifest.permission.POST_NOTIFICATIONS;
import static android.Manifest.permission.READ_CONTACTS;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

public class ActivityPermission2 extends AppCompatActivity {

    private static final int PERMISSION_REQUEST_CODE = 200;
    TextView tvData;
    ProgressBar mProgressBar;
    /**
     * Both spans open ActivityTermAndPrivacy with no extras, so the terms link and the privacy
     * link lead to the same screen.
     */
    ClickableSpan terms = new ClickableSpan() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(ActivityPermission2.this,ActivityTermAndPrivacy.class);
            startActivity(intent);
        }
    };
    ClickableSpan privacy = new ClickableSpan() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(ActivityPermission2.this,ActivityTermAndPrivacy.class);
            startActivity(intent);
        }
    };
    SharedPreferences SharedPrefsUrl;
    ConstraintLayout nextBtn;
    CheckBox tnc;
    /**
     * Applies clickableSpan[i] to the first occurrence of clickableValue[i] in wholeValue. Both
     * arrays must have the same length and every phrase must appear in the text, because indexOf
     * returns -1 for a missing phrase and setSpan throws on a negative start. For example, a
     * phrase of 18 characters found at index 40 is spanned from 40 to 58.
     */
    public void setClickableString(String wholeValue, TextView textview, String[] clickableValue, ClickableSpan[] clickableSpan){

        SpannableString spannableString = new SpannableString(wholeValue);
        for (int i=0; i< clickableValue.length; i++){
            ClickableSpan clickable = clickableSpan[i];
            String clickableValues = clickableValue[i];
            int strtindex = wholeValue.indexOf(clickableValues);
            int endindex = strtindex + clickableValues.length();
            spannableString.setSpan(clickable, strtindex, endindex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        textview.setHighlightColor(Color.TRANSPARENT);
        // LinkMovementMethod is what routes taps to the spans; the transparent highlight hides the
        // tap flash.
        textview.setMovementMethod(LinkMovementMethod.getInstance());
        textview.setText(spannableString, TextView.BufferType.SPANNABLE);

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission2);
        SharedPrefsUrl = getSharedPreferences("MyPrefsUrl", MODE_PRIVATE);
        // The agree listener reads tnc only when tapped, so tnc can be assigned after findViews as
        // long as that happens in onCreate.
        findViews();
        TextView tvtandc = findViewById(R.id.tvtandc);

        tnc = findViewById(R.id.tnc);
        setClickableString(getString(R.string.terms_and_policy),tvtandc,new String[]{"Terms and condition","Privacy Commitment"},new ClickableSpan[]{terms,privacy});
        tvData = findViewById(R.id.tvData);
        mProgressBar = findViewById(R.id.progressBar);

    }

    private void findViews() {
        final TextView tv_agree = findViewById(R.id.tv_agree);
        tv_agree.setOnClickListener(view -> {

            if (tnc.isChecked()){
                requestPermission();
            }else {
                Toast.makeText(ActivityPermission2.this, "Please accept the terms and conditions and privacy policy", Toast.LENGTH_SHORT).show();
            }

        });
        final TextView tv_disagree = findViewById(R.id.tv_disagree);
        tv_disagree.setOnClickListener(view -> {
            setResult(RESULT_OK);
            SharedPreferences.Editor editor1 = SharedPrefsUrl.edit();
            editor1.putString("Agree", "Disagree");
            // commit writes synchronously, so the choice is saved before finish returns control to
            // the caller.
            editor1.commit();
            finish();

        });
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(ActivityPermission2.this,
                new String[]{READ_CONTACTS,POST_NOTIFICATIONS},
                PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // A response with a different request code or an empty grantResults stores nothing and
        // leaves this screen open; grantResults[0] refers only to READ_CONTACTS.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0) {
            // the agreement is stored whether or not the permission was granted
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            }
            setResult(RESULT_OK);
            SharedPreferences.Editor editor1 = SharedPrefsUrl.edit();
            editor1.putString("Agree", "Agree");
            editor1.commit();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
