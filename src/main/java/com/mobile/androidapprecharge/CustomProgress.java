/*
 * Keeps one lazily created shared instance that owns at most one progress dialog at a time.
 * showProgress dismisses any dialog already showing before it opens a new one, and hideProgress
 * dismisses the dialog and forgets it, so calling it twice does nothing the second time.
 */
package com.mobile.androidapprecharge;

import android.app.ProgressDialog;
import android.content.Context;

public class CustomProgress {
    private static CustomProgress customProgress;
    private ProgressDialog progressDialog;

    public static CustomProgress getInstance() {
        if (customProgress == null) {
            customProgress = new CustomProgress();
        }
        return customProgress;
    }

    public void showProgress(Context context, String title, boolean cancelable) {
        hideProgress();
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(title);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
