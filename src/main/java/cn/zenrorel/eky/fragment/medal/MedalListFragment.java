/*
 * Shows the current user's medals: a header with avatar, nickname and a factor label, plus four
 * horizontal level lists (work, model.worker, fans, cert) in a pull-to-refresh scroll view.
 * onViewCreated binds views, gives each RecyclerView a type-keyed Adapter and asks
 * MedalListPresenter for the medals; the presenter answers through getMedalList, which rebuilds
 * the per-type lists and notifies the adapters. Adapters and Holer rows keep no data and read the
 * current list through getLevels(type) each time. Tapping a row opens MedalPageFragment; the
 * factor label opens MedalFactorFragment.
 */
package cn.zenrorel.eky.fragment.medal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.CircleImageView;
import cn.zenrorel.core.widget.CustomPtrHeader;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.appt.MyPtrFrameLayout;
import cn.zenrorel.eky.mvp.presenter.medal.MedalListPresenter;
import cn.zenrorel.eky.mvp.view.medal.MedalListView;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.HeaderUrlBean;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.bean.medal.Medal;
import cn.zenrorel.service.util.EventBuilder;
import cn.zenrorel.service.util.Session;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MedalListFragment extends FragmentX implements MedalListView {


    /**
     * The Bundle is empty, so the fragment takes no arguments and reads the user from Session
     * instead.
     */
    public static Intent buildIntent(Context context) {
        Bundle args = new Bundle();
        return ContainerActivity.buildIntent(context, MedalListFragment.class, args, "");
    }

    @Bind(R.id.photo)
    CircleImageView photo;
    @Bind(R.id.yinzi)
    TextView yinzi;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.scroll_view)
    ScrollView scrollView;
    @Bind(R.id.pull_to_refresh)
    MyPtrFrameLayout pullToRefresh;
    /**
     * Created in onCreate so it already exists when onViewCreated calls load().
     */
    MedalListPresenter medalListPresenter;
    @Bind(R.id.work_recyclerview)
    RecyclerView workRecyclerview;
    @Bind(R.id.model_recyclerview)
    RecyclerView modelRecyclerview;
    @Bind(R.id.follower_recyclerview)
    RecyclerView followerRecyclerview;
    @Bind(R.id.identify_recyclerview)
    RecyclerView identifyRecyclerview;
    /**
     * Level lists per medal type. getMedalList swaps these references, possibly to null, instead
     * of filling them, and adapters look them up by type on every call; factorLevels has no
     * RecyclerView and is only checked by onYinZiClicked.
     */
    List<Medal.Level> workLevels = new ArrayList<>();
    List<Medal.Level> fansLevels = new ArrayList<>();
    List<Medal.Level> modelLevels = new ArrayList<>();
    List<Medal.Level> certLevels = new ArrayList<>();
    List<Medal.Level> factorLevels = new ArrayList<>();
    /**
     * Medals from the last response with data; null before any arrives or after a response without
     * data. getMedal, getList and updateView search it.
     */
    List<Medal> medals;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        medalListPresenter = new MedalListPresenter(this);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_medal_list, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to happen before the calls below, which use the bound RecyclerViews and
        // pull-to-refresh layout.
        ButterKnife.bind(this, view);
        // These type strings must match the ones getLevels and getList compare against, otherwise
        // that adapter reports zero items.
        initRecyclerView(workRecyclerview, "work");
        initRecyclerView(modelRecyclerview, "model.worker");
        initRecyclerView(followerRecyclerview, "fans");
        initRecyclerView(identifyRecyclerview, "cert");
        initPtrHeader(pullToRefresh);

        load();
        initHead();

        new EventBuilder("").put("$screen_name","勋章主页").postViewScreenEvent();
    }

    private void load() {
        // The logged-in user's id from Session decides whose medals the presenter fetches.
        long id = Session.getInstance(getContext()).getCore().getUser().getId();
        medalListPresenter.getMedalList(id);
    }

    private void initHead() {

        Session session = Session.getInstance(context);

        User user = session.getCore().getUser();
        name.setText(String.format("%s ", user.getNickname()));

        // Prefers the header url kept by Session and falls back to the user's avatar urls when it
        // is null or has an empty thumbnail.
        HeaderUrlBean headerUrl = session.getHeaderUrl();
        if (headerUrl == null || TextUtils.isEmpty(headerUrl.getThumbnailUrl())) {
            if (user != null) {
                User.Avatar avatar = user.getAvatar();
                headerUrl = new HeaderUrlBean();
                headerUrl.setThumbnailUrl(avatar.getThumbnailUrl());
                headerUrl.setFullSizeUrl(avatar.getFullSizeUrl());
            }
        }

        // When neither source gives a thumbnail, the default avatar is set and Glide is not
        // called.
        if(headerUrl == null || TextUtils.isEmpty(headerUrl.getThumbnailUrl())) {
            photo.setImageResource(R.drawable.icon_default_staff_avatar);
            return;
        }

        // DiskCacheStrategy.SOURCE keeps the downloaded original on disk; the default avatar shows
        // until the image loads.
        Glide.with(context)
                .load(headerUrl.getThumbnailUrl())
                .placeholder(R.drawable.icon_default_staff_avatar)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(photo);
    }

    private void updateView() {
        workRecyclerview.getAdapter().notifyDataSetChanged();
        modelRecyclerview.getAdapter().notifyDataSetChanged();
        followerRecyclerview.getAdapter().notifyDataSetChanged();
        identifyRecyclerview.getAdapter().notifyDataSetChanged();

        // Only the medal of type content sets the label: its %s becomes markValue when the medal
        // is owned and "0" otherwise, so an owned content medal with markValue 12 shows 12.
        for (Medal medal : medals) {
            if (medal.getType().equals("content")) {
                yinzi.setText(String.format("影响因子 %s", medal.isOwnEnable() ? medal.getMarkValue() : "0"));
            }
        }
    }

    private void initRecyclerView(RecyclerView recyclerView, String type) {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        // Each adapter only remembers its type; the list it shows is fetched from the fragment on
        // every call.
        recyclerView.setAdapter(new Adapter(type));
    }

    private void initPtrHeader(final MyPtrFrameLayout ptr) {
        final CustomPtrHeader header = new CustomPtrHeader(getContext());
        ptr.setHeaderView(header);
        ptr.addPtrUIHandler(header);
        // A refresh starts once the pull reaches 1.4 times the header height.
        ptr.setRatioOfHeaderHeightToRefresh(1.4f);
        // Horizontal drags are not taken as pulls, so swiping the horizontal lists does not start
        // a refresh.
        ptr.disableWhenHorizontalMove(true);
        ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is allowed only when the scroll view cannot scroll further up (direction
                // -1), i.e. it is at its top.
                return !scrollView.canScrollVertically(-1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                load();
                // refreshComplete runs as soon as load() returns, independently of when
                // getMedalList is called back.
                ptr.refreshComplete();
            }
        });
    }


    /**
     * Presenter callback with the medal page. Every path first empties the lists and drops medals,
     * so a null response or null data leaves all four rows empty.
     */
    @Override
    public void getMedalList(ResponseData<PageWrap<Medal>> responseData) {
        // A previous response may have left a list null when its medal type was missing
        if (fansLevels != null) fansLevels.clear();
        if (certLevels != null) certLevels.clear();
        if (workLevels != null) workLevels.clear();
        if (modelLevels != null) modelLevels.clear();
        if (factorLevels != null) factorLevels.clear();
        medals = null;

        if (responseData != null && responseData.getData() != null) {
            // medals has to be set before the getList calls, which search it.
            medals = responseData.getData().items;

            // A type missing from the response leaves its field null, which getItemCount counts as
            // zero rows.
            fansLevels = getList("fans");
            certLevels = getList("cert");
            workLevels = getList("work");
            modelLevels = getList("model.worker");
            factorLevels = getList("content");

            updateView();
        } else {
            // Without data the lists were only cleared, so notifying empties the rows; updateView
            // is not used here because it loops over medals, which is null.
            workRecyclerview.getAdapter().notifyDataSetChanged();
            modelRecyclerview.getAdapter().notifyDataSetChanged();
            followerRecyclerview.getAdapter().notifyDataSetChanged();
            identifyRecyclerview.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Returns the first medal whose type equals type, or null when none matches; medals must be
     * non-null when this runs.
     */
    private Medal getMedal(String type) {
        for (Medal medal : medals) {
            if (type.equals(medal.getType())) {
                return medal;
            }
        }

        return null;
    }


    class Adapter extends RecyclerView.Adapter<Holer> {

        private String type;


        Adapter(String type) {
            this.type = type;
        }

        @Override
        public Holer onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_medal, parent, false);
            return new Holer(itemView);
        }

        @Override
        public void onBindViewHolder(Holer holder, int position) {
            // Holer reads the level through getLevels(type) itself; itemCount is passed along but
            // onBind does not use it.
            holder.onBind(getItemCount(), type, position);
        }

        @Override
        public int getItemCount() {
            // Looked up on each call, so a list replaced by getMedalList is picked up at the next
            // notifyDataSetChanged; a null list counts as empty.
            List<Medal.Level> levels = getLevels(type);
            return levels == null ? 0 : levels.size();
        }

    }

    /**
     * Maps each type string to its list field; an unknown type yields null.
     */
    private List<Medal.Level> getLevels(String type) {
        if (type.equals("work")) {
            return workLevels;
        }
        if (type.equals("fans")) {
            return fansLevels;
        }
        if (type.equals("model.worker")) {
            return modelLevels;
        }
        if (type.equals("cert")) {
            return certLevels;
        }
        if (type.equals("content")) {
            return factorLevels;
        }

        return null;
    }

    /**
     * Returns the first matching medal's own level list, not a copy, so the type tags written
     * below stay on the Medal's levels; null when medals is null or no medal has the type.
     */
    public List<Medal.Level> getList(String type) {
        if (medals == null) {
            return null;
        }
        for (Medal medal : medals) {
            if (TextUtils.equals(medal.getType(), type)) {
                List<Medal.Level> levels = medal.getLevels();
                // Tag each level with its medal type so the item view can resolve it
                for (int i = 0; i < levels.size(); i++) {
                    levels.get(i).setType(type);
                }
                return levels;
            }
        }

        return null;
    }


    class Holer extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.image)
        ImageView image;
        @Bind(R.id.type)
        TextView tvType;
        @Bind(R.id.desc)
        TextView desc;
        @Bind(R.id.ic_next)
        ImageView icNext;
        @Bind(R.id.count)
        TextView count;
        @Bind(R.id.count_bg)
        View countBg;
        @Bind(R.id.bg)
        View bg;


        public Holer(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            // Reads icNext's margin from the layout before any bind changes it, so onBind can
            // restore it when a recycled row goes from the top level back to a lower one.
            defaultRightMargin = ((RelativeLayout.LayoutParams) icNext.getLayoutParams()).rightMargin;
        }

        int defaultRightMargin;


        /**
         * The last bound type and position, kept so onClick can look up the same level.
         */
        String mType;
        int mPosition;

        public void onBind(int itemCount, String type, int position) {
            // position indexes the list for the adapter's type; the level's own type, written by
            // getList, drives the decoration below.
            Medal.Level level = getLevels(type).get(position);
            desc.setText(level.getDesc());
            tvType.setText(level.getName());

            mType = type;
            mPosition = position;

            image.setImageResource(level.getDrawableId(level.getType()));

            // model.worker rows hide the arrow and show a badge when the level was won, e.g.
            // winCount 3 shows ×3; winCount 0 hides the badge.
            if (level.getType().equals("model.worker")) {
                icNext.setVisibility(View.GONE);
                if (level.getWinCount() > 0) {
                    count.setText("×" + level.getWinCount());
                    countBg.setVisibility(View.VISIBLE);
                    count.setVisibility(View.VISIBLE);
                } else {
                    countBg.setVisibility(View.GONE);
                    count.setVisibility(View.GONE);
                }
            } else if (level.getType().equals("cert")) {
                icNext.setVisibility(View.GONE);
            } else if (level.getType().equals("fans")) {
                icNext.setVisibility(View.GONE);
            } else {
                // Remaining types show an arrow: in a list of 4, index 3 gets the top icon with a
                // 5dp right margin and indexes 0 to 2 get the level-up icon with the layout
                // margin. Both branches set the margin because rows are recycled.
                List<Medal.Level> levels = getLevels(level.getType());
                if (levels.indexOf(level) == levels.size() - 1) {
                    icNext.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) icNext.getLayoutParams();
                    icNext.setImageResource(R.drawable.medal_top);
                    layoutParams.rightMargin = DimenUtils.dip2px(getContext(), 5.0f);
                } else {
                    icNext.setVisibility(View.VISIBLE);
                    ((RelativeLayout.LayoutParams) icNext.getLayoutParams()).rightMargin = defaultRightMargin;
                    icNext.setImageResource(R.drawable.medal_up_level);
                }
            }

            // Owned levels get the normal background, levels not yet earned the other one.
            if (level.isOwnEnable()) {
                bg.setBackgroundResource(R.drawable.medal_item_bg);
            } else {
                bg.setBackgroundResource(R.drawable.medal_item_not_get_bg);
            }
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {

            // The level's type is the string getList tagged it with, the same one mType holds, so
            // getMedal finds the medal this row belongs to.
            String type = getLevels(mType).get(mPosition).getType();

            // Passes the whole list of this row's type, the tapped position, the type and the
            // matching Medal.
            Intent intent = MedalPageFragment.buildIntent(
                    getContext(),
                    (ArrayList<Medal.Level>) getLevels(mType),
                    mPosition,
                    mType,
                    getMedal(type));
            startActivity(intent);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

    }

    @OnClick(R.id.yinzi)
    public void onYinZiClicked() {
        // Opens the factor screen only when factorLevels, taken from the content medal by
        // getMedalList, has levels.
        if (!ListUtils.isEmpty(factorLevels)) {
            startActivity(MedalFactorFragment.buildIntent(getContext(), getMedal("content")));
        }
    }

    @OnClick(R.id.back)
    public void onBackClicked() {
        // Finishes the hosting ContainerActivity, which closes this screen.
        getActivity().finish();
    }
}
