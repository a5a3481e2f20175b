/*
 * Shows a hidden-by-default panel of word chips built from a WordGroup, and reports the text of a
 * tapped chip to an OnWordClickListener. resetView rebuilds the content container. It inflates one
 * titled group layout per sub-group and fills its FlowLayout with one TextView per word. show,
 * dissMiss and isShow toggle the inner panel's visibility, with a slide-in animation only when
 * showing.
 */
package cn.zenrorel.medical.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.widget.FlowLayout;
import cn.zenrorel.medical.R;
import cn.zenrorel.medical.model.WordGroup;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class WordsPanelView extends FrameLayout {
    View mWordPanel;
    ViewGroup groupWrap;

    /**
     * May be null; taps are then only recorded by the analytics helper.
     */
    OnWordClickListener wordClick;

    public void setWordClick(OnWordClickListener wordClick) {
        this.wordClick = wordClick;
    }

    public WordsPanelView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_words_panel_view, this, true);
        mWordPanel = findViewById(R.id.word_panel);
        mWordPanel.setVisibility(GONE);

        // Filled only by resetView, so the panel shows no groups until that is called.
        groupWrap = (ViewGroup) findViewById(R.id.group_wrap);
    }

    public WordsPanelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_words_panel_view, this, true);
        mWordPanel = findViewById(R.id.word_panel);
        mWordPanel.setVisibility(GONE);

        groupWrap = (ViewGroup) findViewById(R.id.group_wrap);
    }

    public WordsPanelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_words_panel_view, this, true);
        mWordPanel = findViewById(R.id.word_panel);
        mWordPanel.setVisibility(GONE);

        groupWrap = (ViewGroup) findViewById(R.id.group_wrap);
    }

    /**
     * Clears the container first, so repeated calls replace the chips instead of appending.
     * wordGroup, its subGroups and each words list must be non-null. For example, two sub-groups
     * holding 3 and 5 words produce 2 group layouts and 8 chips.
     */
    public void resetView(WordGroup wordGroup) {
        groupWrap.removeAllViews();
        for (int i = 0; i < wordGroup.subGroups.size(); i++) {
            WordGroup.SubGroup subGroup = wordGroup.subGroups.get(i);
            // Inflated without attaching, so its own layout params are replaced by the
            // MATCH_PARENT width params when it is added at the end of the loop.
            View layout = LayoutInflater.from(getContext()).inflate(R.layout.layout_words_group, groupWrap, false);
            TextView title = (TextView) layout.findViewById(R.id.title);
            // Concatenating with "" means a null title is shown as the text "null" instead of
            // throwing.
            title.setText(subGroup.title + "");

            FlowLayout flowLayout = (FlowLayout) layout.findViewById(R.id.flow_layout);

            for (int k = 0; k < subGroup.words.size(); k++) {
                WordGroup.Word word = subGroup.words.get(k);

                TextView textView = new TextView(getContext());
                // WRAP_CONTENT lets each chip size to its text; the padding is 20dp horizontally
                // and 10dp vertically, converted to pixels for the current screen.
                LinearLayout.LayoutParams linearLayout1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                textView.setPadding(DimenUtils.dip2px(getContext(), 20), DimenUtils.dip2px(getContext(), 10),
                        DimenUtils.dip2px(getContext(), 20), DimenUtils.dip2px(getContext(), 10));
                textView.setTextSize(14f);
                textView.setGravity(Gravity.LEFT);
                textView.setBackgroundResource(R.drawable.bg_write_2);
                textView.setTextColor(getContext().getResources().getColor(R.color.color_a4a5a9));
                // The tag keeps the Word model on the chip, but the click reports the displayed
                // text rather than the tag.
                textView.setTag(word);
                textView.setText(word.text);
                flowLayout.addView(textView, linearLayout1);
                textView.setOnClickListener((v) -> {
                    if (wordClick != null) {
                        wordClick.onClick(textView.getText().toString());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }


            LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            groupWrap.addView(layout, linearLayout);
        }
    }


    public void show() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_up);
        mWordPanel.setVisibility(VISIBLE);
        mWordPanel.startAnimation(animation);
    }

    public void dissMiss() {
        // Hides immediately, without the animation used by show.
        mWordPanel.setVisibility(GONE);
    }

    public boolean isShow() {
        return mWordPanel.getVisibility() == VISIBLE;
    }

    public interface OnWordClickListener {
        void onClick(String word);
    }
}
