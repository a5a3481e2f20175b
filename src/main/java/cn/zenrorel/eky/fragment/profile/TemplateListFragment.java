/*
 * Shows a fixed list of strings passed in through arguments and returns the one the user taps to
 * the calling activity. buildPickIntent stores the strings as a JSON array and a title in a
 * bundle, and onCreate parses that array back into _templates. onViewCreated binds the views and
 * attaches an adapter that reads _templates on every bind. A row click puts its string in the
 * result intent under "label" with RESULT_OK and finishes the host activity. The list is parsed
 * once per onCreate and does not refresh, because pull-to-refresh is turned off.
 */
package cn.zenrorel.eky.fragment.profile;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.util.GSONUtil;
import cn.zenrorel.service.util.Utils;

import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class TemplateListFragment extends FragmentX {

    /**
     * Bundle key for the JSON-encoded string list; onCreate reads it back with "[]" as the
     * fallback.
     */
    private static final String ARG_ARRAYS = "arrays";
    private static final String ARG_TITLE = "title";
    @Bind(R.id.list)
    CompoundedRecyclerView _compoundedRecyclerView;
    /**
     * Inner list taken from the compound widget in onViewCreated; it is null until then.
     */
    RecyclerView _recyclerView;

    /**
     * Rows shown by the adapter, in order; onCreate replaces this list with the parsed arguments.
     */
    List<String> _templates = new ArrayList<>();

    /**
     * Builds the intent that opens this fragment inside ContainerActivity, expected to be started
     * for a result so the picked string comes back.
     */
    public static Intent buildPickIntent(Context context, String title, List<String> templates) {
        Bundle bundle = new Bundle();
        // A null list leaves the key out, so onCreate falls back to "[]" and shows no rows instead
        // of failing.
        if (templates != null) {
            bundle.putString(ARG_ARRAYS, GSONUtil.buildGson().toJson(templates));
        }
        bundle.putString(ARG_TITLE, title);
        return ContainerActivity.buildIntent(context, TemplateListFragment.class, bundle, "");
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        final ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        final TextView textView = new TextView(getContext());
        // The title argument defaults to an empty string and is also copied to the activity title
        // on the next line.
        textView.setText(Utils.getArgumentString(this, ARG_TITLE, ""));
        getActivity().setTitle(textView.getText());
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Example: ["A","B"] stored by buildPickIntent parses to a two-element list, giving two
        // rows.
        String arg = Utils.getArgumentString(this, ARG_ARRAYS, "[]");
        // The TypeToken subclass keeps the List<String> element type, which erasure would
        // otherwise lose, so Gson builds a list of strings.
        _templates = GSONUtil.buildGson().fromJson(arg, new TypeToken<List<String>>() {
        }.getType());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recycler_list, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();

        // Binding has to come before the next line, since _compoundedRecyclerView is null until
        // ButterKnife sets it.
        ButterKnife.bind(this, view);
        _recyclerView = _compoundedRecyclerView.getRecyclerView();
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        _recyclerView.setAdapter(new Adapter());
        // The handler turns pull-to-refresh off: checkCanDoRefresh returning false means the pull
        // gesture never starts a refresh, so the empty onRefreshBegin is never reached.
        _compoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }
        });
        // Both callbacks only call the superclass, so scrolling triggers no extra work here.
        _recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Has one row per entry in _templates and one view type, so every row uses the same holder.
     */
    class Adapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The position comes from getItemCount, so it always falls within _templates.
            holder.onBind(_templates.get(position));
        }

        @Override
        public int getItemCount() {
            return _templates.size();
        }
    }

    /**
     * Keeps the bound string in _template so the click listener, set once in the constructor,
     * sends whatever the holder shows after recycling.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        String _template;
        @Bind(R.id.label)
        TextView _label;

        public ViewHolder(ViewGroup viewGroup) {
            // Inflates against the parent without attaching; RecyclerView adds the item view
            // itself.
            super(LayoutInflater.from(TemplateListFragment.this.getContext()).inflate(R.layout.item_template_string, viewGroup, false));
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // An empty or null entry returns no result and leaves the screen open; the
                    // click is still tracked on this path too.
                    if (TextUtils.isEmpty(_template)) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    Intent intent = new Intent();
                    // Callers read the picked string from the "label" extra.
                    intent.putExtra("label", _template);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        /**
         * Empty entries still get a row, but their label is hidden. The holder keeps the empty
         * value, so a click on such a row does nothing.
         */
        void onBind(String template) {
            this._template = template;
            this._label.setText(template);
            if (TextUtils.isEmpty(template)) {
                this._label.setVisibility(View.GONE);
            } else {
                this._label.setVisibility(View.VISIBLE);
            }
        }
    }
}
