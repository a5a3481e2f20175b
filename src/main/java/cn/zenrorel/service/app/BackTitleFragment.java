/*
 * Fragment base whose left bar view is a back arrow that finishes the whole host activity, and
 * whose center is a bold title taken from getTitle that is also set as the activity title.
 */
package cn.zenrorel.service.app;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class BackTitleFragment<T> extends FragmentX {

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(this.context);
        imageView.setImageResource(cn.zenrorel.core.R.drawable.ic_back_blue);
        return imageView;
    }

    @Override
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.setText(getTitle());
        // Keeps the activity title the same as the bar title.
        getActivity().setTitle(textView.getText());
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16.0f);
        textView.setTextColor(getResources().getColor(cn.zenrorel.core.R.color.main_text_color));
        return textView;
    }

    protected abstract String getTitle();
}
