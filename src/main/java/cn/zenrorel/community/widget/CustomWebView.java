package cn.zenrorel.community.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The web view of the community pages (post and training details): the service one, under the name
 * their layouts use.
 */
public class CustomWebView extends cn.zenrorel.service.widget.CustomWebView {

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
