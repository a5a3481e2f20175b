/*
 * Shows a search field above a column of patient-source labels, and swaps a child list fragment
 * into the content area for the chosen label. onViewCreated loads the top source types from the
 * preset for the office given in the arguments. It builds one label row per item and opens the
 * first item's list at once. Tapping a label re-highlights the rows and replaces the child
 * fragment with one for that item's id. Typed text goes to every SouceTypeFragment held by the
 * child fragment manager, but only when it differs from the last text sent. Cancel and the back
 * view both finish the host activity.
 */
package cn.zenrorel.eky.fragment.search;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.eky.FocusContainerActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.OverallBaseFragment;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Preset;
import cn.zenrorel.service.bean.system.Item;
import cn.zenrorel.service.util.PresetDataManage;
import cn.zenrorel.service.util.Utils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/workflow/SouceTypeSearchFragment")
public class SouceTypeSearchV2Fragment extends FragmentX {
    /**
     * Argument key for the office id. onViewCreated reads it as a long, defaulting to 0, to pick
     * the preset.
     */
    public final static String ARG_OFFICE = "office";
    public final static String ARG_CHANNEL = "channel";

    @Bind(R.id.tabLayout)
    TabLayout _tabLayout;

    private List<String> _titles = new ArrayList<>();
    private ArrayList<OverallBaseFragment> _fragmentList = new ArrayList<OverallBaseFragment>();
    private int currentPage;

    @Bind(R.id.ll_search)
    View ll_search;
    @Bind(R.id.search_name)
    EditText _searchText;
    @Bind(R.id.clear_search)
    ImageView _clearSearch;

    /**
     * Last text forwarded to the child lists, used so that identical text is not forwarded twice
     * in a row. It starts null.
     */
    String _lastSearchString;

    @Bind(R.id.label_items)
    LinearLayout _labelItems;
    /**
     * Source types shown as label rows. Index i here matches child i of _labelItems, which the row
     * click handler relies on when re-highlighting.
     */
    private List<Item> _items = new ArrayList<>();

    ImageView _rightView;
    TextView _centerView;

    /**
     * Builds an intent for FocusContainerActivity that names this fragment class and carries the
     * office id as the fragment's argument bundle.
     */
    public static Intent buildPickIntent(Context context, long office) {
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_OFFICE, office);

