package cn.zenrorel.eky.app;

import android.app.Activity;

/**
 * 对当前页面相应Back键按下返回是否拦截
 */
public interface OnBackPressListener {
    /**
     *
     * @return 是否拦截
     */
    boolean onBackPressed(Activity activity);
}
