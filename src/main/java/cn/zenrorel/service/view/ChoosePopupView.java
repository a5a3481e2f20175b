package cn.zenrorel.service.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.zenrorel.service.R;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.util.Session;

import java.util.List;

/**
 * Overlay that drops down the offices of the signed-in account to pick one for the screen below
 * (reports, revisits, attendance). Picking does not change the session's current office; the
 * pick is only reported to the listener and marked in the list. Starts hidden; tapping the
 * dimmed background closes it.
 */
public class ChoosePopupView extends FrameLayout {
    private View background;
    private View layoutPop;
    private ViewGroup _offices;
    /**
     * True from show() until the exit animation ends.
     */
    private boolean isShow = false;
    private long _selectedId;
    private ChangeOfficeListener _listener;

    public ChoosePopupView(Context context) {
        super(context);
        init();
    }

    public ChoosePopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChoosePopupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.choose_layout_popup, this);
        background = findViewById(R.id.background);
        layoutPop = findViewById(R.id.layout_pop);
        _offices = findViewById(R.id.clinics);
        background.setOnClickListener(v -> dismiss());
        background.setVisibility(INVISIBLE);
        layoutPop.setVisibility(INVISIBLE);
    }

    public void setOnOfficeChanageListener(ChangeOfficeListener listener) {
        _listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Office current = Session.getInstance(getContext()).getCurrentOffice();
        _selectedId = current != null ? current.getId() : 0;
        updateItems();
    }

    public boolean isShow() {
        return isShow;
    }

    public void show() {
        isShow = true;
        updateItems();
        background.setVisibility(VISIBLE);
        layoutPop.setVisibility(VISIBLE);
        layoutPop.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_down));
    }

    public void dismiss() {
        if (!isShow) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_up);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isShow = false;
                background.setVisibility(INVISIBLE);
                layoutPop.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        layoutPop.startAnimation(animation);
    }

    /**
     * One row per office of the session, the picked one in the highlight colour.
     */
    void updateItems() {
        _offices.removeAllViews();
        List<Office> offices = Session.getInstance(getContext()).getOffices();
        if (offices == null) {
            return;
        }
        for (final Office office : offices) {
            View item = LayoutInflater.from(getContext()).inflate(R.layout.item_pull, _offices, false);
            TextView label = item.findViewById(R.id.lable);
            label.setText(office.getAbbreviation());
            label.setTextColor(getResources().getColor(office.getId() == _selectedId ? R.color.main_blue : R.color.main_text_color));
            item.setOnClickListener(v -> {
                _selectedId = office.getId();
                updateItems();
                if (_listener != null) {
                    _listener.officeChanage(office);
                }
                dismiss();
            });
            _offices.addView(item);
        }
    }

    public interface ChangeOfficeListener {
        void officeChanage(Office office);
    }
}
