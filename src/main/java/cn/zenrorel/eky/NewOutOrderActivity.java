/*
 * Hosts a fragment as a ContainerActivity and builds its launch Intents from a fragment class,
 * optional arguments and a title resource or string. A new Intent delivered while running goes to
 * the base class first and then to the fragment in R.id.container, if that fragment implements
 * OnFragmentNewIntent.
 */
package cn.zenrorel.eky;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import cn.zenrorel.eky.app.OnFragmentNewIntent;
import cn.zenrorel.service.app.ContainerActivity;

public class NewOutOrderActivity extends ContainerActivity {

    public static Intent buildIntent(Context context, Class<? extends Fragment> clazz, Bundle args, int titleRes) {
        Intent intent = new Intent(context.getApplicationContext(), NewOutOrderActivity.class);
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
        // Calling with 0 leaves out the title resource; the text title is added only when
        // non-empty.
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
