/*
 * Builds one ImageView per page that stretches to fill it, then starts a new thread that downloads
 * and decodes that page's URL. The bitmap is posted back to the main thread, because views may
 * only be changed there. Each page object is the view itself, so isViewFromObject is an identity
 * check and destroyItem removes that same view.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.io.InputStream;
import java.net.URL;

// the home slider: one image per URL, loaded from the URL
public class ViewPagerAdapter extends PagerAdapter {
    private final Context context;
    private final String[] urls;

    public ViewPagerAdapter(Context context, String[] urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        final String url = urls[position];
        new Thread(new Runnable() {
            public void run() {
                // A failed download leaves the page blank. So does data that cannot be decoded,
                // because decodeStream then returns null.
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).start();
        // The view is added before its image arrives, so the pager shows an empty page until the
        // posted runnable runs.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
