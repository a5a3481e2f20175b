/*
 * Lets the user pick which server environment the app talks to from a fixed list. Each row shows
 * an entry's app URI, with a check mark when it equals the rewrite URI stored in Settings. Tapping
 * a row writes that entry's app URI, API URI and test-mode flag into Settings and pops this
 * fragment off the back stack. The action bar gets a back icon and a title, and the back icon pops
 * the stack too.
 */
package cn.zenrorel.eky.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.util.Settings;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class LoginModeListFragment extends FragmentX {

    private static final String ARG_INDEX = "index";
    /**
     * Taken from the compound widget in onViewCreated; null before that.
     */
    RecyclerView _recyclerView;
    @Bind(R.id.list)
    CompoundedRecyclerView _compoundedRecyclerView;
    /**
     * The constructor takes the app URI before the API URI. The first two entries have test mode
     * off and the other three on, and list order is display order.
     */
    List<UrlData> _urlDatas = new ArrayList<UrlData>() {{
        add(new UrlData(false, "portal.example", "service.example"));
        add(new UrlData(false, "portal-staging.example", "service.example"));
        add(new UrlData(true, "portal-qa.sandbox.example", "sandbox.example"));
        add(new UrlData(true, "portal-dev.sandbox.example", "portal-dev.sandbox.example"));
        add(new UrlData(true, "portal-uat.sandbox.example", "portal-uat.sandbox.example"));
    }};

    public static LoginModeListFragment buildFragment() {
        LoginModeListFragment fragment = new LoginModeListFragment();
        return fragment;
    }

    @Override
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.setText("环境设置");
        // Also sets the host activity's title to the same text shown in the bar's center.
        getActivity().setTitle(textView.getText());
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16f);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's layout params are not applied here.
        return inflater.inflate(R.layout.fragment_recycler_list, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        visibleActionBar();

        // The compound widget wraps the real RecyclerView, so the layout manager and adapter go on
        // that inner view. This has to follow ButterKnife.bind, which sets
        // _compoundedRecyclerView.
        _recyclerView = _compoundedRecyclerView.getRecyclerView();
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        _recyclerView.setAdapter(new ItemAdapter());
    }

    /**
     * The cast requires the host activity to implement FragmentTransaction; any other host throws
     * ClassCastException on back.
     */
    @Override
    public void onActionBarLeftClick() {
        ((FragmentTransaction) getActivity()).popBackStack();
    }

    class ItemAdapter extends RecyclerView.Adapter<ViewHolder> {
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
            // Matches the five entries added by the initializer; positions index straight into
            // that list.
            return _urlDatas.size();
        }
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.name)
        TextView _name;
        @Bind(R.id.is_checked)
        ImageView _isChecked;
        UrlData _urlData;

        public ViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(getContext()).inflate(R.layout.item_doctor_value, parent, false));
            ButterKnife.bind(this, itemView);
            // The listener reads _urlData when the click happens, so it acts on whichever entry
            // the holder was last bound to.
            itemView.setOnClickListener(view -> {

                // bind later compares this stored app URI to decide which row shows the check
                // mark.
                Settings.getInstance(getFragment().getContext()).setCurrentRewriteUri(_urlData.rAppUrl);
                Settings.getInstance(getFragment().getContext()).setCurrentRewriteApiUri(_urlData.rApiUrl);
                Settings.getInstance(getFragment().getContext()).setTestMode(_urlData.isTestMode);

                ((FragmentTransaction) getFragment().getActivity()).popBackStack();
                // Reports the click to the Sensors Data analytics helper after the back-stack pop.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }

        void bind(int index) {
            _urlData = _urlDatas.get(index);
            _name.setText(_urlData.rAppUrl);
            String currentRewriteUri = Settings.getInstance(getContext()).getCurrentRewriteUri();
            // TextUtils.equals matches two nulls, but every entry has a non-null app URI, so with
            // nothing stored no row is checked.
            if (TextUtils.equals(_urlData.rAppUrl, currentRewriteUri)) {
                _isChecked.setVisibility(View.VISIBLE);
            } else {
                _isChecked.setVisibility(View.GONE);
            }
        }

        /**
         * Gives the click lambda access to the outer fragment's context and activity.
         */
        private LoginModeListFragment getFragment() {
            return LoginModeListFragment.this;
        }
    }

    class UrlData {
        boolean isTestMode;
        String rApiUrl;
        String rAppUrl;

        /**
         * Parameter order differs from field order: appUri goes to rAppUrl and appApiUri goes to
         * rApiUrl.
         */
        UrlData(boolean testMode, String appUri, String appApiUri) {
            isTestMode = testMode;
            rApiUrl = appApiUri;
            rAppUrl = appUri;
        }
    }
}
