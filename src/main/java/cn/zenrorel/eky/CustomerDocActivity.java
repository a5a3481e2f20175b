/*
 * Builds Intents that open this ContainerActivity, naming the fragment class to show, its optional
 * arguments and a title given either as a string resource or as text.
 */
package cn.zenrorel.eky;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import cn.zenrorel.service.app.ContainerActivity;

public class CustomerDocActivity extends ContainerActivity {


    public static Intent buildIntent(Context context, Class<? extends Fragment> clazz, Bundle args, int titleRes) {
        Intent intent = new Intent(context.getApplicationContext(), CustomerDocActivity.class);
        intent.putExtra("fragmentClassName", clazz.getName());
        if (args != null) {
            intent.putExtra("fragmentArgs", args);
        }
        // A titleRes of 0 or less adds no title extra; the string overload relies on this by
        // passing 0 and then adding only non-empty text.
        if (titleRes > 0) {
            intent.putExtra("title", titleRes);
        }
        return intent;
    }

    public static Intent buildIntent(Context context, Class<? extends Fragment> clazz, Bundle args, String titleString) {
        Intent intent = buildIntent(context, clazz, args, 0);
        if (!TextUtils.isEmpty(titleString)) {
            intent.putExtra("titleString", titleString);
        }
        return intent;
    }
}
