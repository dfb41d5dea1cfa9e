/*
 * Gives a support-library TabLayout equal-width tabs with chosen left and right margins, reaching
 * its private tab container through reflection.
 */
package com.prinedor.util;

import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

public class TabLayoutUtils {
    public static void setIndicatorMargin(final TabLayout tabLayout, final int leftMargin, final int rightMargin) {
        // Deferred with post so the change runs on the UI thread after work already queued, giving
        // tabs added earlier the chance to exist in the container.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                setMargin(tabLayout,leftMargin,rightMargin);
            }
        });
    }

    private static void setMargin(TabLayout tabLayout, int leftMargin, int rightMargin) {
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            // 通过反射取得TabLayout内部的标签容器
            tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
            LinearLayout ll_tab = (LinearLayout) tabStrip.get(tabLayout);
            // Converts dp with the system-wide metrics, so 10 dp at density 3 becomes 30 px; the
            // cast truncates any fraction.
            int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftMargin, Resources.getSystem().getDisplayMetrics());
            int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightMargin, Resources.getSystem().getDisplayMetrics());
            for (int i = 0; i < ll_tab.getChildCount(); i++) {
                View child = ll_tab.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                // Width 0 with weight 1 gives each tab an equal share of the strip; padding is
                // cleared so only the margins set the gaps.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT,1);
                params.leftMargin = left;
                params.rightMargin = right;
                child.setLayoutParams(params);
                child.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
