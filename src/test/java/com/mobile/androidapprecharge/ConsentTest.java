/*
 * Drives the consent screen, ActivityPermission2, through three cases. Ticking the box and
 * agreeing requests the contacts and notification permissions, stores "Agree" in "MyPrefsUrl" and
 * finishes with RESULT_OK. Agreeing without the tick only shows a toast. Disagreeing stores
 * "Disagree" and finishes. agree() reads the stored value back.
 */
package com.mobile.androidapprecharge;

import static android.Manifest.permission.POST_NOTIFICATIONS;
import static android.Manifest.permission.READ_CONTACTS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class ConsentTest extends AppTestBase {

    private static String agree() {
        return context().getSharedPreferences("MyPrefsUrl", Context.MODE_PRIVATE).getString("Agree", null);
    }

    @Test
    public void agreeingWithTheBoxTickedAsksThePermissionsAndStoresAgree() {
        ActivityPermission2 screen = Robolectric.buildActivity(ActivityPermission2.class).setup().get();
        TextView links = screen.findViewById(R.id.tvtandc);
        Spanned text = (Spanned) links.getText();
        List<String> linked = new ArrayList<>();
        // Clicks each link span in turn and checks that it opens the terms screen, collecting the
        // linked words so their order can be checked after the loop.
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            linked.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
            span.onClick(links);
            assertEquals(ActivityTermAndPrivacy.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(Arrays.asList("Terms and condition", "Privacy Commitment"), linked);

        ((CheckBox) screen.findViewById(R.id.tnc)).setChecked(true);
        screen.findViewById(R.id.tv_agree).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(new String[]{READ_CONTACTS, POST_NOTIFICATIONS}, request.requestedPermissions);
        // Sends back a denied contacts result and a granted notification result. "Agree" is still
        // expected, so one denial does not block consent.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals("Agree", agree());
        assertTrue(screen.isFinishing());
        // RESULT_OK is what Login's onActivityResult receives, although Login decides by the
        // stored value.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void agreeWithoutTheBoxTickedOnlyToasts() {
        ActivityPermission2 screen = Robolectric.buildActivity(ActivityPermission2.class).setup().get();
        screen.findViewById(R.id.tv_agree).performClick();
        assertEquals("Please accept the terms and conditions and privacy policy", ShadowToast.getTextOfLatestToast());
        // A null request shows the click stopped at the checkbox and asked for no permissions.
        assertEquals(null, shadowOf(screen).getLastRequestedPermission());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void disagreeStoresDisagreeAndFinishes() {
        ActivityPermission2 screen = Robolectric.buildActivity(ActivityPermission2.class).setup().get();
        screen.findViewById(R.id.tv_disagree).performClick();
        // Setup stored "Agree" before this test, so reading "Disagree" shows the screen overwrote
        // it.
        assertEquals("Disagree", agree());
        assertTrue(screen.isFinishing());
    }
}
