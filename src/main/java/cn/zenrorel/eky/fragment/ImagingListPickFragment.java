/*
 * Shows a patient's imaging records in a four-column grid, with one header per appointment, and
 * lets the user pick up to nine images to pass on to an editing screen. onCreate reads the
 * appointment, patient and category from the arguments. refresh asks ImagingAndApptPresenter for
 * data, and responseImagings copies the result into imagings and apptSimpleInfos. buildItems then
 * flattens these into items, a mix of Header and Imaging objects, and also fills headers and
 * apptIds. The Adapter, the span lookup and StickyHeaderDecoration all read these shared lists, so
 * the lists must be rebuilt together before the adapter is notified. selectItems keeps the picked
 * images in the order they were picked.
 */
package cn.zenrorel.eky.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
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

import cn.zenrorel.community.fragment.notes.EditPhilipPlacardFragment;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.core.widget.CircleView;
import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.core.widget.StickyHeaderDecoration;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.mvp.presenter.imaging.ImagingAndApptPresenter;
import cn.zenrorel.eky.mvp.view.imaging.ImagingAndApptListView;
import cn.zenrorel.eky.util.GlideUrlWithCustomCacheKey;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.OnBackPressListener;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Imaging;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.fetcher.ImagingUploadFetcher;
import cn.zenrorel.service.fetcher.ImagingsFetcher;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Settings;
import cn.zenrorel.service.util.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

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

public class ImagingListPickFragment extends FragmentX implements Fetcher.View, OnBackPressListener, ImagingAndApptListView {
    /**
     * Argument keys. The appointment and patient arrive as JSON strings and are parsed in
     * onCreate; the category arrives as an int and defaults to -1.
     */
    public final static String ARG_APPT_JSON = "appt";
    public final static String ARG_PATIENT_JSON = "patient";
    public final static String ARG_CATEGROY_ID = "categroy_id";

    /**
     * onActivityResult only starts uploads for a result that carries this code together with
     * RESULT_OK.
     */
    final static int REQUEST_CODE_PICK_IMAGE = 1;

    /**
     * Holds the fetcher for the imaging list. onViewCreated creates a new one each time, and
     * onData tells its callbacks apart from upload callbacks by comparing against this instance.
     */
    public static class Data {
        final ImagingsFetcher fetcher;

        Data(Context context) {
            fetcher = new ImagingsFetcher(context);
        }
    }

    /**
     * Both values are read once in onCreate and feed the thumbnail cache key built in
     * VHImaging.onBind.
     */
    String _companyCode;
    boolean _inTestMode;

    public Data _data;

    @Bind(R.id.list)
    CompoundedRecyclerView _list;
    @Bind(R.id.next_share)
    TextView _nextShare;
    Appointment _appt;
    Patient _patient;

    /**
     * Every imaging from the last successful response, before buildItems filters it by appointment
     * and category.
     */
    final ArrayList<Imaging> imagings = new ArrayList<>();
    /**
     * Passed unchanged to the presenter on each refresh; nothing in this class changes the page.
     */
    int pageIndex = 1;
    int pageSize = 10;
    /**
     * In buildItems, -1 keeps imagings of every category, and any other value keeps only that
     * category.
     */
    int categoryId = -1;
    /**
     * Flat adapter list holding Header entries, Imaging entries and ImagingUploadFetcher entries;
     * the position of an entry here is its adapter position.
     */
    public final ArrayList items = new ArrayList();
    /**
     * Picked Imaging objects in the order they were picked. An image's index plus one is the
     * number shown on its badge, and onImageClicked stops picking at nine.
     */
    public final ArrayList selectItems = new ArrayList();
    /**
     * One Header for each appointment that has images. Each Header stores its own index in items,
     * which the section lookups of the Adapter depend on.
     */
    final ArrayList<Header> headers = new ArrayList<Header>();
    /**
     * Maps an appointment id to the items index of its first image, which is the index just after
     * its header; responseImagings uses it to scroll to the current appointment.
     */
    final LinkedHashMap<Long, Integer> apptIds = new LinkedHashMap<Long, Integer>();
    final List<ApptSimpleInfo> apptSimpleInfos = new ArrayList<ApptSimpleInfo>();

