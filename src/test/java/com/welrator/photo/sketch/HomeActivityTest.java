package com.welrator.photo.sketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void startShowsTemplatesToolbarBannerAndFirstLaunchHint() throws Exception {
        HomeActivity home = TestSupport.launch();
        LinearLayout list = home.findViewById(R.id.list_root);
        assertEquals(31, list.getChildCount());
        View row = list.getChildAt(2);
        assertEquals("3", ((TextView) row.findViewWithTag("index")).getText().toString());
        assertEquals(home.getResources().getStringArray(R.array.ame)[2],
                ((TextView) row.findViewWithTag("typename")).getText().toString());
        assertNotNull(((ImageView) row.findViewWithTag("typeimage")).getDrawable());
        assertEquals(View.GONE, row.findViewWithTag("lock").getVisibility());
        int stars = Integer.parseInt(home.getResources().getStringArray(R.array.fl)[2]);
        assertEquals(View.VISIBLE, row.findViewWithTag("star" + stars).getVisibility());
        assertEquals(View.GONE, row.findViewWithTag("star" + (stars + 1)).getVisibility());
        assertNotNull(home.findViewById(R.id.b));
        assertTrue(((LinearLayout) home.findViewById(R.id.adView)).getChildAt(0) instanceof AdView);
        assertNotNull(home.findViewById(R.id.home_page_root).findViewWithTag("1000"));
        assertTrue(home.getSharedPreferences("data", 0).getBoolean("hasLauched", false));

        HomeActivity again = TestSupport.launch();
        assertNull(again.findViewById(R.id.home_page_root).findViewWithTag("1000"));
    }
}
