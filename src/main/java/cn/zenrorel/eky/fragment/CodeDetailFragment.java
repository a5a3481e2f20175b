/*
 * Shows a block of text passed in the arguments as a padded page under an action bar with a back
 * button and a fixed title. buildPickIntent stores the text under ARG_TEXT and asks
 * ContainerActivity for the launching intent; initView reads it back and uses an empty string when
 * it is missing. onViewCreated makes the action bar visible once the view exists.
 */
package cn.zenrorel.eky.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.util.Utils;

public class CodeDetailFragment extends FragmentX{

    public static final String ARG_TEXT = "_text";

    public static Intent buildPickIntent(Context context,String content) {
        Bundle args = new Bundle();

        args.putString(ARG_TEXT, content);
        return ContainerActivity.buildIntent(context, CodeDetailFragment.class, args, "");
    }

    /**
     * Back arrow for the action bar's left slot; tapping it runs onActionBarLeftClick, which
     * finishes the hosting activity.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.setText("详情");
        // The same fixed text also becomes the activity title.
        getActivity().setTitle(textView.getText());
        textView.setSingleLine();
        // Fake bold draws a bold look through the paint without needing a bold typeface.
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }



    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView textView = new TextView(getContext());
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        textView.setTextSize(14);
        // Equal 12 dp padding on all four sides, converted to pixels.
        textView.setPadding(DimenUtils.dip2px(getContext(),12),DimenUtils.dip2px(getContext(),12),DimenUtils.dip2px(getContext(),12),DimenUtils.dip2px(getContext(),12));
        // Text comes from the ARG_TEXT argument that buildPickIntent set, or an empty string if it
        // is absent.
        textView.setText(Utils.getArgumentString(this,ARG_TEXT,""));
        return textView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
    }
}
