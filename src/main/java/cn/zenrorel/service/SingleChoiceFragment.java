/*
 * Shows a list of text choices inside a floating container activity and hands the tapped row back
 * to the caller as the activity result. The static builders put the labels, optional serializable
 * payloads, a color, a tag, a title and an operation label into a Bundle, and
 * FloatingContainerActivity.buildIntent wraps it in an Intent. onCreate reads those arguments
 * back, and onViewCreated picks the titled or untitled style before attaching the adapter. In the
 * untitled style a cancel row is appended, and tapping it finishes with no result set. Any other
 * row returns RESULT_OK with its index, its matching payload and the tag, while the title row's
 * operation text returns index -1.
 */
package cn.zenrorel.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.service.app.FloatingContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.util.Utils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/base/SingleChoiceFragment")
public class SingleChoiceFragment extends FragmentX {


    /**
     * 返回被点击item下标，-1表示点击了操作按钮
     */
    public static final String RESULT_EXTRA_INDEX = "index";

    /**
     * 返回对象
     */
    public static final String RESULT_EXTRA_DATA = "data";

    /**
     * Argument keys shared by the builders and by onCreate and the argument helpers; ARG_TAG is
     * also reused as the result extra key when a row is tapped.
     */
    static final String ARG_ITEMS = "items";
    static final String ARG_DATAS = "datas";
    static final String ARG_COLOR = "color";
    static final String ARG_TAG = "tag";
    static final String ARG_TITLE = "title";
    static final String ARG_OPR = "opr";

