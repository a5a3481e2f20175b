/*
 * Shows a patient's images in a four-column grid, grouped under one header per appointment, with a
 * category filter, a capped multi-select for picking and a full-screen preview. onCreate restores
 * or reads the appointment, patient and category. onViewCreated builds the grid and calls refresh,
 * which asks one of two presenters depending on a config flag. The answer arrives in
 * responseImagings, which stores images and appointments and runs buildItems to rebuild the shared
 * items, headers and apptIds. The adapter, the span lookup and the sticky headers all read those
 * lists, so every rebuild is followed by an adapter notification.
 */
package cn.zenrorel.eky.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.CircleView;
import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.core.widget.ImagChoosePager;
import cn.zenrorel.core.widget.StickyHeaderDecoration;
import cn.zenrorel.eky.ImagePreviewActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.customer.CustomerDetailImagingListFragment;
import cn.zenrorel.eky.fragment.customer.CustomerImagingListHomeFragment;
import cn.zenrorel.eky.fragment.dlg.ImagingChoiceFragment;
import cn.zenrorel.eky.mvp.presenter.imaging.ImagingAndApptPresenter;
import cn.zenrorel.eky.mvp.presenter.imaging.ImagingCategroyPresenter;
import cn.zenrorel.eky.mvp.presenter.imaging.ImagingListPresenter;
import cn.zenrorel.eky.mvp.view.imaging.ImagingAndApptListView;
import cn.zenrorel.eky.mvp.view.imaging.ImagingListView;
import cn.zenrorel.eky.util.GlideUrlWithCustomCacheKey;
import cn.zenrorel.eky.util.ImageCache;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.OnBackPressListener;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Imaging;
import cn.zenrorel.service.bean.ImagingCategory;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.bean.system.VersionConfig;
import cn.zenrorel.service.fetcher.ImagingUploadFetcher;
import cn.zenrorel.service.fetcher.ImagingsFetcher;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Settings;
import cn.zenrorel.service.util.Utils;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import icepick.Icepick;
import icepick.State;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ImagingListFragment extends FragmentX implements Fetcher.View, OnBackPressListener, ImagChoosePager.OnChangeListener, ImagingListView, ImagingAndApptListView {

    /**
     * Only the appointment is passed, as JSON. The category argument is absent, so onCreate falls
     * back to 0 for it.
     */
    public static Intent buildIntent(Context context, Appointment appt) {
        Bundle args = new Bundle();
        args.putString(ARG_APPT_JSON, appt.toJsonString());
        return ContainerActivity.buildIntent(context, ImagingListFragment.class, args, "影像");
    }

    public static final String ARG_APPT_JSON = "appt";
    public static final String ARG_CATEGROY_ID = "categroy_id";
    public static final String ARG_APPT_LIST = "appt_list";
    public static final String ARG_PATIENT_JSON = "patient";

    /**
     * Holds an ImagingsFetcher that onResume attaches and onPause detaches. onData skips it and
     * handles only upload fetchers.
     */
    public Data _data;
    @Bind(R.id.list)
    CompoundedRecyclerView _list;
    @Bind(R.id.imgChoose)
    ImagChoosePager _imagChoosePager;

    @Bind(R.id.selection)
    TextView _selection;

    /**
     * This category is sent to the paged presenter and with each upload. VHImaging also checks it:
     * 0 always shows the category badge on a thumbnail.
     */
    @State
    int _requestCategoryId;

    /**
     * The appointment and patient are kept as JSON and parsed again in onCreate, so the parsed
     * _appt and _patient need no saving of their own.
     */
    @State
    String _apptJson;

    @State
    String _patientJson;

    ImagingAndApptPresenter mPresenter;
    ImagingListPresenter mImagingListPresenter;
    ImagingCategroyPresenter mImagingCategroyPresenter;

    private TextView centerView;

    Appointment _appt;

    Patient _patient;

    StickyHeaderDecoration _stickyHeaderDecoration;

    static final int REQUEST_CODE_PICK_IMAGE = 1;
    static final int REQUEST_CODE_PREVIEW = 2;
    static final int REQUEST_CODE_TYPE = 3;
    /**
     * Test mode and the user domain both go into each thumbnail's cache key in VHImaging.onBind.
     */
    boolean _inTestMode;
    String _companyCode;
    @State
    long _currentPreviewImageId;

    /**
     * Holds the latest image list from the presenter. Each successful response replaces it
     * entirely, and buildItems filters and groups it.
     */
    final ArrayList<Imaging> imagings = new ArrayList<>();

    /**
     * Active category filter for buildItems, where -1 means all categories. It is set by the
     * category pager in onDismiss or by the choice screen's result.
     */
    int categoryId = -1;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        Icepick.restoreInstanceState(this, state);

        // On first creation the argument values are read; when restoring, the values Icepick
        // restored on the line above are kept. If the argument is absent, the field becomes 0.
        if (state == null) {
            _requestCategoryId = Utils.getArgumentInt(this, ARG_CATEGROY_ID, 0);
            _apptJson = Utils.getArgumentString(this, ARG_APPT_JSON, "");
            _patientJson = Utils.getArgumentString(this, ARG_PATIENT_JSON, "");
        }

        // refresh and onImageClicked call methods on _patient and _appt without null checks, so
        // both parses are relied on to return objects even for empty JSON.
        _appt = (Appointment) RestHelper.getInstanceByJSON(_apptJson, Appointment.class);
        _patient = (Patient) RestHelper.getInstanceByJSON(_patientJson, Patient.class);

        _inTestMode = Settings.getInstance(getContext()).getTestMode();
        _companyCode = Session.getInstance(getContext()).getUserDomain();

        // Both presenters report back to this fragment. refresh picks one per call according to
        // the config flag.
        mPresenter = new ImagingAndApptPresenter(this);
        mImagingListPresenter = new ImagingListPresenter(this);

        Session.getInstance(getContext());

    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_imaging_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle state) {
        super.onViewCreated(view, state);
        // Binding has to happen before refresh and the list setup below, since both read _list.
        ButterKnife.bind(this, view);


        // Built here because onResume, which runs after onViewCreated, attaches this fetcher.
        _data = new Data(getContext());


        refresh();

        RecyclerView recyclerView = _list.getRecyclerView();
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        // Header rows span all four columns, so each appointment starts on a new row, while an
        // image takes one column. Example: items [Header, img, img] get spans 4, 1, 1.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return items.get(position) instanceof Header ? 4 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        Adapter adapter = new Adapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new Decor());
        // The sticky decoration is built on the same adapter, so its section calls read the same
        // headers list. responseImagings invalidates it after each rebuild.
        _stickyHeaderDecoration = new StickyHeaderDecoration(adapter);
        _list.getRecyclerView().addItemDecoration(_stickyHeaderDecoration);

        _list.getSwipeRefreshLayout()
                .setPtrHandler(new PtrDefaultHandler() {
                    @Override
                    public void onRefreshBegin(PtrFrameLayout frame) {
                        // Pull-to-refresh reuses refresh. responseImagings then shows the success
                        // toast while the layout is still refreshing, and ends the animation.
                        refresh();
                    }
                });

        // Pager labels follow the order of Imaging.ALL_CATEGORY_IDS, so onDismiss maps a pager
        // index back to an id through the same array.
        ArrayList<String> places = new ArrayList<>();
        int[] allCategoryIds = Imaging.ALL_CATEGORY_IDS;
        for (int allCategoryId : allCategoryIds) {
            String categoryName = Imaging.getCategoryName(allCategoryId);
            places.add(categoryName);
        }

        this._imagChoosePager.initClinics(places);
        this._imagChoosePager.setOnChangeListener(this);
        // A non-null parent is cast to CustomerDetailImagingListFragment to borrow its center
        // title view, which then toggles the category pager.
        if (this.getParentFragment() != null) {
            centerView = ((CustomerDetailImagingListFragment) this.getParentFragment())._centerView;
        }
        if (this.centerView != null) {
            this.centerView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // A tap opens the pager when it is hidden and closes it when shown. The
                    // analytics call afterwards records the tap.
                    if (!_imagChoosePager.isShow()) {
                        _imagChoosePager.show();
                    } else {
                        _imagChoosePager.dismiss();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

        _patient.getId();
        // This call dereferences centerView, so it runs only when the parent supplied one. With
        // -1 it only resets the arrow and leaves the category alone.
        if (centerView != null) {
            onDismiss(-1);
        }
        loadingOk();
        Session.getInstance(getContext()).getV2Config();
        // Arguments are cleared once they have been consumed. onCreate reads them only when there
        // is no saved state.
        getArguments().clear();
    }

    @Override
    public void onData(Fetcher fetcher, Object data) {
        // Only upload fetchers are handled here, and the row is located with indexOf on items.
        if (fetcher != _data.fetcher && fetcher instanceof ImagingUploadFetcher) {
            int index = items.indexOf(fetcher);
            ImagingUploadFetcher.Response r =
                    (ImagingUploadFetcher.Response) data;
            // When there is a body, the server's JSON replaces the fetcher in its slot as an
            // Imaging, and the fetcher is detached. Without a body the fetcher stays, and the row
            // is redrawn to show its current state.
            if (r.body != null) {
                Imaging remoteImaging = (Imaging) RestHelper.getInstanceByJSON(r.body.toString(),
                        Imaging.class);
                items.set(index, remoteImaging);
                fetcher.takeView(null);
            }

            _list.getRecyclerView()
                    .getAdapter().notifyItemChanged(index);
        }
    }

    @Override
    public void responseImagings(List<Imaging> imgs, List<Appointment> list) {
        _list.setInProgress(false);
        // A null image list signals failure. An empty non-null list still rebuilds and ends up
        // showing the empty view.
        if (imgs != null) {
            loadingOk();
            imagings.clear();
            imagings.addAll(imgs);
            apptSimpleInfos.clear();
            // Appointments are reduced to an id and two time strings. Only appointments in this
            // list get a section in buildItems, so images belonging to any other appointment are
            // not shown.
            if (list != null) {
                for (Appointment ppt : list) {
                    ApptSimpleInfo apptSimpleInfo = new ApptSimpleInfo();
                    apptSimpleInfo.id = ppt.getId();
                    apptSimpleInfo.startTime = ppt.getStartTime();
                    apptSimpleInfo.endTime = ppt.getEndTime();
                    apptSimpleInfos.add(apptSimpleInfo);
                }
            }
            buildItems(_list, apptSimpleInfos);
            _stickyHeaderDecoration.invalidate();
            _list.getRecyclerView().getAdapter().notifyDataSetChanged();

            // apptIds maps an appointment id to the position of its first image, one past its
            // header, so scrolling to position - 1 lands on the header. Example: a header at 5 is
            // stored as 6, and the list scrolls to 5.
            if (_appt != null && apptIds.get(_appt.getId()) != null) {
                int position = apptIds.get(_appt.getId());
                if (position != 0) {
                    _list.getRecyclerView().scrollToPosition(position - 1);
                }
            }
            // The toast appears only for a pull-to-refresh. refreshComplete below stops the
            // animation after both success and failure.
            if (_list.getSwipeRefreshLayout().isRefreshing()) {
                Toast.makeText(getContext(), "刷新成功", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(getContext(), "获取影像失败", Toast.LENGTH_LONG).show();
        }
        _list.getSwipeRefreshLayout().refreshComplete();
        // Runs after every response so the parent's selected count follows the replaced item list.
        updateSelectedCount();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetchers are attached here and detached in onPause, so none calls into the fragment
        // while it is not resumed. Pending upload rows in items are reattached as well.
        _data.fetcher.takeView(ImagingListFragment.this);
        for (Object item : items) {
            if (item instanceof Fetcher) {
                ((Fetcher) item).takeView(ImagingListFragment.this);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        _data.fetcher.takeView(null);
        for (Object item : items) {
            if (item instanceof Fetcher) {
                ((Fetcher) item).takeView(null);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                if (data != null) {
                    // The picker returns file paths under SELECTED_PHOTOS. Each path starts its
                    // own upload to the current appointment and office, using the requested
                    // category.
                    ArrayList<String> list = data.getStringArrayListExtra("SELECTED_PHOTOS");

                    for (String path : list) {
                        ImagingUploadFetcher fetcher = new ImagingUploadFetcher(getContext(),
                                _appt.getOfficeId(),
                                _appt.getId(),
                                _requestCategoryId,
                                new File(path));
                        fetcher.go();
                        int index = add(fetcher);
                        _list.getRecyclerView().getAdapter().notifyItemInserted(index);
                    }
                }
            } else if (requestCode == REQUEST_CODE_PREVIEW) {
                // Coming back from the preview reloads the list from the presenter.
                refresh();
            } else if (requestCode == REQUEST_CODE_TYPE) {
                // The choice screen returns a category id under "index". When it is absent the
                // value is -1, which buildItems treats as all categories.
                categoryId = data.getIntExtra("index", -1);
                buildItems(_list, apptSimpleInfos);
                _list.getRecyclerView().getAdapter().notifyDataSetChanged();
                _selection.setText(Imaging.getCategoryName(categoryId));
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void reset() {
        // A reset from the host reloads the list through the same path as pull-to-refresh.
        super.reset();
        refresh();
    }

    void refresh() {
        VersionConfig config = Session.getInstance(getContext()).getV2Config();
        // The config flag chooses the presenter: the paged one gets the requested category and the
        // fixed arguments 0 and 100, and the other gets only the patient id. The patient's own id
        // wins, the appointment's patient id is the fallback, and if both are 0 nothing is
        // requested.
        if (config.saas_philip_images_enable_v1) {
            if (_patient.getId() != 0) {
                mPresenter.getImagings(_patient.getId(), _requestCategoryId, 0, 100);
            } else if (_appt.getPatientId() != 0) {
                mPresenter.getImagings(_appt.getPatientId(), _requestCategoryId, 0, 100);
            }
        } else {
            if (_patient.getId() != 0) {
                mImagingListPresenter.getImagings(_patient.getId());
            } else if (_appt.getPatientId() != 0) {
                mImagingListPresenter.getImagings(_appt.getPatientId());
            }

        }
        // During a pull-to-refresh the layout's own indicator is already showing, so the list's
        // progress view stays off. Otherwise the list shows its progress until responseImagings
        // clears it.
        if (_list.getSwipeRefreshLayout().isRefreshing()) {
            _list.setInProgress(false);
        } else {
            _list.setInProgress(true);
        }

        _list.hideErrorView();
        getParentFragment();
    }

    @OnClick(R.id.selection)
    void onSelectClick() {
        startActivityForResult(ImagingChoiceFragment.buildIntent(getContext()), REQUEST_CODE_TYPE);
    }

    /**
     * items mixes Header, Imaging and ImagingUploadFetcher objects, and adapter positions are
     * indexes into it. Any change here has to be followed by an adapter notification.
     */
    public final ArrayList items = new ArrayList();
    /**
     * Holds the headers in list order, each with its index in items. getSectionForPosition depends
     * on those indexes rising.
     */
    final ArrayList<Header> headers = new ArrayList<>();
    final LinkedHashMap<Long, Integer> apptIds = new LinkedHashMap<>();
    final List<ApptSimpleInfo> apptSimpleInfos = new ArrayList<>();

    int add(ImagingUploadFetcher fetcher) {
        return items.size() - 1;
    }


    void buildItems(final CompoundedRecyclerView _list, List<ApptSimpleInfo> imagingList) {
        // One format is for each header style: the year plus a time range, or the full date and
        // time when the new-images flag is on.
        SimpleDateFormat format = new SimpleDateFormat("yyyy");
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy年MM月dd HH:mm");
        items.clear();
        // Creates one empty bucket per appointment, so sections follow the order of imagingList
        // rather than image order.
        Map<Long, ArrayList<Imaging>> map = new HashMap<>();
        for (ApptSimpleInfo appt : imagingList) {
            map.put(appt.id, new ArrayList<Imaging>());
        }
        boolean hasValue = false;
        for (Imaging img : imagings) {
            // The key must box to Long. A boxed Integer would never equal the Long keys, and every
            // lookup would miss.
            Long apptId = img.getAppointmentId();
            List<Imaging> list = map.get(apptId);
            if (list != null) {
                // An image is kept when its category matches categoryId or when the filter is -1.
                // hasValue records whether any image was kept.
                if (img.getCategoryId() == categoryId || categoryId == -1) {
                    list.add(img);
                    hasValue = true;
                }
            }
        }

        apptIds.clear();
        headers.clear();

        for (ApptSimpleInfo appt : imagingList) {
            ArrayList<Imaging> group = map.get(appt.id);
            // An appointment with no matching images gets no header, so filtered-out sections
            // disappear entirely.
            if (group.isEmpty()) continue;
            VersionConfig config = Session.getInstance(getContext()).getV2Config();
            StringBuilder builder = new StringBuilder();
            if (config.saas_philip_images_enable_v1) {
                builder.append(format2.format(RestHelper.getDate(appt.startTime)));
                builder.append("\n");
            } else {
                builder.append(format.format(RestHelper.getDate(appt.startTime)));
                builder.append("  ");
                builder.append(RestHelper.getApptTimeString(appt.startTime, appt.endTime));
            }
            // The header stores its own index in items before it is added. Example: with 7 items
            // so far, the header sits at 7 and its images start at 8, which is the value stored in
            // apptIds and in each image's itemPosition.
            Header header = new Header(builder.toString(), items.size());
            headers.add(header);
            items.add(header);

            int position = items.size();
            apptIds.put(appt.id, position);

            for (Imaging imaging : group) {
                imaging.itemPosition = position;
                items.add(imaging);
            }

        }
        // The empty view depends on matching images, not on appointments, so appointments with no
        // images in the chosen category still show it.
        if (!hasValue) {
            _list.showErrorView(R.drawable.ic_result_data, R.string.no_imaging);
        } else {
            _list.hideErrorView();
        }

    }

    /**
     * Holds a section title and the header's index in items. The adapter uses it to map positions
     * to sticky sections.
     */
    static class Header {
        public String label;
        public int position;

        Header(String label, int position) {
            this.label = label;
            this.position = position;
        }
    }

    @Override
    public void onShow() {

        // getCompoundDrawables returns left, top, right and bottom in that order, so index 3
        // replaces only the bottom drawable.
        Drawable[] drawables = centerView.getCompoundDrawables();
        Drawable arrow = this.getResources().getDrawable(R.drawable.ic_blue_arrow_down);
        drawables[3] = arrow;
        centerView.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    @Override
    public void onDismiss(int index) {
        Drawable[] drawables = centerView.getCompoundDrawables();
        Drawable arrow = this.getResources().getDrawable(R.drawable.ic_blue_arrow_down);
        drawables[3] = arrow;
        centerView.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
        // An index of -1 means the pager closed without a choice. Otherwise the pager position
        // maps through ALL_CATEGORY_IDS: for example, index 0 selects ALL_CATEGORY_IDS[0], the
        // list is rebuilt with that filter, and both labels show its name.
        if (index != -1) {
            this.centerView.setText(Imaging.getCategoryName(Imaging.ALL_CATEGORY_IDS[index]));
            categoryId = Imaging.ALL_CATEGORY_IDS[index];
            buildItems(_list, apptSimpleInfos);
            _list.getRecyclerView().getAdapter().notifyDataSetChanged();
            _selection.setText(Imaging.getCategoryName(categoryId));
        }
    }

    abstract static class VHBase extends RecyclerView.ViewHolder {

        public VHBase(View itemView) {
            super(itemView);
        }

        /**
         * Each holder receives the raw items entry and its adapter position, and casts the entry
         * itself.
         */
        abstract void onBind(Object item, int position);
    }

    class Adapter extends RecyclerView.Adapter<VHBase> implements StickyHeaderDecoration.HeaderAdapter<SHHeader> {

        @Override
        public VHBase onCreateViewHolder(ViewGroup parent, int viewType) {
            // getItemViewType returns 1 for a Header and 2 for anything else, so upload fetchers
            // also get a VHImaging.
            if (viewType == 1) {
                return new VHHeader(parent);
            } else {
                return new VHImaging(parent);
            }
        }

        @Override
        public void onBindViewHolder(VHBase holder, int position) {
            Object item = items.get(position);
            holder.onBind(item, position);
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position) instanceof Header ? 1 : 2;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        // header
        @Override
        public Object[] getSections() {
            return headers.toArray();
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            return headers.get(sectionIndex).position;
        }

        /**
         * Scans the headers, whose positions rise, and returns the header at or before the
         * position. Example: with headers at 0 and 5, position 3 stops at 5 and returns 0,
         * position 5 returns 1, and position 9 falls through to the last index, 1. With no headers
         * it returns 0.
         */
        @Override
        public int getSectionForPosition(int position) {
            for (int i = 0; i < headers.size(); i++) {
                if (position < headers.get(i).position) {
                    return i - 1;
                } else if (position == headers.get(i).position) {
                    return i;
                }
            }
            return Math.max(0, headers.size() - 1);
        }

        @Override
        public SHHeader onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
            return new SHHeader(parent);
        }

        @Override
        public void onBindHeaderViewHolder(SHHeader h, int sectionIndex) {
            Header header = headers.get(sectionIndex);
            h.onBind(header, sectionIndex);
        }

        /**
         * Every sticky header pins to the top and uses the single header view type 0.
         */
        @Override
        public int getHeaderViewGravity(int position) {
            return Gravity.TOP;
        }

        @Override
        public int getHeaderViewType(int position) {
            return 0;
        }
    }

    class SHHeader extends StickyHeaderDecoration.HeaderViewHolder {
        @Bind(R.id.label)
        TextView _label;

        Header _header;

        /**
         * ButterKnife binds against the inherited view field, which holds the inflated header
         * layout.
         */
        public SHHeader(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.imaging_list_header_item,
                    parent, false));

            ButterKnife.bind(this, view);
        }

        void onBind(Object item, int position) {
            _header = (Header) item;
            _label.setText(_header.label);
        }

        @OnClick(R.id.add)
        void onAddClicked() {
            if (!isResumed()) return;
        }
    }

    class Decor extends RecyclerView.ItemDecoration {
        /**
         * Both resources are read when the decoration is created, so a Decor must be made while
         * the fragment is attached.
         */
        Drawable drawable = getResources().getDrawable(R.drawable.no_bg);
        int gap = getResources().getDimensionPixelSize(R.dimen.imaging_section_gap);

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int count = parent.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = parent.getChildAt(i);
                RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        }
    }

    class VHHeader extends VHBase {
        @Bind(R.id.label)
        TextView _label;

        Header _header;

        // Section titles are drawn by the sticky header decoration; this row is an invisible placeholder.
        public VHHeader(ViewGroup parent) {
            super(new View(getContext()));
            itemView.setVisibility(View.GONE);
        }

        @OnClick(R.id.add)
        void onAddClicked() {
            if (!isResumed()) return;
        }

        @Override
        void onBind(Object item, int position) {
        }
    }

    class VHImaging extends VHBase implements RequestListener<GlideUrlWithCustomCacheKey, GlideDrawable> {
        @Bind(R.id.wrap)
        View _wrap;
        @Bind(R.id.image)
        ImageView _image;
        @Bind(R.id.actions)
        View _actions;
        @Bind(R.id.progress)
        ProgressBar _progress;
        @Bind(R.id.type_wrap)
        View _typeWrap;
        @Bind(R.id.type_icon)
        CircleView _typeIcon;
        @Bind(R.id.type)
        TextView _typeText;
        @Bind(R.id.overlay)
        View _overlay;
        @Bind(R.id.select)
        ImageView _select;
        /**
         * _position and _item are kept from the last bind so the click handlers act on whatever
         * this row currently shows.
         */
        int _position;
        String _url;

        Object _item;

        public VHImaging(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.imaging_thumb,
                    parent, false));

            ButterKnife.bind(this, itemView);
        }

        @Override
        void onBind(Object item, int position) {
            _item = item;
            _overlay.setVisibility(View.INVISIBLE);
            _position = position;
            Log.v("devuser", "onBind size images " + _position);
            if (item instanceof Imaging) {
                Imaging img = (Imaging) item;
                int categoryId = img.getCategoryId();
                VersionConfig config = Session.getInstance(getContext()).getV2Config();
                // The category badge shows when all categories are requested (0). For any other
                // category it is hidden only when the new-images flag is on.
                if (_requestCategoryId == 0) {
                    _typeWrap.setVisibility(View.VISIBLE);
                } else {
                    if (config.saas_philip_images_enable_v1) {
                        _typeWrap.setVisibility(View.GONE);

                    } else {
                        _typeWrap.setVisibility(View.VISIBLE);
                    }
                }

                _typeIcon.setColor(getCategoryColor(categoryId));
                _typeText.setText(getCategoryName(categoryId));

                // The cache key combines a test-mode prefix, the user domain and the image id, so
                // the same id in another domain or mode gets its own cache entry. Example: test
                // mode, domain d and id 5 give _t_d_5.
                String cacheKey = (_inTestMode ? "_" : "") + "t_" + _companyCode + "_" + img.getId();

                _url = new GlideUrlWithCustomCacheKey(img.getThumbnailUrl(), cacheKey).toStringUrl();

                // DiskCacheStrategy.SOURCE keeps the downloaded original on disk, so later binds
                // of the same URL can crop it without fetching again.
                DrawableRequestBuilder<String> r =
                        Glide.with(ImagingListFragment.this)
                                .load(_url)
                                .error(R.drawable.__picker_ic_broken_image_black_48dp)
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .listener(null);
                r.centerCrop().into(_image);


                // This cast needs the parent to be a CustomerDetailImagingListFragment. In pick
                // mode the checkbox is shown.
                if (((CustomerDetailImagingListFragment) getParentFragment())._pickMode) {
                    _select.setVisibility(View.VISIBLE);
                }

                // The checkbox icon and the image's selected state both follow isSeclect, which
                // onImageClicked toggles.
                if (img.isSeclect) {
                    _select.setImageResource(R.drawable.check_box_checked);
                } else {
                    _select.setImageResource(R.drawable.check_box_unchecked);
                }
                _image.setSelected(img.isSeclect);
            } else if (item instanceof ImagingUploadFetcher) {
                // An upload row shows the local file under the overlay, with the progress bar
                // while the request runs and the cancel and retry actions otherwise.
                _overlay.setVisibility(View.VISIBLE);
                _actions.setVisibility(View.INVISIBLE);
                _progress.setVisibility(View.INVISIBLE);

                ImagingUploadFetcher fetcher = (ImagingUploadFetcher) item;

                DrawableRequestBuilder<File> r =
                        Glide.with(ImagingListFragment.this)
                                .load(fetcher.file);
                r.centerCrop().error(R.drawable.__picker_ic_broken_image_black_48dp).into(_image);

                if (fetcher.isRequesting()) {
                    _progress.setVisibility(View.VISIBLE);
                } else {
                    _actions.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Ids 1 to 4 and 13 each get their own color, and any other id falls back to one shared
         * color.
         */
        public int getCategoryColor(int category) {
            switch (category) {
                case 1:
                    return getContext().getResources().getColor(R.color.main_blue);
                case 2:
                    return getContext().getResources().getColor(R.color.text_orange);
                case 3:
                    return getContext().getResources().getColor(R.color.text_bg_green);
                case 4:
                    return getContext().getResources().getColor(R.color.accent_color);
                case 13:
                    return getContext().getResources().getColor(R.color.main_white);
                default:
                    return getContext().getResources().getColor(R.color.text_bg_purple);
            }
        }

        /**
         * When the new-images flag is on and getImagingCategory returns non-null, names come from
         * ImagingCategory. Otherwise they come from Imaging's own name lookup.
         */
        public String getCategoryName(int category) {
            VersionConfig config = Session.getInstance(getContext()).getV2Config();
            ImagingCategory configCategory = ImagingCategory.getImagingCategory();
            if (config.saas_philip_images_enable_v1 && configCategory != null) {
                return ImagingCategory.getCategoryName(category);
            } else {
                return Imaging.getCategoryName(category);
            }
        }

        @OnClick(R.id.image)
        void onImageClicked(View view) {
            // Clicks that arrive while the fragment is not resumed are ignored.
            if (!isResumed()) return;

            if (_item instanceof Imaging) {
                if (((CustomerDetailImagingListFragment) getParentFragment())._pickMode) {
                    Imaging imaging = ((Imaging) _item);
                    // A new selection is refused once 9 images are selected, but deselecting
                    // always works. Example: with 9 selected, tapping a selected image drops the
                    // count to 8, while tapping an unselected one shows the limit toast.
                    if (!imaging.isSeclect && getSelectedImages().size() >= 9) {
                        ToastUtil.setToast("最多选择9张患者影像");
                        return;
                    }
                    imaging.isSeclect = !imaging.isSeclect;
                    _list.getRecyclerView().getAdapter().notifyDataSetChanged();
                    updateSelectedCount();
                } else {
                    // The preview gets copies in items order that carry only the URLs, description
                    // and id, so it pages through every image shown under the current filter.
                    List<Imaging> imagingsSource = new ArrayList<>();

                    for (Object o : items) {
                        if (o instanceof Imaging) {
                            Imaging imaging = new Imaging();
                            Imaging temp = (Imaging) o;
                            imaging.setThumbnailUrl(temp.getThumbnailUrl());
                            imaging.setFullImageUrl(temp.getFullImageUrl());
                            imaging.setMediumSizeImageUrl(temp.getMediumSizeImageUrl());
                            imaging.setDes(temp.getDes());
                            imaging.setId(temp.getId());
                            imagingsSource.add(imaging);
                        }
                    }
                    if (!ListUtils.isEmpty(imagingsSource)) {
                        // The start index is where the tapped image's id appears among the copies,
                        // or 0 if it is not found.
                        int _startPosition = 0;
                        for (int i = 0; i < imagingsSource.size(); i++) {
                            if (imagingsSource.get(i).getId() == ((Imaging) _item).getId()) {
                                _startPosition = i;
                                break;
                            }
                        }
                        if (_appt.getId() == 0) {
                            _appt.setId(1);
                        }
                        // The image list is handed over through the ImageCache singleton. The
                        // intent carries the start position, the tapped view and the appointment.
                        ImageCache.getInstance().setImageList(imagingsSource);
                        Intent intent = ImagePreviewActivity.buildIntentFromImageList(getContext(), true, _startPosition, view, _appt);
                        startActivityForResult(intent, REQUEST_CODE_PREVIEW);
                    }
                }
            }
        }

        @OnClick(R.id.cancel)
        void onCancelClicked() {
            // The row is matched by identity (==), so only this exact object is removed, and only
            // that position is notified.
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) == _item) {
                    items.remove(i);
                    _list.getRecyclerView().getAdapter().notifyItemRemoved(i);
                    break;
                }
            }
        }

        @OnClick(R.id.retry)
        void onRetryClicked() {
            if (_item instanceof ImagingUploadFetcher) {
                ((ImagingUploadFetcher) _item).go();
                // Rebinding right after go() redraws the row, which shows the progress bar if the
                // fetcher now reports that it is requesting.
                onBind(_item, _position);
            }
        }

        /**
         * Returning false from both callbacks leaves error handling and setting the resource to
         * Glide.
         */
        @Override
        public boolean onException(Exception e, GlideUrlWithCustomCacheKey model,
                                   Target<GlideDrawable> target, boolean isFirstResource) {
            return false;
        }

        @Override
        public boolean onResourceReady(GlideDrawable resource, GlideUrlWithCustomCacheKey model,
                                       Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
            return false;
        }
    }

    public static class Data {
        final ImagingsFetcher fetcher;

        Data(Context context) {
            fetcher = new ImagingsFetcher(context);
        }
    }

    /**
     * A minimal appointment record for buildItems: the id is used for grouping, and the start and
     * end strings for header text.
     */
    public static class ApptSimpleInfo {
        public long id;
        public String startTime;
        public String endTime;

    }

    /**
     * Collects selected images in list order. Images hidden by the filter are not in items, so
     * they are not counted.
     */
    public ArrayList<Imaging> getSelectedImages() {
        ArrayList<Imaging> selectImagings = new ArrayList<>();
        for (Object object : items) {
            if (object instanceof Imaging && ((Imaging) object).isSeclect) {
                selectImagings.add((Imaging) object);
            }
        }
        return selectImagings;
    }

    /**
     * The home fragment is told to recount only when this fragment sits in a
     * CustomerDetailImagingListFragment that is itself inside a CustomerImagingListHomeFragment.
     * Otherwise nothing happens.
     */
    private void updateSelectedCount() {
        if (getParentFragment() instanceof CustomerDetailImagingListFragment && ((CustomerDetailImagingListFragment) getParentFragment()).getParentFragment() instanceof CustomerImagingListHomeFragment) {
            CustomerImagingListHomeFragment customerImagingListHomeFragment = (CustomerImagingListHomeFragment) ((CustomerDetailImagingListFragment) getParentFragment()).getParentFragment();
            customerImagingListHomeFragment.updateSelectedCount();
        }
    }

    @Override
    public boolean onBackPressed(Activity activity) {
        return false;
    }
}
