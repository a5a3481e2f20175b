/*
 * Shows an office's medical record templates grouped by category in a list with sticky headers,
 * and returns the template the user taps to the calling activity. onCreate reads the office id.
 * onViewCreated reuses or creates a Data holder, wires both lists and starts a fetch when Data is
 * new. onData copies the fetched templates into Data, regroups them and rebuilds the flat list for
 * the selected category. Adapter, the sticky header decoration and the section lookups all index
 * into Data's flat list, so each rebuild has to be followed by notifying the adapter.
 */
package cn.zenrorel.eky.fragment.medicalrecord;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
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
import butterknife.OnClick;

import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.core.widget.StickyHeaderDecoration;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.MedicalRecordTemplate;
import cn.zenrorel.service.fetcher.MedicalRecordsFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.Utils;

import com.alibaba.android.arouter.facade.annotation.Route;

import icepick.State;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/workflow/MediacalRecordTemplateFragment")
public class MediacalRecordTemplateFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    /**
     * Key under which buildIntent puts the office id as a long and onCreate reads it back.
     */
    static final String ARG_JSON = "json";
    static final String ARG_CUSTOMER_ID = "customerId";

    /**
     * Holds the fetcher and all list state; it is set in onViewCreated, so onResume and onPause
     * depend on the view having been created first.
     */
    Data _data;
    long _officeId;

    @Bind(R.id.list) CompoundedRecyclerView _compoundedRecyclerView;
    @Bind(R.id.type_label) TextView _typeLabel;
    @Bind(R.id.type_list) RecyclerView _typeList;

    /**
     * Currently chosen category, kept across saved state by Icepick; the "全部" default makes
     * Data.build include every category.
     */
    @State String _selectType = "全部";
    RecyclerView _recyclerView;

    StickyHeaderDecoration _stickyHeaderDecoration;

    /**
     * Hosts this fragment in ContainerActivity with the office id in its arguments.
     */
    public static Intent buildIntent(Context context, long officeId) {
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_JSON, officeId);
        return ContainerActivity.buildIntent(context, MediacalRecordTemplateFragment.class, bundle, "");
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
        TextView textView = new TextView(getContext());
        textView.setText("选择病历模板");
        // The center title text is also set as the activity title.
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
        // Defaults to 0 when the argument is absent.
        _officeId = Utils.getArgumentLong(this, ARG_JSON, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this fragment as the fetcher's view while it is resumed; onPause clears it
        // with null.
        _data.medicalRecordsFetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _data.medicalRecordsFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mediacal_record_template, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // Binding must happen before any of the bound fields below are used.
        ButterKnife.bind(this, view);

        boolean load = false;
        // A Data object returned by restoreInstanceData is reused with its templates and fetcher,
        // and no fetch starts. Otherwise a new one is created, passed to saveInstanceData, and
        // load is set.
        Object data = restoreInstanceData();
        if (data instanceof Data) {
            _data = (Data) data;
        }
        if (_data == null) {
            load = true;
            _data = new Data(getContext());
            saveInstanceData(_data);
        }

        // The inner RecyclerView of the compound widget holds the template rows.
        _recyclerView = _compoundedRecyclerView.getRecyclerView();

        Adapter adapter = new Adapter();

        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        _recyclerView.setAdapter(adapter);
        // The decoration reads sections from the same adapter, which is why a type change
        // invalidates it.
        _stickyHeaderDecoration = new StickyHeaderDecoration(adapter);
        _recyclerView.addItemDecoration(_stickyHeaderDecoration);

        // Pull-to-refresh reruns the fetch; onData completes the refresh.
        _compoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData();
            }
        });

        _typeList.setLayoutManager(new LinearLayoutManager(getContext()));
        _typeList.setAdapter(new TypeAdapter());
        // Starts hidden; a tap on the type label shows it.
        _typeList.setVisibility(View.GONE);

        if (load) {
            // loading() marks the screen as loading until onData calls loadingOk or loadFail.
            loadData();
            loading();
        }

        updateView();
    }

    void updateView() {
        _typeLabel.setText(_selectType);
    }

    public void loadData() {
        // Requests templates for the office; the result arrives through onData.
        _data.medicalRecordsFetcher.getTemplate(_officeId);
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {

        // A null payload counts as a failure, and in both cases the pull-to-refresh is completed
        // at the end.
        if (data.data != null) {
            // Unchecked cast: the payload is expected to be a list of templates.
            ArrayList<MedicalRecordTemplate> templates = (ArrayList<MedicalRecordTemplate>) data.data;
            _data.medicalRecordTemplates.clear();
            _data.medicalRecordTemplates.addAll(templates);
            loadingOk();
            // groupTemplate must run before build, because build walks the types and groups that
            // it fills.
            _data.groupTemplate();
            _typeList.getAdapter().notifyDataSetChanged();

            // Rebuilds the current selection from the new groups; if the selected category is no
            // longer present, the list comes out empty.
            _data.build(_selectType);
            _recyclerView.getAdapter().notifyDataSetChanged();
            _recyclerView.postInvalidate();
        } else {
            loadFail();
        }
        _compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
    }

    @OnClick(R.id.type_label)
    void onTypeLabelClicked() {
        // Only shows the list; picking a type hides it again.
        _typeList.setVisibility(View.VISIBLE);
    }

    /**
     * Lists Data.types, which starts with "全部" followed by each category in the order it was first
     * seen.
     */
    class TypeAdapter extends RecyclerView.Adapter<TypeHolder> {
        @Override
        public TypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TypeHolder(parent);
        }

        @Override
        public void onBindViewHolder(TypeHolder holder, int position) {
            holder.onBind(_data.types.get(position));
        }

        @Override
        public int getItemCount() {
            return _data.types.size();
        }
    }

    class TypeHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.type) TextView textView;
        String _type;

        public TypeHolder(ViewGroup parent) {
            super(LayoutInflater.from(getContext()).inflate(R.layout.item_template_type, parent, false));
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picking a type rebuilds the rows, refreshes the sticky headers and the list,
                    // hides the type list and updates the label.
                    _selectType = _type;
                    _data.build(_selectType);
                    _stickyHeaderDecoration.invalidate();
                    _recyclerView.getAdapter().notifyDataSetChanged();
                    _typeList.setVisibility(View.GONE);
                    updateView();
                }
            });
        }

        void onBind(String type) {
            textView.setText(type);
            // Stored so the click listener knows which type this holder currently shows.
            _type = type;
        }
    }

    /**
     * Keeps the templates, their grouping and the flat row list together, so the whole set can be
     * reused when the view is recreated.
     */
    static class Data {

        ArrayList<MedicalRecordTemplate> medicalRecordTemplates = new ArrayList<>();

        /**
         * Flat rows for Adapter: each Header followed by its templates, in the order of types.
         */
        ArrayList group = new ArrayList();

        ArrayList<String> types = new ArrayList<>();

        /**
         * Headers in row order; each one's position is its index in group.
         */
        List<Header> headers = new ArrayList<>();

        /**
         * Maps each category name to its templates; filled by groupTemplate.
         */
        Map<String, List<MedicalRecordTemplate>> groups = new HashMap<>();

        MedicalRecordsFetcher medicalRecordsFetcher;

        Data(Context context) {
            this.medicalRecordsFetcher = new MedicalRecordsFetcher(context);
        }

        /**
         * Example: types ["全部", "A", "B"], with A holding a1 and a2 and B holding b1. build("全部")
         * gives group [Header(A,0), a1, a2, Header(B,3), b1] with headers at 0 and 3, and
         * build("B") gives [Header(B,0), b1]. Entries of types with no group add nothing.
         */
        void build(String type) {
            // Both lists are cleared first, so repeated calls replace the rows instead of
            // appending to them.
            headers.clear();
            group.clear();
            if (TextUtils.isEmpty(type) || "全部".equals(type)) {
                for (String t : types) {
                    List<MedicalRecordTemplate> templates = groups.get(t);
                    if (templates != null) {
                        Header header = new Header(t, group.size(), 0);
                        headers.add(header);
                        group.add(header);
                        group.addAll(templates);
                    }
                }
            } else {
                List<MedicalRecordTemplate> templates = groups.get(type);
                if (templates != null) {
                    Header header = new Header(type, group.size(), 0);
                    headers.add(header);
                    group.add(header);
                    group.addAll(templates);
                }
            }
        }

        /**
         * Example: templates with categories A, B, A in fetched order give types ["全部", "A", "B"]
         * and groups A→[t1, t3], B→[t2]. The order of types fixes the section order in build.
         */
        void groupTemplate() {
            groups.clear();
            types.clear();
            types.add("全部");
            for (MedicalRecordTemplate template : medicalRecordTemplates) {
                List<MedicalRecordTemplate> templates = groups.get(template.getCategory_());
                if (templates == null) {
                    templates = new ArrayList<MedicalRecordTemplate>();
                    types.add(template.getCategory_());
                    groups.put(template.getCategory_(), templates);
                    templates.add(template);
                } else {
                    templates.add(template);
                }
            }
        }
    }

    /**
     * Start of one section: label is shown by SHHeader through toString, and position is the
     * header's row index in Data.group.
     */
    public static class Header {

        public Object label;
        public int imgId;
        public int position;

        public Header(Object label, int position, int imgId) {
            this.label = label;
            this.position = position;
            this.imgId = imgId;
        }
    }

    /**
     * Renders Data.group and answers StickyHeaderDecoration's section queries from Data.headers.
     */
    class Adapter extends RecyclerView.Adapter
            implements StickyHeaderDecoration.HeaderAdapter<StickyHeaderDecoration.HeaderViewHolder> {

        final static int TYPE_LABEL = 1;
        final static int TYPE_VALUE = 2;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_VALUE) {
                return new ValueHolder(parent);
            }
            return new LabelHolder(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Header rows get a LabelHolder whose view is an empty View; section titles are drawn
            // by SHHeader through the decoration.
            if (holder instanceof ValueHolder) {
                ((ValueHolder) holder).onBind((MedicalRecordTemplate) _data.group.get(position));
            } else {
                ((LabelHolder) holder).onBind((Header) _data.group.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return _data.group.size();
        }

        /**
         * The view type follows the row object: templates are TYPE_VALUE and Header rows are
         * TYPE_LABEL.
         */
        @Override
        public int getItemViewType(int position) {
            if (_data.group.get(position) instanceof MedicalRecordTemplate) {
                return TYPE_VALUE;
            }
            return TYPE_LABEL;
        }

        @Override
        public Object[] getSections() {
            return _data.headers.toArray();
        }

        /**
         * Row index where the section starts.
         */
        @Override
        public int getPositionForSection(int sectionIndex) {
            return _data.headers.get(sectionIndex).position;
        }

        /**
         * Finds the last header at or before position. With headers at 0 and 3, position 2 returns
         * 0 at i = 1, position 3 returns 1, and position 5 passes every header and falls through
         * to the end. build always puts the first header at 0, so the i - 1 branch never gives -1
         * for a non-negative position.
         */
        @Override
        public int getSectionForPosition(int position) {
            for (int i = 0; i < _data.headers.size(); i++) {
                if (position < _data.headers.get(i).position) {
                    return i - 1;
                } else if (position == _data.headers.get(i).position) {
                    return i;
                }
            }
            // Positions past the last header belong to the last section; with no headers this
            // returns 0.
            return Math.max(0, _data.headers.size() - 1);
        }

        @Override
        public StickyHeaderDecoration.HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerStyle) {
            return new SHHeader(parent);
        }

        @Override
        public void onBindHeaderViewHolder(StickyHeaderDecoration.HeaderViewHolder craHeader, int position) {
            if (craHeader instanceof SHHeader) {
                ((SHHeader) craHeader).onBind(_data.headers.get(position));
            }
        }

        @Override
        public int getHeaderViewGravity(int headerStyle) {
            return Gravity.TOP;
        }

        @Override
        public int getHeaderViewType(int position) {
            // Every header uses one style, matching the single SHHeader holder.
            return 0;
        }
    }

    /**
     * Sticky header holder; its label field is looked up from the holder's view when the holder is
     * created.
     */
    class SHHeader extends StickyHeaderDecoration.HeaderViewHolder {

        @Bind(R.id.label) TextView _lable = (TextView) view.findViewById(R.id.label);

        public SHHeader(ViewGroup parent) {
            super(LayoutInflater.from(getContext()).inflate(R.layout.item_template_label, parent, false));
        }

        void onBind(Header header) {
            _lable.setText(header.label.toString());
        }
    }

    /**
     * Template row; tapping it returns the template to the calling activity.
     */
    class ValueHolder extends RecyclerView.ViewHolder {

        MedicalRecordTemplate _template;
        @Bind(R.id.value) TextView _value;

        public ValueHolder(ViewGroup parent) {
            super(LayoutInflater.from(getContext()).inflate(R.layout.item_template_value, parent, false));
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The template goes back as JSON under "template" with RESULT_OK, and the
                    // hosting activity is then closed.
                    Intent intent = new Intent();
                    intent.putExtra("template", _template.toJsonString());
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            });
        }

        void onBind(MedicalRecordTemplate template) {
            _template = template;
            _value.setText(template.getTemplateName());
        }
    }

    /**
     * Row for a Header in the main list, backed by an empty View.
     */
    class LabelHolder extends RecyclerView.ViewHolder {

        public LabelHolder(ViewGroup parent) {
            super(new View(parent.getContext()));
            ButterKnife.bind(this, itemView);
        }

        void onBind(Header header) {

        }
    }
}
