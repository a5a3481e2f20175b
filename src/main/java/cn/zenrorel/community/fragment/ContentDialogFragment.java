/*
 * Shows a dialog whose text comes from the ARG_DESC argument and which closes only through its
 * cancel view. onCreate sets a title-less style, and onCreateView clears the window background and
 * inflates the layout. onViewCreated then turns off cancelling, wires the cancel click to dismiss
 * and track it, and fills in the text.
 */
package cn.zenrorel.community.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.zenrorel.community.R;
import cn.zenrorel.service.app.DialogFragmentX;
import cn.zenrorel.service.util.Utils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ContentDialogFragment extends DialogFragmentX {

    public static final String ARG_DESC= "ARG_DESC";

    TextView des;
    View cancel;

    public interface ShareClick {
        void share();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Replaces the window's default background with a fully transparent color, so only the
        // inflated layout draws.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));


        return inflater.inflate(R.layout.dialog_content_layout, container, false);
    }

    @Override
    public void onViewCreated(final View v, @Nullable Bundle savedInstanceState) {
        // With cancelling off, back presses and outside touches leave the dialog open, so the
        // cancel view's click is the way to close it.
        setCancelable(false);
        des = v.findViewById(R.id.desc);
        cancel = v.findViewById(R.id.cancel);

        cancel.setOnClickListener(v1 -> {
            this.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v1);
        });

        // Passes an empty string as the default for a missing ARG_DESC argument.
        String content = Utils.getArgumentString(this,ARG_DESC,"");
        des.setText(content);
    }

    public interface OnDismissListener {
        void onDismiss(ContentDialogFragment dialog, boolean share);
    }

}
