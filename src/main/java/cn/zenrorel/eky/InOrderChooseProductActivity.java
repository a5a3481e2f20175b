/*
 * Hosts a fragment in a ContainerActivity and builds the Intents that launch it with the fragment
 * class name, optional arguments and a title resource or text. When a new Intent arrives while the
 * activity is running, it is passed on to the fragment in R.id.container if that fragment
 * implements OnFragmentNewIntent.
 */
package cn.zenrorel.eky;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import cn.zenrorel.eky.app.OnFragmentNewIntent;
import cn.zenrorel.service.app.ContainerActivity;

public class InOrderChooseProductActivity extends ContainerActivity {

    public static Intent buildIntent(Context context, Class<? extends Fragment> clazz, Bundle args, int titleRes) {
        Intent intent = new Intent(context.getApplicationContext(), InOrderChooseProductActivity.class);
        intent.putExtra("fragmentClassName", clazz.getName());
        if (args != null) {
            intent.putExtra("fragmentArgs", args);
        }
        if (titleRes > 0) {
            intent.putExtra("title", titleRes);
        }
        return intent;
    }

    public static Intent buildIntent(Context context, Class<? extends Fragment> clazz, Bundle args, String titleString) {
        // Passing 0 skips the resource title, so only titleString is set, and only when non-empty.
        Intent intent = buildIntent(context, clazz, args, 0);
        if (!TextUtils.isEmpty(titleString)) {
            intent.putExtra("titleString", titleString);
        }
        return intent;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof OnFragmentNewIntent) {
            ((OnFragmentNewIntent) fragment).onNewIntent(intent);
        }
    }
}
