/*
 * Shows a titled two-column grid of checkable strings inside a floating container activity and
 * returns the chosen indices as the activity result. build packs the items, the initially checked
 * index set and the title into arguments. onViewCreated reads them, keeping a restored _checked
 * after recreation, and installs a wrap-content grid and an adapter. Each row's checkbox adds or
 * removes its position in the shared _checked set. Confirm hands that set back with RESULT_OK,
 * while cancel finishes without setting a result here.
 */
package cn.zenrorel.eky.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.FloatingContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.util.Utils;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import icepick.Icepick;
import icepick.State;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MultiSelectionFragment extends FragmentX {

    public static final String RESULT_EXTRA_SELECTED = "selected";

    static final String ARG_ITEMS = "items";
    static final String ARG_CHECKED = "checked";
    static final String ARG_TITLE = "title";

    @Bind(R.id.title)
    TextView _title;

    @Bind(R.id.list)
    RecyclerView _list;

    /**
     * Option labels taken from the arguments in onViewCreated; the adapter's item count and row
     * texts both come from this list.
     */
    ArrayList<String> _items;

    @State
    HashSet<Integer> _checked;

    /**
     * items must really be an ArrayList because it is cast before going into the Bundle; the title
     * is stored as an argument and also passed to the container activity.
     */
    public static Intent build(Context context, List<String> items, HashSet<Integer> checked, String title) {
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_ITEMS, (ArrayList<String>) items);
        args.putSerializable(ARG_CHECKED, checked);
        args.putString(ARG_TITLE, title);

        return FloatingContainerActivity.buildIntent(context, MultiSelectionFragment.class, args, title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restoring here, before onViewCreated runs, lets the check there skip the arguments
        // whenever a saved _checked exists.
        Icepick.restoreInstanceState(this, savedInstanceState);

        return inflater.inflate(R.layout.fragment_multi_selection, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        Bundle args = getArguments();
        _items = args.getStringArrayList(ARG_ITEMS);
        // Only a fresh start reads the initial selection from the arguments; after recreation the
        // set restored by Icepick is kept, so toggles made before recreation are not lost.
        if (savedInstanceState == null) {
            _checked = (HashSet<Integer>) args.getSerializable(ARG_CHECKED);
        }

        // A two-span GridLayoutManager that sizes the list to its content whenever the measure
        // spec is not EXACTLY.
        _list.setLayoutManager(new GridLayoutManager(getContext(), 2){
            private int[] mMeasuredDimension = new int[2];
            @Override
            public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
                final int widthMode = View.MeasureSpec.getMode(widthSpec);
                final int heightMode = View.MeasureSpec.getMode(heightSpec);
                final int widthSize = View.MeasureSpec.getSize(widthSpec);
                final int heightSize = View.MeasureSpec.getSize(heightSpec);
                int width = 0;
                int height = 0;
                for (int i = 0; i < getItemCount(); i++) {
                    // The axis the list grows along is measured UNSPECIFIED, so children report
                    // their natural size, while the other axis uses the parent's spec.
                    measureScrapChild(recycler, i, getOrientation() == HORIZONTAL
                                    ? View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED) : widthSpec,
                            getOrientation() == HORIZONTAL
                                    ? heightSpec : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            mMeasuredDimension);

                    if (getOrientation() == HORIZONTAL) {
                        if (i % getSpanCount() == 0) {
                            width = width + mMeasuredDimension[0];
                        }
                        if (i == 0) {
                            height = mMeasuredDimension[1];
                        }
                    } else {
                        // In the vertical case only the first item of each row adds its height.
                        // With 5 items and 2 spans, rows start at 0, 2 and 4, so height is the sum
                        // of those three items' heights, and width is that of item 0.
                        if (i % getSpanCount() == 0) {
                            height = height + mMeasuredDimension[1];
                        }
                        if (i == 0) {
                            width = mMeasuredDimension[0];
                        }
                    }
                }

                // Wrap the content unless the size is fixed exactly
                int finalWidth = getPaddingLeft() + getPaddingRight() + width;
                int finalHeight = getPaddingTop() + getPaddingBottom() + height;

                // An EXACTLY spec wins. For AT_MOST or UNSPECIFIED the summed content plus padding
                // is used, with no clamp to the spec size.
                setMeasuredDimension(widthMode == View.MeasureSpec.EXACTLY ? widthSize : finalWidth,
                        heightMode == View.MeasureSpec.EXACTLY ? heightSize : finalHeight);
            }

            private void measureScrapChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                                           int heightSpec, int[] measuredDimension) {
                // Takes the view for a position from the recycler and measures it against the
                // given specs minus padding. It records the size, including margins, into
                // measuredDimension and then recycles the view. A null view leaves the previous
                // values in the array.
                View view = recycler.getViewForPosition(position);
                if (view != null) {
                    RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();

                    int childWidthSpec = ViewGroup.getChildMeasureSpec(
                            widthSpec, getPaddingLeft() + getPaddingRight(), p.width);
                    int childHeightSpec = ViewGroup.getChildMeasureSpec(
                            heightSpec, getPaddingTop() + getPaddingBottom(), p.height);
                    view.measure(childWidthSpec, childHeightSpec);

                    measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                    measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                    recycler.recycleView(view);
                }
            }
        });
        _list.setAdapter(new TheAdapter());
        _list.setHasFixedSize(true);

        _title.setText(Utils.getArgumentString(this, ARG_TITLE, ""));
    }

    @Override
    protected void updateStarBar(){
        //状态栏透明和间距处理
        SystemBarTintManager tintManager = new SystemBarTintManager(getActivity());
        // Turns on tinting for both the status bar and the navigation bar and gives both the same
        // divider color.
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setTintColor(getResources().getColor(R.color.appt_view_divider_color_vertical));
    }

    @OnClick(R.id.confirm)
    void onConfirmClicked() {
        Intent data = new Intent();
        data.putExtra(RESULT_EXTRA_SELECTED, _checked);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    @OnClick(R.id.cancel)
    void onCancelClicked() {
        getActivity().finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    /**
     * Adapter over _items in which every row uses the same ViewHolder type and binding is
     * delegated to ViewHolder.onBind.
     */
    class TheAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((ViewHolder) holder).onBind(position);
        }

        @Override
        public int getItemCount() {
            return _items.size();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private int _position;

        @Bind(R.id.checkbox)
        CheckBox _checkbox;

        @Bind(R.id.left_line)
        View _leftLine;

        public ViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.multi_select_item, parent, false));
            ButterKnife.bind(this, itemView);
        }

        @OnCheckedChanged(R.id.checkbox)
        public void onCheckedChanged(boolean isChecked) {
            // Adding a position already present, or removing one that is absent, leaves the set
            // unchanged, so repeated events are harmless.
            if (isChecked) {
                _checked.add(_position);
            } else {
                _checked.remove(_position);
            }
            // Checked rows show white text on blue and unchecked rows show blue text on white;
            // onBind applies the same rule.
            if (_checkbox.isChecked()){
                _checkbox.setBackgroundColor(getResources().getColor(R.color.main_blue));
                _checkbox.setTextColor(getResources().getColor(R.color.main_white));
            }else {
                _checkbox.setBackgroundColor(getResources().getColor(R.color.main_white));
                _checkbox.setTextColor(getResources().getColor(R.color.main_blue));
            }
        }

        public void onBind(int position) {
            // _position must be set before setChecked below, because setChecked can fire
            // onCheckedChanged, which writes _position into _checked.
            _position = position;

            // Even positions are the left column of the two-span grid and hide the divider; odd
            // positions are the right column and show it.
            if(position % 2 == 0){
                _leftLine.setVisibility(View.GONE);
            }else {
                _leftLine.setVisibility(View.VISIBLE);
            }
            String item = _items.get(position);
            _checkbox.setText(item);
            // Rows are recycled, so the check state is applied again from _checked on every bind
            // instead of being carried over from the previous item.
            _checkbox.setChecked(_checked.contains(position));
            if (_checkbox.isChecked()){
                _checkbox.setBackgroundColor(getResources().getColor(R.color.main_blue));
                _checkbox.setTextColor(getResources().getColor(R.color.main_white));
            }else {
                _checkbox.setBackgroundColor(getResources().getColor(R.color.main_white));
                _checkbox.setTextColor(getResources().getColor(R.color.main_blue));
            }
        }
    }
}
