package cn.zenrorel.service.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

/**
 * View helpers.
 */
public class ViewUtils {

    /**
     * Makes each tab exactly as wide as its title with 10 dp on either side, so the indicator
     * line is as wide as the text. Runs after the next layout, when the tabs exist.
     */
    public static void reflexTabLayout(final TabLayout tabLayout) {
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
                int dp10 = Utils.dip2px(tabLayout.getContext(), 10);
                for (int i = 0; i < strip.getChildCount(); i++) {
                    ViewGroup tabView = (ViewGroup) strip.getChildAt(i);
                    TextView title = null;
                    for (int j = 0; j < tabView.getChildCount() && title == null; j++) {
                        View child = tabView.getChildAt(j);
                        if (child instanceof TextView) {
                            title = (TextView) child;
                        }
                    }
                    if (title == null) {
                        continue;
                    }
                    int width = title.getWidth();
                    if (width == 0) {
                        title.measure(0, 0);
                        width = title.getMeasuredWidth();
                    }
                    tabView.setPadding(0, 0, 0, 0);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                    params.width = width;
                    params.leftMargin = dp10;
                    params.rightMargin = dp10;
                    tabView.setLayoutParams(params);
                    tabView.invalidate();
                }
            }
        });
    }
}
