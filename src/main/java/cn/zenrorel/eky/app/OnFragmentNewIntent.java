/*
 * Declares one callback through which an implementer receives an Intent.
 */
package cn.zenrorel.eky.app;

import android.content.Intent;

public interface OnFragmentNewIntent {
    void onNewIntent(Intent intent);
}
