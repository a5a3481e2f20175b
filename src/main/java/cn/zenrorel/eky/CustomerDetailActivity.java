package cn.zenrorel.eky;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import cn.zenrorel.service.app.ContainerActivity;

/**
 * desc: customer detail activity, a {@link ContainerActivity} hosting the given fragment
 */
public class CustomerDetailActivity extends ContainerActivity {

    /**
     * create intent
     *
     * @param context        any {@link Context} should work
     * @param fragmentClass  target {@link Fragment} {@link Class} instance
     * @param fragmentArgs   target {@link Fragment}'s arguments
     * @param title_resource action bar title resource id
     * @return the create {@link Intent}
     */
    public static Intent buildIntent(Context context,
                                     Class<? extends Fragment> fragmentClass,
                                     Bundle fragmentArgs,
                                     int title_resource) {
        // Only the package of the context is needed to target the activity, so the application
        // context works for any caller.
        Intent intent = new Intent(context.getApplicationContext(), CustomerDetailActivity.class);
        intent.putExtra("fragmentClassName", fragmentClass.getName());
        if (fragmentArgs != null) {
            intent.putExtra("fragmentArgs", fragmentArgs);
        }
        // Zero or negative ids are not stored, so the intent then carries no "title" extra.
        if (title_resource > 0) {
            intent.putExtra("title", title_resource);
        }
        return intent;
    }

    /**
     * create intent
     *
     * @param context        any {@link Context} should work
     * @param fragmentClass  target {@link Fragment} {@link Class} instance
     * @param fragmentArgs   target {@link Fragment}'s arguments
     * @param title_resource action bar title string
     * @return the create {@link Intent}
     */
    public static Intent buildIntent(Context context,
                                     Class<? extends Fragment> fragmentClass,
                                     Bundle fragmentArgs,
                                     String title_resource) {
        // Passes 0 so no resource title is stored. A non-empty string goes into the separate
        // "titleString" extra, and a null or empty string adds nothing.
        Intent intent = buildIntent(context, fragmentClass, fragmentArgs, 0);
        if (!TextUtils.isEmpty(title_resource)) {
            intent.putExtra("titleString", title_resource);
        }
        return intent;
    }
}
