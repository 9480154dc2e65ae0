package com.mobile.androidapprecharge;

import android.content.Context;

// the profile sheet's grid: the same cells as the home grids
public class CustomGridViewActivity3 extends CustomGridViewActivity2 {

    /**
     * Adds nothing: both arrays go straight to the parent adapter.
     */
    public CustomGridViewActivity3(Context context, String[] gridViewString, int[] gridViewImageId) {
        super(context, gridViewString, gridViewImageId);
    }
}