    public static class ApptSimpleInfo {
        public String startTime;
        public String endTime;
        public long id;
    }

    private TextView centerView;
    ImagingAndApptPresenter mPresenter;

    /**
     * Saved and restored through Icepick in onSaveInstanceState and onCreate.
     */
    @State
    long _currentPreviewImageId;

    @State
    int _requestCategoryId;

    /**
     * Puts only the appointment JSON into the arguments and opens the fragment inside
     * ContainerActivity with the given title. No patient or category argument is set here.
     */
    public static Intent buildIntent(Context from, Appointment appt) {
        Bundle args = new Bundle();
        args.putString(ARG_APPT_JSON, appt.toJsonString());
        return ContainerActivity.buildIntent(from, ImagingListPickFragment.class, args, "影像");
    }

    /**
     * Returns the index of the current last entry of items. The task passed in is not stored.
     */
    int add(ImagingUploadFetcher task) {
        return items.size() - 1;
    }

    /**
     * Reads a drawable and a gap size from resources when the instance is built in onViewCreated.
     * Its callbacks only look up view holders and leave the canvas and outRect as they are.
     */
    class Decor extends RecyclerView.ItemDecoration {
        Drawable drawable = getResources().getDrawable(R.drawable.no_bg);
        int gap = getResources().getDimensionPixelSize(R.dimen.imaging_section_gap);

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                parent.getChildViewHolder(parent.getChildAt(i));
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            parent.getChildViewHolder(view);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the @State fields first. The category line below then replaces the restored
        // _requestCategoryId with the argument, or with -1 when there is no argument.
        Icepick.restoreInstanceState(this, savedInstanceState);
        // A missing argument becomes an empty string, which is then handed to the JSON parser.
        _appt = (Appointment) RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_APPT_JSON, ""), Appointment.class);
        String jsonStr = Utils.getArgumentString(this, ARG_PATIENT_JSON, "");
        _requestCategoryId = Utils.getArgumentInt(this, ARG_CATEGROY_ID, -1);
        _patient = (Patient) RestHelper.getInstanceByJSON(jsonStr, Patient.class);
        Settings settings = Settings.getInstance(getContext());
        _inTestMode = settings.getTestMode();
        _companyCode = Session.getInstance(getContext()).getUserDomain();

        // The presenter gets this fragment as its view and reports back through responseImagings.
        mPresenter = new ImagingAndApptPresenter(this);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.fragment_pick_imaging_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before _list or _nextShare is touched, because it is the call that fills them
        // and wires the share and cancel clicks.
        ButterKnife.bind(this, view);

        // Created here, and onResume dereferences _data.fetcher, so this has to happen before the
        // fragment resumes.
        _data = new Data(getContext());


        refresh();

        RecyclerView rview = _list.getRecyclerView();
        // Four columns. A Header fills the whole row and every other entry takes one cell, so each
        // section starts on a new row.
        GridLayoutManager glm = new GridLayoutManager(getContext(), 4);
        glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (items.get(position) instanceof Header)
                    return 4;
                else
                    return 1;
            }
        });
        rview.setLayoutManager(glm);
        rview.setHasFixedSize(true);
        rview.setAdapter(_adapter = new Adapter());
        rview.addItemDecoration(new Decor());
        // The sticky header reads its sections from the adapter, so responseImagings invalidates
        // it after every rebuild of headers.
        _stickyHeaderDecoration = new StickyHeaderDecoration(_adapter);
        _list.getRecyclerView().addItemDecoration(_stickyHeaderDecoration);

        // Pull-to-refresh goes through the same refresh path, and responseImagings ends it with
        // refreshComplete.
        _list.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }
        });

        _patient.getId();
        loadingOk();
        refresh();
    }


    @Override
    public void onData(Fetcher fetcher, Object data) {
        if (fetcher != _data.fetcher && fetcher instanceof ImagingUploadFetcher) {
            int pos = items.indexOf(fetcher);
            ImagingUploadFetcher.Response r = (ImagingUploadFetcher.Response) data;
            if (r.body != null) {
                Imaging bean = (Imaging) RestHelper.getInstanceByJSON(r.body.toString(), Imaging.class);
                items.set(pos, bean);
                fetcher.takeView(null);
            }
            _list.getRecyclerView().getAdapter().notifyItemChanged(pos);
        }
    }

    Adapter _adapter;
    StickyHeaderDecoration _stickyHeaderDecoration;

    /**
     * Common base so the adapter can call onBind on either holder kind without knowing which one
     * it has.
     */
    abstract static class VHBase extends RecyclerView.ViewHolder {
        public VHBase(View v) {
            super(v);
        }

        abstract void onBind(Object item, int position);
    }

    /**
     * VHImaging.onBind sets this to true whenever it binds an Imaging while nine are picked, and
     * nothing in this class sets it back. The posted runnable in onBind refreshes the adapter only
     * while it is false.
     */
    boolean isCover;

    /**
     * Draws one grid cell for either an Imaging or an ImagingUploadFetcher. Its RequestListener
     * methods return false, which leaves Glide's default handling in place, and onBind passes a
     * null listener in any case.
     */
    class VHImaging extends VHBase implements RequestListener<GlideUrlWithCustomCacheKey, GlideDrawable> {
        @Bind(R.id.image)
        ImageView _image;
        @Bind(R.id.type_icon)
        CircleView _typeIcon;
        @Bind(R.id.type)
        TextView _typeText;
        @Bind(R.id.overlay)
        View _overlay;
        @Bind(R.id.actions)
        View _actions;
        @Bind(R.id.wrap)
        View _wrap;
        @Bind(R.id.progress)
        ProgressBar _progress;
        @Bind(R.id.select)
        TextView _select;
        @Bind(R.id.cover)
        View cover;


        /**
         * Remembered from the last bind so the click handlers know which entry and position this
         * recycled holder currently shows.
         */
        Object _item;
        int _position;
        String _url;

        public VHImaging(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.imaging_pick, parent, false));
            ButterKnife.bind(this, itemView);
        }

        @Override
        void onBind(Object item, int position) {
            _item = item;
            // Holders are recycled, so the overlay is hidden on every bind, and only the upload
            // branch shows it again.
            _overlay.setVisibility(View.INVISIBLE);
            _position = position;

            if (item instanceof Imaging) {
                Imaging im = (Imaging) item;

                int categoryId = im.getCategoryId();
                // with 9 picked, every unpicked image is covered
                if(selectItems != null && selectItems.size() == 9) {
                    isCover = true;
                    if(im.isSeclect) {
                        cover.setVisibility(View.GONE);
                    } else {
                        cover.setVisibility(View.VISIBLE);
                    }
                } else {
                    // With fewer than nine picked, no image is covered.
                    cover.setVisibility(View.GONE);
                }

                // Cache key built from the test flag, the company code and the image id. For
                // company abc and id 42 it is _t_abc_42 in test mode and t_abc_42 otherwise, so
                // the same id under different modes or domains gets a separate key.
                String file_key = (_inTestMode ? "_" : "") + "t_" + _companyCode + "_" + im.getId();
                GlideUrlWithCustomCacheKey glideUrl = new GlideUrlWithCustomCacheKey(im.getThumbnailUrl(), file_key);
                _url = glideUrl.toStringUrl();
                Glide
                        .with(ImagingListPickFragment.this)
                        .load(_url)
                        .error(R.drawable.__picker_ic_broken_image_black_48dp)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .listener(null)
                        .centerCrop()
                        .into(_image);

                _select.setVisibility(View.VISIBLE);

                // A picked image shows its pick order. If it was the third one added to
                // selectItems, indexOf returns 2 and the badge reads 3.
                if (im.isSeclect) {
                    _select.setBackgroundResource(R.drawable.circle_share_bg);
                    if(selectItems.indexOf(im) != -1) {
                        _select.setText((selectItems.indexOf(im) + 1) + "");
                    }
                    if(selectItems != null && selectItems.size() == 9) {
                        // Posting delays the notification until after the current bind pass,
                        // because RecyclerView does not accept adapter changes while it is laying
                        // out.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                if(!isCover) {
                                    _list.getRecyclerView().getAdapter().notifyDataSetChanged();
                                }
                            }
                        });

                    }
                } else {
                    _select.setBackgroundResource(R.drawable.circle_bg_tran);
                    _select.setText("");
                }
            } else if (item instanceof ImagingUploadFetcher) {
                _overlay.setVisibility(View.VISIBLE);
                _actions.setVisibility(View.INVISIBLE);
                _progress.setVisibility(View.INVISIBLE);

                ImagingUploadFetcher fetcher = (ImagingUploadFetcher) item;
                Glide.with(ImagingListPickFragment.this)
                        .load(fetcher.file)
                        .centerCrop()
                        .error(R.drawable.__picker_ic_broken_image_black_48dp)
                        .into(_image);


                if (fetcher.isRequesting()) {
                    _progress.setVisibility(View.VISIBLE);
                } else {
                    _actions.setVisibility(View.VISIBLE);
                }
            }
        }

        @OnClick(R.id.image)
        void onImageClicked(View v) {
            // Taps that arrive while the fragment is not resumed are ignored.
            if (!isResumed()) return;
            if (_item instanceof Imaging) {
                Imaging im = (Imaging) _item;

                // At nine picks, picking another image only shows a toast, but an already picked
                // image can still be unpicked.
                if (!im.isSeclect && selectItems.size() == 9) {
                    ToastUtil.setToast(getContext(), "您已经选了9张图片");
                    return;
                }
                // The image's flag and selectItems are kept in step, and removal relies on equals.
                im.isSeclect = !im.isSeclect;

                if (im.isSeclect) {
                   selectItems.add(im);
                } else {
                    selectItems.remove(im);
                }

                String text = String.format("下一步，编辑(%d)", selectItems.size());
                _nextShare.setText(text);

                // A full refresh is needed, because unpicking one image renumbers every badge
                // after it and crossing nine changes every cover.
                _list.getRecyclerView().getAdapter().notifyDataSetChanged();
            }
        }


        @Override
        public boolean onException(Exception e, GlideUrlWithCustomCacheKey model, Target<GlideDrawable> target, boolean isFirstResource) {
            return false;
        }

        @Override
        public boolean onResourceReady(GlideDrawable resource, GlideUrlWithCustomCacheKey model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
            return false;
        }

        /**
         * Finds this holder's entry by identity rather than equals, removes only the first match,
         * and animates the removal at that index.
         */
        @OnClick(R.id.cancel)
        void onCancelClicked() {
            for (int i = 0; i < items.size(); i++) {
                Object o = items.get(i);
                if (o == _item) {
                    items.remove(i);
                    _list.getRecyclerView().getAdapter().notifyItemRemoved(i);
                    break;
                }
            }
        }

        /**
         * Restarts the upload and rebinds at once, so the cell switches from the actions to the
         * progress bar.
         */
        @OnClick(R.id.retry)
        void onRetryClicked() {
            if (_item instanceof ImagingUploadFetcher) {
                ((ImagingUploadFetcher) _item).go();
                onBind(_item, _position);
            }
        }
    }

    /**
     * The constructor does not call ButterKnife.bind, so _label stays null and onAddClicked is not
     * wired to any view.
     */
    class VHHeader extends VHBase {
        @Bind(R.id.label)
        TextView _label;
        Header _header;

        // the in-list header is an invisible placeholder; the sticky header shows the label
        public VHHeader(ViewGroup parent) {
            super(new View(getContext()));
            itemView.setVisibility(View.GONE);
        }

        @Override
        void onBind(Object item, int position) {
        }

        @OnClick(R.id.add)
        void onAddClicked() {
            if (!isResumed()) return;
        }
    }

    /**
     * position is the header's own index in items at the time buildItems ran. The Adapter's
     * section lookups compare adapter positions against it.
     */
    static class Header {
        public String label;
        public int position;

        Header(String label, int position) {
            this.label = label;
            this.position = position;
        }
    }

    /**
     * The header that StickyHeaderDecoration draws above the list, showing the label of the
     * section currently on screen.
     */
    class SHHeader extends StickyHeaderDecoration.HeaderViewHolder {
        @Bind(R.id.label)
        TextView _label;
        Header _header;

        public SHHeader(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.imaging_list_header_item, parent, false));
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

    @Override
    public void responseImagings(List<Imaging> result, List<Appointment> apps) {
        _list.setInProgress(false);

        if (result != null) {
            loadingOk();
            imagings.clear();
            imagings.addAll(result);
            selectItems.clear();
            _nextShare.setText(String.format("下一步，编辑(%d)", selectItems.size()));

            apptSimpleInfos.clear();
            if (apps != null) {
                for (Appointment app : apps) {
                    ApptSimpleInfo s = new ApptSimpleInfo();
                    s.id = app.getId();
                    s.startTime = app.getStartTime();
                    s.endTime = app.getEndTime();

                    apptSimpleInfos.add(s);
                }
            }
            buildItems(_list, apptSimpleInfos);
            _stickyHeaderDecoration.invalidate();
            _list.getRecyclerView().getAdapter().notifyDataSetChanged();

            // The stored index points to the appointment's first image, so subtracting one scrolls
            // to its header. A header at 5 maps to 6, which scrolls to 5.
            if (_appt != null && apptIds.get(_appt.getId()) != null) {
                int targetPosition = apptIds.get(_appt.getId());
                if (targetPosition != 0)
                    _list.getRecyclerView().scrollToPosition(targetPosition - 1);
            }

            // The success toast appears only when the load came from pull-to-refresh.
            if (_list.getSwipeRefreshLayout().isRefreshing()) {
                Toast.makeText(getContext(), "刷新成功", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getContext(), "获取影像失败", Toast.LENGTH_LONG).show();
        }

        // Ends the pull-to-refresh indicator after both success and failure.
        _list.getSwipeRefreshLayout().refreshComplete();
    }

    /**
     * Groups imagings into buckets by appointment id; an imaging whose appointment is not in apps
     * is dropped. Sections follow the order of apps and empty ones are skipped. For A(id 7) with
     * two images, B(id 9) with none and C(id 3) with one, items becomes H,i,i,H,i, the headers sit
     * at 0 and 3, and apptIds is {7→1, 3→4}.
     */
    void buildItems(CompoundedRecyclerView target, final List<ApptSimpleInfo> apps) {
        SimpleDateFormat yearDate = new SimpleDateFormat("yyyy");
        SimpleDateFormat data = new SimpleDateFormat("yyyy年MM月dd HH:mm");
        items.clear();
        Map<Long, ArrayList<Imaging>> sorter = new HashMap<Long, ArrayList<Imaging>>();

        for (ApptSimpleInfo app : apps) {
            ArrayList<Imaging> list = new ArrayList<Imaging>();
            sorter.put(app.id, list);
        }
        boolean anyData = false;
        for (Imaging imaging : imagings) {
            ArrayList<Imaging> list = sorter.get(imaging.getAppointmentId());
            if (list != null && (imaging.getCategoryId() == categoryId || categoryId == -1)) {
                list.add(imaging);
                anyData = true;
            }
        }
        apptIds.clear();
        headers.clear();

        for (ApptSimpleInfo app : apps) {
            ArrayList<Imaging> list = sorter.get(app.id);
            if (!list.isEmpty()) {
                // The label is the appointment start time in the year-month-day hour:minute
                // pattern above, with a trailing newline, formatted in the default locale.
                String text = data.format(RestHelper.getDate(app.startTime)) + "\n";
                Header h = new Header(text, items.size());
                headers.add(h);
                items.add(h);
                int appStartingPosition = items.size();
                apptIds.put(app.id, appStartingPosition);
                for (Imaging imaging : list) {
                    // Every image in a section gets the same value, the index of the section's
                    // first image, not its own index.
                    imaging.itemPosition = appStartingPosition;
                    items.add(imaging);
                }
            }
        }
        // When no imaging passes the filters, the error view replaces the list.
        if (anyData == false) {
            target.showErrorView(R.drawable.ic_result_data, R.string.no_imaging);
        } else {
            target.hideErrorView();
        }
    }

    /**
     * View type 1 is a Header and type 2 is anything else. The sticky-header methods answer from
     * headers, which matches items only right after buildItems.
     */
    class Adapter extends RecyclerView.Adapter<VHBase> implements StickyHeaderDecoration.HeaderAdapter<SHHeader> {
        @Override
        public VHBase onCreateViewHolder(ViewGroup parent, int viewType) {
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
            Object item = items.get(position);
            if (item instanceof Header) {
                return 1;
            }
            return 2;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public Object[] getSections() {
            return headers.toArray();
        }

        @Override
        public int getPositionForSection(int section) {
            Header h = headers.get(section);
            return h.position;
        }

        /**
         * Walks the headers in order. With headers at 0 and 3, position 2 returns 0, position 4
         * goes past both and returns 1, and an empty headers list returns 0.
         */
        @Override
        public int getSectionForPosition(int position) {
            for (int i = 0; i < headers.size(); i++) {
                if (position < headers.get(i).position) {
                    return i - 1;
                }
                if (position == headers.get(i).position) {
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
        public void onBindHeaderViewHolder(SHHeader viewholder, int position) {
            viewholder.onBind(headers.get(position), position);
        }

        @Override
        public int getHeaderViewGravity(int position) {
            return Gravity.TOP;
        }

        @Override
        public int getHeaderViewType(int position) {
            // Only one sticky header type exists, so every header reuses the same kind of holder.
            return 0;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list fetcher and every pending upload are attached while the fragment is resumed,
        // and onPause detaches them again, so callbacks only reach a visible fragment.
        _data.fetcher.takeView(this);

        for (Object obj : items) {
            if (obj instanceof Fetcher) ((Fetcher) obj).takeView(this);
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

        for (Object obj : items) {
            if (obj instanceof Fetcher) ((Fetcher) obj).takeView(null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each returned path starts its own upload, tagged with the appointment's office and id
        // and with the requested category.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_PICK_IMAGE) {
            if (data != null) {
                ArrayList<String> selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                for (String s : selectedPhotos) {
                    ImagingUploadFetcher ifetch = new ImagingUploadFetcher(getContext(), _appt.getOfficeId(), _appt.getId(), _requestCategoryId, new File(s));
                    ifetch.go();
                    int pos = add(ifetch);
                    _list.getRecyclerView().getAdapter().notifyItemInserted(pos);
                }
            }
        }
        // Forwarded for every result, including ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public boolean onBackPressed(Activity activity) {
        return false;
    }

    @Override
    public void reset() {
        // Reloads through the same path as pull-to-refresh.
        super.reset();
        refresh();
    }

    void refresh() {
        // The patient id is used first, and the appointment's patient id is the fallback. When
        // both are 0 no request is sent, but the progress state below is still changed.
        if (_patient.getId() != 0) {
            mPresenter.getImagings(_patient.getId(), _requestCategoryId, pageIndex, pageSize);
        } else if (_appt.getPatientId() != 0) {
            mPresenter.getImagings(_appt.getPatientId(), _requestCategoryId, pageIndex, pageSize);
        }
        // While pull-to-refresh shows its own indicator, the list's progress state is turned off;
        // otherwise it is turned on.
        if (_list.getSwipeRefreshLayout().isRefreshing()) {
            _list.setInProgress(false);
        } else {
            _list.setInProgress(true);
        }

        _list.hideErrorView();

        getParentFragment();
    }

    @OnClick(R.id.cancel_share)
    void onCancelShareClicked() {
        // Leaves by finishing the host activity, which drops any picks.
        getActivity().finish();
    }

    @OnClick(R.id.next_share)
    void onShareClicked() {
        if (selectItems == null || selectItems.size() == 0) {
            ToastUtil.setToast(getContext(), "请选择图片");
            return;
        }

        startActivity(EditPhilipPlacardFragment.buildPickIntent(getContext(), selectItems));
    }

}
