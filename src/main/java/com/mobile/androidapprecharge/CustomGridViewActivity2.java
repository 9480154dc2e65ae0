/*
 * Turns two parallel arrays, labels and image resource ids, into grid cells. getCount and getItem
 * follow the label array, and getView fills each cell's text and image from the same index. The
 * image array must therefore be at least as long as the label array, or getView throws for the
 * later cells.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class CustomGridViewActivity2 extends BaseAdapter {
    private final Context mContext;
    private final String[] gridViewString;
    private final int[] gridViewImageId;

    public CustomGridViewActivity2(Context context, String[] gridViewString, int[] gridViewImageId) {
        mContext = context;
        this.gridViewString = gridViewString;
        this.gridViewImageId = gridViewImageId;
    }

    @Override
    public int getCount() {
        return gridViewString.length;
    }

    @Override
    public Object getItem(int i) {
        return gridViewString[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        // Reuses a recycled cell when the grid passes one in, and inflates gridview_layout only
        // when there is none.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gridview_layout, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.android_gridview_text)).setText(gridViewString[i]);
        ((ImageView) convertView.findViewById(R.id.android_gridview_image)).setImageResource(gridViewImageId[i]);
        return convertView;
    }
}
