/*
 * Lets a fragment claim a back press: returning true tells the host activity to skip its default
 * back behaviour.
 */
package cn.zenrorel.service.app;

import android.app.Activity;

public interface OnBackPressListener {
    boolean onBackPressed(Activity host);
}
