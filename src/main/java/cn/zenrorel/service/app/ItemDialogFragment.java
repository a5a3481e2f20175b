/*
 * Shows a full-screen dialog with a title and one tappable row per string, and reports a tap to a
 * listener as that row's zero-based index. Callers use the four-argument show, which stores the
 * title and items in the arguments Bundle only the first time. That call then delegates to the
 * two-argument show, which resets the dialog flags and adds the fragment with a commit that
 * tolerates state loss. onCreateDialog reads those arguments back to build the rows, so the
 * fragment must have arguments before its dialog is created.
 */
package cn.zenrorel.service.app;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.zenrorel.service.R;
import cn.zenrorel.service.util.Utils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 显示列表类型的输入框
 */

public class ItemDialogFragment extends DialogFragmentX {
    /**
     * Argument keys shared by show and onCreateDialog: the title is a String and the items an
     * ArrayList of String stored as a Serializable.
     */
    public static final String ARG_TITLE = "title";
    public static final String ARG_ITEMS = "items";

    public void show(FragmentManager manager, String tag, String title, ArrayList<String> items) {
        // Arguments are set only once, so a later call with a different title or list keeps the
        // values from the first call.
        if(getArguments() == null) {
            Bundle bundle = new Bundle();
            bundle.putString(ARG_TITLE, title);
            bundle.putSerializable(ARG_ITEMS, items);
            setArguments(bundle);
        }

        show(manager, tag);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Reset DialogFragment's private dismissed/shown flags via reflection
        // so the dialog can be shown again after it has been dismissed.
        try {
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.setBoolean(this, false);
            Field shown = DialogFragment.class.getDeclaredField("mShownByMe");
            shown.setAccessible(true);
            shown.setBoolean(this, true);
        } catch(Exception e) {
            e.printStackTrace();
        }
        // commitAllowingStateLoss lets show run even after the host has saved its state, but then
        // the add is not kept if that state is restored.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        String title = bundle.getString(ARG_TITLE);
        // Read back with getStringArrayList although it was stored with putSerializable, which
        // works because the stored value is an ArrayList of String. The list must not be null,
        // since the loop below iterates it directly.
        ArrayList<String> items = bundle.getStringArrayList(ARG_ITEMS);

        // Running row counter, copied into itemPosition for each row, so the first item reports 0
        // and the third reports 2.
        int index = 0;

        View parentView = LayoutInflater.from(getContext()).inflate(R.layout.item_dialog, null);

        Dialog dialog = new Dialog(getContext(), R.style.full_dialog);
        dialog.setContentView(parentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        TextView titleTv = parentView.findViewById(R.id.title);
        titleTv.setText(title);
        LinearLayout itemsTv = parentView.findViewById(R.id.items);
        ItemDialogFragment host = this;
        for(final String item: items){
            final TextView itemTv = new TextView(getContext());
            itemTv.setTextColor(getResources().getColor(R.color.main_text_color));
            itemTv.setText(item);
            itemTv.setTextSize(18);
            itemTv.setGravity(Gravity.CENTER_VERTICAL);

            // Each row fills the width and is 50 dp tall, converted to pixels for the current
            // screen density.
            itemsTv.addView(itemTv, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    Utils.dip2px(getContext(), 50)
            ));


            final int itemPosition = index;
            // A tap does not dismiss the dialog here; the listener gets the fragment and the index
            // and decides what to do, and the click is then passed to analytics tracking.
            itemTv.setOnClickListener(v -> {
                if(host._onDismissListener != null) {
                    host._onDismissListener.onDismiss(host, itemPosition);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            index++;
        }
        return dialog;
    }

    public interface OnDismissListener {
        void onDismiss(ItemDialogFragment host, int value);
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this._onDismissListener = listener;
    }

    /**
     * Package-visible and null until setOnDismissListener is called; while it is null, a tap only
     * records the analytics click.
     */
    OnDismissListener _onDismissListener;
}
