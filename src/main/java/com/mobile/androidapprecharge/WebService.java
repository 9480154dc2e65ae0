/*
 * Runs one HTTP request off the main thread and hands the result to an OnTaskDoneListener on the
 * main thread. The part of the URL before "?" is the endpoint, and any query is posted as a form
 * body. The whole response is read as UTF-8 text. Any exception becomes a null result, which
 * onPostExecute reports through onError.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WebService extends AsyncTask<Void, Void, String> {
    private final String url;
    private final OnTaskDoneListener onTaskDoneListener;

    public WebService(Context context, String url, OnTaskDoneListener onTaskDoneListener) {
        this.url = url;
        this.onTaskDoneListener = onTaskDoneListener;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            // the query, with the user's password, goes as a form body, out of the URL that logs keep
            String[] target = url.split("\\?", 2);
            HttpURLConnection connection = (HttpURLConnection) new URL(target[0]).openConnection();
            // A URL without "?" stays a plain GET, because output is never enabled for it.
            if (target.length > 1) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(target[1].getBytes("UTF-8"));
                }
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream; the > 0 test also stops on a read that
                // returns zero bytes.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (result == null) {
            onTaskDoneListener.onError();
        } else {
            onTaskDoneListener.onTaskDone(result);
        }
    }
}