    /**
     * The list is cast to ArrayList, so callers must pass an ArrayList instance or the cast throws
     * ClassCastException.
     */
    public static Intent buildIntent(Context context, List<String> list) {
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_ITEMS, (ArrayList<String>) list);
        return FloatingContainerActivity.buildIntent(context, SingleChoiceFragment.class, args, "");
    }

    public static Intent buildIntentWithTitle(Context context, List<String> list, String title) {
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_ITEMS, (ArrayList<String>) list);
        args.putString(ARG_TITLE, title);
        return FloatingContainerActivity.buildIntent(context, SingleChoiceFragment.class, args, "");
    }

    /**
     * The opr text fills the operation view in the title row, and only when the title is
     * non-empty; tapping it returns index -1.
     */
    public static Intent buildIntentWithTitle(Context context, List<String> list, String title, String opr) {
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_ITEMS, (ArrayList<String>) list);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_OPR, opr);
        return FloatingContainerActivity.buildIntent(context, SingleChoiceFragment.class, args, "");
    }

    /**
     * Passes color 0, which the full builder treats as "no color" and so leaves out of the
     * arguments.
     */
    public static Intent buildIntent(Context context, ArrayList<String> list, ArrayList<? extends Serializable> datas) {
        return buildIntent(context, list, datas, 0);
    }

    /**
     * 带tag表示标识，点击item时随结果返回
     */
    public static Intent buildIntent(Context context, List<String> list, int tag) {
        // The tag is not shown anywhere; it is read back in onClick and echoed in the result under
        // the ARG_TAG key, defaulting to 0.
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_ITEMS, (ArrayList<String>) list);
        args.putInt(ARG_TAG, tag);
        return FloatingContainerActivity.buildIntent(context, SingleChoiceFragment.class, args, "");
    }

    /**
     * @param color   item颜色
     */
    public static Intent buildIntent(Context context, ArrayList<String> list, ArrayList<? extends Serializable> datas, int color) {
        // Payloads must pair one-to-one with labels because onClick indexes _datas by the row
        // position; for example, 3 labels with 2 payloads throws here rather than failing later on
        // a tap.
        if (datas != null && list.size() != datas.size()) {
            throw new IllegalArgumentException();
        }

        Bundle args = new Bundle();
        args.putStringArrayList(ARG_ITEMS, list);

        if (datas != null) {
            args.putSerializable(ARG_DATAS, datas);
        }

        // The color is used as a color resource id in bind, and 0 there selects the default text
        // color, so it is stored only when non-zero.
        if (color != 0) {
            args.putInt(ARG_COLOR, color);
        }

        return FloatingContainerActivity.buildIntent(context, SingleChoiceFragment.class, args, "");
    }


    /**
     * _items may be replaced in onViewCreated by a copy that carries an extra cancel row; the
     * adapter and click handler always read the current value.
     */
    ArrayList<String> _items;
    ArrayList<? extends Serializable> _datas;
    int _itemColor;
    String _title;
    RecyclerView _list;
    View _noItem;
    TextView _tvTilte;
    TextView _tvOpr;
    View _titleWrap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        _items = args.getStringArrayList(ARG_ITEMS);
        // Null when no payloads were passed, which makes onClick leave out RESULT_EXTRA_DATA.
        _datas = (ArrayList<? extends Serializable>) args.getSerializable(ARG_DATAS);
        // getInt yields 0 when the key is absent, which bind treats as the default color.
        _itemColor = args.getInt(ARG_COLOR);
        _title = args.getString(ARG_TITLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_single_choice, container, false);
    }

    @Override
    protected void updateStarBar() {
        SystemBarTintManager tintManager = new SystemBarTintManager(getActivity());
        // enable status bar tint
        tintManager.setStatusBarTintEnabled(true);
        // enable navigation bar tint
        tintManager.setNavigationBarTintEnabled(true);

        // set a custom tint color for all system bars
        tintManager.setTintColor(getResources().getColor(R.color.color_alpha_40));
    }

    /**
     * List heights in dp for the titled style: the bounds work out to 174 dp and 418 dp.
     */
    public static final int minHeight = 245 - 71;
    public static final int maxHeight = 445 - 27;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        _tvTilte = (TextView) view.findViewById(R.id.tv_title);
        _tvOpr = (TextView) view.findViewById(R.id.tv_opr);
        _titleWrap = view.findViewById(R.id.title_wrap);
        _list = (RecyclerView) view.findViewById(R.id.list);
        _list.setVisibility(View.GONE);

        if (hasTitle()) {
            setSytleTitle();
        } else {
            setSytleNoTitle();

            // The list is copied from the arguments instead of appended to directly, so the cancel
            // row never lands in the stored argument list, and a recreated view does not gain a
            // second cancel row.
            _items = new ArrayList<>(getArguments().getStringArrayList(ARG_ITEMS));
            _items.add("取消");
        }
        _list.setVisibility(View.VISIBLE);
        _list.setLayoutManager(new LinearLayoutManager(getContext()));
        _list.setAdapter(new Adapter());
        _list.setHasFixedSize(true);
        // The operation button returns only index -1, with no tag or payload, and is visible only
        // in the titled style.
        _tvOpr.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra(RESULT_EXTRA_INDEX, -1);

            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * A null or empty title selects the untitled style with its appended cancel row.
     */
    boolean hasTitle() {
        return !TextUtils.isEmpty(_title);
    }

    /**
     * Height rule: more than 9 items gives 418 dp, fewer than 4 gives 174 dp, and 4 to 9 items
     * keep the height set in the layout.
     */
    void setSytleTitle() {
        _tvTilte.setText(_title);
        _tvOpr.setText(Utils.getArgumentString(this, ARG_OPR, ""));
        _titleWrap.setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams layoutParams = _list.getLayoutParams();
        if (_items.size() > 9) {
            layoutParams.height = DimenUtils.dip2px(context, maxHeight);
        } else if (_items.size() < 4) {
            layoutParams.height = DimenUtils.dip2px(context, minHeight);
        }
        _list.setLayoutParams(layoutParams);
    }

    void setSytleNoTitle() {
        _titleWrap.setVisibility(View.GONE);
    }

    /**
     * getItemCount reads _items each time, so in the untitled style the appended cancel row is
     * counted.
     */
    class Adapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            return _items.size();
        }
    }

    /**
     * bind stores the position so onClick knows which row, payload and cancel case it handles.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        int _position;

        public ViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.single_choice_item, parent, false));
            itemView.setOnClickListener(this);
        }

        void bind(int position) {
            _position = position;
            final TextView text = (TextView) itemView.findViewById(R.id.text);
            final View line_top = itemView.findViewById(R.id.line_top);
            final View line = itemView.findViewById(R.id.line);

            // The titled style draws a divider under each row. The untitled style draws one above
            // each row: a 0.5 dp line, except a 10 dp band before the last row. For example, 3
            // labels plus cancel give rows 0 to 3, and row 3 gets the band.
            if (hasTitle()) {
                line_top.setVisibility(View.GONE);
                line.setVisibility(View.VISIBLE);
            } else {
                line_top.setVisibility(View.VISIBLE);
                line.setVisibility(View.GONE);

                if (_position == (_items.size() - 1)) {
                    line_top.setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
                    line_top.getLayoutParams().height = DimenUtils.dip2px(getActivity(), 10);
                } else {
                    line_top.setBackgroundColor(getResources().getColor(R.color.color_e));
                    line_top.getLayoutParams().height = DimenUtils.dip2px(getActivity(), 0.5f);
                }
            }
            // _itemColor is resolved as a color resource id.
            if (_itemColor != 0) {
                text.setTextColor(getResources().getColor(_itemColor));
            } else {
                text.setTextColor(getResources().getColor(R.color.color_21));
            }
            text.setText(_items.get(_position));
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // The last row means cancel only when there is no title; with a title it is an
            // ordinary item and falls through. Cancel finishes without setResult, so the caller
            // receives the activity's default result.
            if (_position == (_items.size() - 1)) {
                //无标题窗口，是点击了取消按钮
                if (!hasTitle()) {
                    onEvent("order_cancel");
                    getActivity().finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
            }

            Intent intent = new Intent();
            intent.putExtra(RESULT_EXTRA_INDEX, _position);

            if (_datas != null) {
                intent.putExtra(RESULT_EXTRA_DATA, _datas.get(_position));
            }

            // The tag comes from the arguments, defaulting to 0 when the builder did not set one.
            intent.putExtra(ARG_TAG, Utils.getArgumentInt(SingleChoiceFragment.this, ARG_TAG, 0));

            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
