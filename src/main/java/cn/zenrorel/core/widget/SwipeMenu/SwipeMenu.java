package cn.zenrorel.core.widget.SwipeMenu;

import android.content.Context;

/**
 * The menu that a SwipeMenuCreator fills; it knows the context its items are built in.
 */
public class SwipeMenu {
    private final Context mContext;

    public SwipeMenu(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