        Intent intent = new Intent(context.getApplicationContext(), FocusContainerActivity.class);
        intent.putExtra("fragmentClassName", SouceTypeSearchV2Fragment.class.getName());
        intent.putExtra("fragmentArgs", bundle);
        return intent;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {
        _centerView = new TextView(getContext());
        // The "title" argument, defaulting to empty, sets both this text view and the activity
        // title.
        _centerView.setText(Utils.getArgumentString(this, "title", ""));
        getActivity().setTitle(Utils.getArgumentString(this, "title", ""));
        _centerView.getPaint().setFakeBoldText(true);
        _centerView.setTextSize(16);
        _centerView.setTextColor(getResources().getColor(R.color.main_text_color));
        return _centerView;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        getActivity().finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout contains the view_pager container that transitTo replaces into.
        View view = inflater.inflate(R.layout.fragment_overall_search_v2, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before the listener and row setup below, because they use the bound
        // fields.
        ButterKnife.bind(this, view);
        visibleActionBar();
        invisibleTopLine();
        _searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // INVISIBLE rather than GONE keeps the clear button's space, so the field does not
                // shift when text appears.
                if (editable.length() == 0) {
                    _clearSearch.setVisibility(View.INVISIBLE);
                } else {
                    _clearSearch.setVisibility(View.VISIBLE);
                }
                // TextUtils.equals compares characters, so an edit that leaves the text unchanged
                // is not forwarded. Typing "a", deleting it, then retyping it forwards "a", "",
                // "a".
                if (!TextUtils.equals(_lastSearchString, editable)) {
                    _lastSearchString = editable.toString();
                    // After a replace, the container holds the latest list fragment, so the search
                    // reaches the list currently shown.
                    List<Fragment> fragments = getChildFragmentManager().getFragments();
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof SouceTypeFragment) {
                            SouceTypeFragment sourceTypeFragment = (SouceTypeFragment) fragment;
                            sourceTypeFragment.search(_lastSearchString);
                        }
                    }
                }
            }
        });
        _searchText.requestFocus();
        // showSoftInput is deferred by 300 ms so that it runs after the field has been attached
        // and focused. An immediate call can be ignored by the input method manager.
        _searchText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(_searchText, 0);
            }
        }, 300);

        _searchText.setHint("搜索患者来源");

        // If no preset exists for the office, _items stays empty, so no rows are built and no
        // child fragment is opened.
        Preset preset = PresetDataManage.getInstance(getContext()).getPreset(Utils.getArgumentLong(this, ARG_OFFICE, 0));
        if (preset != null) {
            _items.clear();
            List<Item> sourceTypes = preset.getTopSourceType();
            _items.addAll(sourceTypes);
        }

        for(int i=0; i<_items.size(); i++){
            Item item = _items.get(i);
            // The row is inflated with attachToRoot false so that it gets _labelItems' layout
            // params; addView below attaches it.
            View itemView = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_source_type_label, _labelItems, false);
            TextView left = itemView.findViewById(R.id.tv_label);
            left.setText(item.itemName);

            // The first row starts selected, with its icon shown on a white background. The other
            // rows get a gray background and no icon.
            if(i==0){
                itemView.findViewById(R.id.icon).setVisibility(View.VISIBLE);
                itemView.setBackgroundColor(getResources().getColor(R.color.main_white));
            }else {
                itemView.findViewById(R.id.icon).setVisibility(View.GONE);
                itemView.setBackgroundColor(getResources().getColor(R.color.main_backgrond_gray));
            }

            Bundle bundle = new Bundle();
            // The item id travels under "type" to SouceTypeFragment. The same bundle is reused
            // each time this row is tapped.
            bundle.putString("type", item.id);
            // Only item 0 is opened during setup, so the content area shows the first source type
            // until a label is tapped.
            if (i == 0) {
                transitTo(SouceTypeFragment.class, bundle);
            }

            // The loop index is copied into an effectively final local so the lambda can capture
            // it.
            int index = i;
            itemView.setOnClickListener(v -> {
                // This assumes _labelItems holds only these rows, in item order, so that child j
                // is item j.
                for(int j=0; j<_labelItems.getChildCount(); j++){
                    View child = _labelItems.getChildAt(j);
                    if(j==index){
                        child.findViewById(R.id.icon).setVisibility(View.VISIBLE);
                        child.setBackgroundColor(getResources().getColor(R.color.main_white));
                    }else {
                        child.findViewById(R.id.icon).setVisibility(View.GONE);
                        child.setBackgroundColor(getResources().getColor(R.color.main_backgrond_gray));
                    }
                }
                // Every tap creates a fresh list fragment, even when the row is already selected.
                transitTo(SouceTypeFragment.class, bundle);

                // Reports the click to the analytics SDK.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            _labelItems.addView(itemView);
            _titles.add(item.itemName);
        }

        String channel = Utils.getArgumentString(this, ARG_CHANNEL, "");
    }

    /**
     * Instantiates the given class with args and replaces whatever is in view_pager, tagging it
     * with the class name. commitAllowingStateLoss avoids an IllegalStateException when a tap
     * arrives after state has been saved. The transaction may then be lost on restore.
     */
    public void transitTo(Class<? extends Fragment> clazz, Bundle args) {
        Fragment f = Fragment.instantiate(getContext(), clazz.getName(), args);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.view_pager, f, clazz.getName()).commitAllowingStateLoss();
    }

    /**
     * This is package-private so that the generated binder in the same package can call it for the
     * cancel click.
     */
    @OnClick(R.id.cancel)
    void onCancelClicked() {
        getActivity().finish();
    }

    /**
     * Setting empty text fires afterTextChanged, which hides this button and forwards "" to the
     * current list.
     */
    @OnClick(R.id.clear_search)
    void clearSearch() {
        _searchText.setText("");
    }
}
