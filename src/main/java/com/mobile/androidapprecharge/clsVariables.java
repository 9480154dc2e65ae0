package com.mobile.androidapprecharge;

import android.content.Context;

public class clsVariables {

    // the server's base URL, ending in "/": prefs "MyPrefsUrl" may override the string resource
    public static String DomailUrl(Context context) {
        // The tests point the app at their local server by writing this key.
        return context.getSharedPreferences("MyPrefsUrl", Context.MODE_PRIVATE)
                .getString("DomailUrl", context.getString(R.string.DomailUrl));
    }
}
