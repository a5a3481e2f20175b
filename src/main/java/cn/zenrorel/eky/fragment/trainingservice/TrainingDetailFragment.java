/*
 * Shows one training post in detail. onCreate reads the post id from the arguments; onViewCreated
 * binds the views, builds the Data fetchers, requests the favourite marks on first creation and,
 * after 500 ms, the post itself. Results come back through onData, which parses the post body into
 * _trainingDetail, then runs updateView to fill images, price, periods, sponsors, teachers and
 * tags, and updateStatus to pick the bottom enrolment bar. The fetchers are attached only between
 * onResume and onPause. Favouriting, following sponsors, choosing a package, enrolling and sharing
 * through the WeChat SDK start from click handlers, and a PayEvent reloads the post.
 */
package cn.zenrorel.eky.fragment.trainingservice;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.community.Image;
import cn.zenrorel.service.bean.community.Item;
import cn.zenrorel.common.bean.community.PostV2;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.bean.training.Order;
import cn.zenrorel.common.bean.training.OrderNumber;
import cn.zenrorel.service.bean.training.Peroid;
import cn.zenrorel.service.bean.training.Sale;
import cn.zenrorel.service.bean.training.Teacher;
import cn.zenrorel.service.bean.training.TrainingDetail;
import cn.zenrorel.common.fetcher.PostFetcher;
import cn.zenrorel.common.fetcher.PostV2Fetcher;
import cn.zenrorel.common.fetcher.UserFetcher;
import cn.zenrorel.common.fetcher.train.TrainingFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestClient;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.common.util.Utils;
import cn.zenrorel.eky.ContainerActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.event.training.PayEvent;
import cn.zenrorel.eky.fragment.label.LabelHomeFragment;
import cn.zenrorel.eky.fragment.profile.UserDetailFragment;
import cn.zenrorel.eky.model.Cache;
import cn.zenrorel.eky.model.FragmentTransaction;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.eky.util.EventBuilder;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.eky.util.NavigationUtil;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.eky.view.training.TrainingChoiceDialog;
import cn.zenrorel.eky.view.training.TrainingDescDialog;
import cn.zenrorel.eky.widget.ClickableItemView;
import cn.zenrorel.eky.widget.CustomListView;
import cn.zenrorel.core.widget.NoScrollGridView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import icepick.State;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements Fetcher.View so that the three fetchers in Data deliver their results to onData.
 */
public class TrainingDetailFragment extends FragmentX implements Fetcher.View<DataWrapper>{

    /**
     * Argument key for the post id; both builders write it, and onCreate and loadData read it back
     * with 0 as the default.
     */
    public static final String ARG_ID = "id";

    @Bind(R.id.viewPage)
    ViewPager _viewPager;

    @Bind(R.id.page_indicator)
    RadioGroup _radioGroup;

    @Bind(R.id.tv_title)
    TextView _tvTitle;

    @Bind(R.id.tv_price)
    TextView _tvPrice;

    @Bind(R.id.date_time)
    TextView _dateTime;

    @Bind(R.id.tv_address)
    TextView _tvAddress;

    @Bind(R.id.tags_wrap)
    RelativeLayout _tagsWrap;

    @Bind(R.id.tv_desc)
    TextView _tvDesc;

    @Bind(R.id.tv_target)
    TextView _tvTarget;

    @Bind(R.id.textbook)
    TextView _textbook;

    @Bind(R.id.ci_choice)
    ClickableItemView _ciChoice;

    @Bind(R.id.host_list)
    CustomListView _hostList;

    @Bind(R.id.teachers)
    NoScrollGridView _teachers;

    @Bind(R.id.train_entered)
    View _trainEntered;

    @Bind(R.id.train_pay)
    View _trainPay;

    @Bind(R.id.train_none)
    View _trainNone;

    @Bind(R.id.order_detail)
    View _orderDetail;

    @Bind(R.id.tv_enable_status)
    TextView _tvEnableStatus;

    @Bind(R.id.iv_time_out)
    ImageView _ivTimeOut;

    @Bind(R.id.tv_status)
    TextView _tvStatus;

    @Bind(R.id.tv_view_order)
    TextView _tvViewOrder;

    @Bind(R.id.desc_title)
    View _descTitle;

    @Bind(R.id.target_title)
    View _targetTitle;

    @Bind(R.id.teachers_title)
    View _teachersTitle;

    @Bind(R.id.book_title)
    View _bookTitle;

    @Bind(R.id.share_content_wrap)
    View _shareContentVrap;

    /**
     * Post id used for mark requests; onCreate assigns it from the arguments, and Icepick also
     * saves it with the instance state.
     */
    @State
    long _postId;

    /**
     * Favourite state shown by the bar icon: the icon's click handler flips it at once, and any
     * later PostFetcher result in onData overwrites it with the marks the server reports.
     */
    @State
    boolean _isFav = false;

    Adapter _adapter;

    /**
     * Parsed body of _postV2, set in onData; while it is null, updateView skips everything except
     * the tag row.
     */
    TrainingDetail _trainingDetail;

    GridAdapter _gridAdapter;

    /**
     * Fetcher bundle, built once in onViewCreated and passed to saveInstanceData; when it is
     * already set there, the first mark request and loading state are skipped.
     */
    Data _data;
    /**
     * Loaded post, set in onData before the status checks; updateView, shareTo and most click
     * handlers dereference it.
     */
    PostV2<TrainingDetail> _postV2;

    private IWXAPI _api;

    /**
     * Mark types are used by index: 1 is the favourite, 2 is sent once the detail is shown, and 0
     * after an order number arrives; onData tests marks against 0 and 1.
     */
    private final static String[] MARKS = new String[] {"like","fav","read"};

    /**
     * Set after the bar favourite button is tapped, so the next mark result shows a toast;
     * updataIsFav clears it.
     */
    boolean _needToast = false;

    /**
     * Formats each period's start and end in the device's default locale and time zone.
     */
    SimpleDateFormat _formatStart = new SimpleDateFormat("yyyy/MM/dd HH:mm");

    SimpleDateFormat _formatEnd = new SimpleDateFormat("HH:mm");

    ImageView _rightShare;

    ImageView _rightView;

    /**
     * Wraps the id into arguments and asks ContainerActivity for an intent that hosts this
     * fragment with an empty title.
     */
    public static Intent buildPickIntent(Context a , long id) {
        Bundle args = new Bundle();
        args.putLong(ARG_ID, id);
        return ContainerActivity.buildIntent(a, TrainingDetailFragment.class, args, "");
    }

    /**
     * Takes the same arguments as buildPickIntent but returns the fragment itself, for adding
     * within the current activity.
     */
    public static TrainingDetailFragment buildPickBundle(long id) {
        TrainingDetailFragment fragment = new TrainingDetailFragment();
        Bundle args = new Bundle();
        args.putLong(TrainingDetailFragment.ARG_ID, id);
        fragment.setArguments(args);
        return fragment;
    }
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView leftView = new ImageView(getContext());
        leftView.setImageResource(R.drawable.ic_back_blue);
        return leftView;
    }
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        TextView _centerView = new TextView(getContext());
        _centerView.setText("培训详情");
        _centerView.setSingleLine();
        _centerView.getPaint().setFakeBoldText(true);
        _centerView.setTextSize(16);
        _centerView.setTextColor(getResources().getColor(R.color.main_text_color));
        return  _centerView;
    }

    /**
     * Builds the right side of the bar: the favourite toggle, followed 16dp to its right by the
     * share button.
     */
    @Override
    protected View addActionNoCareRightView() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        _rightView = new ImageView(getContext());
        _rightView.setImageResource(R.drawable.ic_collection);
        // Optimistic toggle: the state and icon change before the server replies, with no toast;
        // _needToast is set afterwards, so the toast waits for a PostFetcher result in onData. It
        // relies on _data, which onViewCreated builds.
        _rightView.setOnClickListener(v -> {
            if(_isFav){
                _isFav = false;
                _data.postFetcherMark.deleteMark(_postId,MARKS[1]);
            }else {
                _isFav = true;
                _data.postFetcherMark.postMark(_postId,MARKS[1]);
            }
            updataIsFav(_isFav,false);
            _needToast = true;
        });
        LinearLayout.LayoutParams paramsImage =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.addView(_rightView,paramsImage);

        _rightShare = new ImageView(getContext());
        _rightShare.setImageResource(R.drawable.ic_share_traning);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DimenUtils.dip2px(getContext() , 16);
        linearLayout.addView(_rightShare,params);
        // The share panel opens only after the post has loaded, because sharing reads _postV2.
        _rightShare.setOnClickListener(v->{
            if(_postV2!=null)
                _shareContentVrap.setVisibility(View.VISIBLE);
        });
        return linearLayout;
    }
    @Override
    public void onActionBarNoCareRightClick() {

        super.onActionBarNoCareRightClick();
    }

    /**
     * Groups the screen's fetchers so they can be attached and detached together: one loads the
     * post, one reads and changes favourite marks, and one sends the read and like marks.
     */
    static class Data{
        PostV2Fetcher postV2Fetcher;
        PostFetcher postFetcherMark;
        PostFetcher postFetcherRead;
        Data(Context context){
            postV2Fetcher = new PostV2Fetcher(context);
            postFetcherMark = new PostFetcher(context);
            postFetcherRead = new PostFetcher(context);
        }

        /**
         * Passing null detaches every fetcher, as onPause does.
         */
        void takeView(Fetcher.View view){
            postV2Fetcher.takeView(view);
            postFetcherMark.takeView(view);
            postFetcherRead.takeView(view);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to 0 when the argument is missing.
        _postId = Utils.getArgumentLong(this, ARG_ID, 0);
        // Registration lets onEventMainThread receive PayEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        /**
         * 通过WXAPIFactory工厂，获取IWXAPI的实例
         */
        _api = WXAPIFactory.createWXAPI(getActivity(), "WX_APP_ID_PLACEHOLDER", false);
        /**
         * 将应用的appId注册到微信
         */
        _api.registerApp("WX_APP_ID_PLACEHOLDER");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // _data exists here because onViewCreated, which builds it, runs before onResume.
        _data.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaches all three fetchers from this fragment until the next onResume.
        _data.takeView(null);
    }
    @Override
    public void onActionBarLeftClick() {
        // The host activity has to implement FragmentTransaction, or the cast used for popping the
        // back stack throws ClassCastException.
        super.onActionBarLeftClick();
        ((FragmentTransaction)getActivity()).popBackStack();
    }
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root element's layout_ attributes are not applied
        // here.
        return inflater.inflate(R.layout.fragment_training_detail, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // Binding has to come before the lines below, which use the bound fields.
        ButterKnife.bind(this, view);
        _ciChoice.setClickable(true);
        _ciChoice.setTitle("套餐选择");
        _adapter = new Adapter();
        _gridAdapter = new GridAdapter();
        _hostList.setAdapter(_adapter);
        _teachers.setAdapter(_gridAdapter);
        _teachers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes _trainingDetail.teachers, the same list that updateView copied
                // into the grid.
                new TrainingDescDialog().show(getFragmentManager(), TrainingDescDialog.class.getName(), _trainingDetail.teachers.get(position));
            }
        });

        // On first creation only, this builds the fetchers, keeps them with saveInstanceData,
        // shows the loading state and requests the favourite marks.
        boolean needLoading = false;
        if (_data == null) {
            _data = new Data(getContext());
            saveInstanceData(_data);
            needLoading = true;
        }
        if(needLoading) {
            loading();
            _data.postFetcherMark.getMark(_postId);
        }
        // The detail request runs on every view creation, delayed by 500 ms, unlike the once-only
        // mark request above.
        view.postDelayed(()->loadData(),500);
    }
    public void loadData(){
        // Reads the id from the arguments rather than from _postId; onEventMainThread also reruns
        // this after a payment.
        _data.postV2Fetcher.getPostDetail(Utils.getArgumentLong(this, ARG_ID,0));
    }

    /**
     * Rebuilds the detail views from _trainingDetail and _postV2. The indicator, both adapters and
     * the tag layout are cleared before refilling, so repeated calls from onData and from the
     * choice dialog do not duplicate content.
     */
    public void updateView(){
        if (_trainingDetail != null) {
            _radioGroup.removeAllViews();
            List<Image> images = _trainingDetail.getImages();
            if (images != null) {
                // Adds one indicator button per image and checks the first; the indicator shows
                // only for two or more images. Example: 3 images give 3 buttons with button 0
                // checked and the group visible; 1 image gives 1 button with the group hidden.
                for (int i = 0; i < images.size(); i ++) {
                    LayoutInflater.from(getContext()).inflate(R.layout.banner_page_indicator_item, _radioGroup, true);
                }
                if (_radioGroup.getChildCount() > 0) {
                    ((RadioButton)_radioGroup.getChildAt(0)).setChecked(true);
                }
                if(images.size() > 1){
                    _radioGroup.setVisibility(View.VISIBLE);
                } else {
                    _radioGroup.setVisibility(View.GONE);
                }
                _viewPager.setAdapter(new ImageAdapter(images));
            } else {
                _radioGroup.setVisibility(View.GONE);
            }

            _tvTitle.setText(_trainingDetail.getTitle());
            // Price choice: a non-zero sale id remembered in Cache for this training selects that
            // sale's price and name, and the price text stays as it was when no sale matches. With
            // no sales the price is 0, and without a remembered id the minimum price is shown.
            // Example: a cached id 7 with sales 5 and 7 shows sale 7's price and name.
            if (Cache.getInstance(getContext()).getSale(_trainingDetail.id) != 0) {
                if (_trainingDetail.sales != null) {
                    for(Sale sale : _trainingDetail.sales){
                        if(sale.getId() == Cache.getInstance(getContext()).getSale(_trainingDetail.id)){
                            _tvPrice.setText(Tools.getSimplePrice(sale.getPrice()));
                            _ciChoice.setTitle(sale.getName());
                            break;
                        }
                    }
                } else {
                    _tvPrice.setText(Tools.getSimplePrice(0));
                }
            } else {
                _tvPrice.setText(Tools.getSimplePrice(_trainingDetail.minPrice));
            }
            // Periods are joined one per line, each as start - end with both ends in the
            // yyyy/MM/dd HH:mm form; a null list leaves the date text untouched.
            if(_trainingDetail.getPeroids() != null){
                String timeStr = "";
                for(Peroid peroid : _trainingDetail.getPeroids()){
                    if(!TextUtils.isEmpty(timeStr)) {
                        timeStr = timeStr + "\n";
                    }
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(peroid.start);
                    timeStr = timeStr + _formatStart.format(c.getTime());
                    Calendar c2 = Calendar.getInstance();
                    c2.setTimeInMillis(peroid.end);
                    if(c2.get(Calendar.DAY_OF_MONTH) != c.get(Calendar.DAY_OF_MONTH)){
                        timeStr = timeStr  + " - " + _formatStart.format(c2.getTime());
                    } else {
                        timeStr = timeStr  + " - " + _formatStart.format(c2.getTime());
                    }
                }
                _dateTime.setText(timeStr);
            }

            // The sponsors are replaced in full, and a null list leaves the adapter empty.
            _adapter.sponsors.clear();
            if (_trainingDetail.getSponsors() != null) {
                _adapter.sponsors.addAll(_trainingDetail.getSponsors());
            }
            _adapter.notifyDataSetChanged();

            _gridAdapter.teachers.clear();
            // The teachers title and grid are hidden when there are no teachers, and the adapter
            // is left empty.
            if(_trainingDetail.getTeachers() == null || _trainingDetail.getTeachers().isEmpty()){
                _teachersTitle.setVisibility(View.GONE);
                _teachers.setVisibility(View.GONE);
            } else {
                _gridAdapter.teachers.addAll(_trainingDetail.getTeachers());
            }
            _gridAdapter.notifyDataSetChanged();

            _tvAddress.setText(_trainingDetail.getAddress());

            // The description, target and course book each hide their heading and text when empty;
            // the text is set either way.
            if(TextUtils.isEmpty(_trainingDetail.getText())){
                _descTitle.setVisibility(View.GONE);
                _tvDesc.setVisibility(View.GONE);
            }
            _tvDesc.setText(_trainingDetail.getText());

            if(TextUtils.isEmpty(_trainingDetail.getTarget())){
                _targetTitle.setVisibility(View.GONE);
                _tvTarget.setVisibility(View.GONE);
            }
            _tvTarget.setText(_trainingDetail.getTarget());

            if(TextUtils.isEmpty(_trainingDetail.getCoursebook())){
                _bookTitle.setVisibility(View.GONE);
                _textbook.setVisibility(View.GONE);
            }
            _textbook.setText(_trainingDetail.getCoursebook());
        }

        // Tags come from _postV2 rather than _trainingDetail and are laid out by initLayout; with
        // no tags the wrapper is hidden.
        if(_postV2.getTags() != null && !_postV2.getTags().isEmpty()){
            initLayout(_tagsWrap,_postV2.getTags());
        } else {
            _tagsWrap.setVisibility(View.GONE);
        }

    }
    /**
     * Keeps the indicator in step with the pager, so only the button at the new position stays
     * checked. Example: position 2 of 4 checks button 2 and clears buttons 0, 1 and 3.
     */
    @OnPageChange(R.id.viewPage)
    void onPageSelected(int position) {
        for (int i = 0; i < _radioGroup.getChildCount(); i++) {
            ((RadioButton)_radioGroup.getChildAt(i)).setChecked(i == position);
        }
    }

    /**
     * Chooses the bottom bar from the first active order and the sale state. Every bar part is
     * hidden first, so each call starts from a clean state. It reads _trainingDetail without a
     * null check, so it runs only after onData has set it.
     */
    public void updateStatus(){

        Order o = null;
        // The first order whose enroll_status value is 1, 2 or 3 is used; orders with no status or
        // any other value are ignored.
        if (_trainingDetail.getOrders() != null) {
            for (Order order : _trainingDetail.getOrders()) {
                if (order.enroll_status != null && ("3".equals(order.enroll_status.value)
                        || "2".equals(order.enroll_status.value)
                        || "1".equals(order.enroll_status.value))) {
                    o = order;
                    break;
                }
            }
        }

        _trainEntered.setVisibility(View.GONE);
        _trainNone.setVisibility(View.GONE);
        _trainPay.setVisibility(View.GONE);
        _orderDetail.setVisibility(View.GONE);
        _ciChoice.setVisibility(View.GONE);

        //1.有订单且支付完成
        //2.有订单，未支付
        //3.无订单|订单分三种情况，已截止，未截止且没货，未截止有货
        if (o == null) {
            // Enrolment is open only when some sale is available and the deadline has not passed.
            boolean haveSale = (_trainingDetail.getAvaliableSale() > 0 && !_trainingDetail.isDeadline());

            if (haveSale) {
                _trainEntered.setVisibility(View.VISIBLE);
                // The package row appears only when there is more than one sale; with a single
                // sale, enrolling goes straight to that sale.
                if (_trainingDetail.getSales().size() > 1) {
                    _ciChoice.setVisibility(View.VISIBLE);
                }
            } else {
                // Closed cases: past the deadline, the timeout image shows on a white bar with
                // gray text; otherwise the bar is gray with white text saying sold out.
                if (_trainingDetail.isDeadline()) {
                    _ivTimeOut.setVisibility(View.VISIBLE);
                    _trainNone.setBackgroundColor(getResources().getColor(R.color.main_white));
                    _tvEnableStatus.setTextColor(getResources().getColor(R.color.text_gray_sub));
                    _tvEnableStatus.setText("报名截止,下次请赶早");
                } else {
                    _ivTimeOut.setVisibility(View.GONE);
                    _tvEnableStatus.setTextColor(getResources().getColor(R.color.main_white));
                    _tvEnableStatus.setText("售罄");
                    _trainNone.setBackgroundColor(getResources().getColor(R.color.text_gray_sub));
                }

                _trainNone.setVisibility(View.VISIBLE);
            }

        } else {
            final Order order = o;
            // Status 1 shows the pay bar, which opens TrainingEnteredFragment for this order;
            // statuses 2 and 3 fall through to the order detail bar below.
            if ("1".equals(o.enroll_status.value)) {
                _trainPay.setVisibility(View.VISIBLE);
                _trainPay.setOnClickListener(v -> {
                    ((FragmentTransaction)getActivity()).transactionToNext(this, TrainingEnteredFragment.buildPickBundle(false, order.id));
                });
            } else {
                // Form value 4 always offers the link in form.url, whatever the periods are.
                if ("4".equals(_trainingDetail.getForm().value)) {
                    _tvStatus.setText("报名成功");
                    _tvViewOrder.setText("观看视频");
                    _tvViewOrder.setOnClickListener(v -> {
                        NavigationUtil.handle(getContext(), Uri.parse(_trainingDetail.form.url));
                    });
                } else {
                    boolean isStart = false;
                    boolean isOver = false;
                    if (_trainingDetail.getPeroids() != null) {
                        // Period scan: isStart is set when now falls strictly inside any period,
                        // and endTime keeps the latest end, which decides isOver. Example: periods
                        // ending at 10:00 and 12:00, with now 11:00 inside the second, give
                        // endTime 12:00, isStart true and isOver false. With no periods both stay
                        // false, and the training counts as not started.
                        long time = System.currentTimeMillis();
                        long endTime = 0;
                        for (Peroid peroid : _trainingDetail.getPeroids()) {
                            if (time > peroid.start && time < peroid.end) {
                                isStart = true;
                            }
                            if (endTime < peroid.end)
                                endTime = peroid.end;
                        }
                        if (endTime < System.currentTimeMillis()) {
                            isOver = true;
                        }
                    }
                    if (isOver) {
                        _tvStatus.setText("培训已结束");
                        _tvViewOrder.setText("查看报名信息");
                        _tvViewOrder.setOnClickListener(v -> {
                            ((FragmentTransaction)getActivity()).transactionToNext(this, TrainingEnteredFragment.buildPickBundle(false, order.id));
                        });
                    } else {
                        if (isStart) {
                            _tvStatus.setText("培训进行中");
                            // While the training is running, forms 2 and 3 link to form.url; other
                            // forms open the enrolment record.
                            if ("2".equals(_trainingDetail.getForm().value) || "3".equals(_trainingDetail.getForm().value)) {
                                _tvViewOrder.setText("观看直播");
                                _tvViewOrder.setOnClickListener(v -> {
                                    NavigationUtil.handle(getContext(), Uri.parse(_trainingDetail.form.url));
                                });
                            } else {
                                _tvViewOrder.setText("查看报名信息");
                                _tvViewOrder.setOnClickListener(v -> {
                                    ((FragmentTransaction)getActivity()).transactionToNext(this, TrainingEnteredFragment.buildPickBundle(false, order.id));
                                });
                            }
                        } else {
                            _tvStatus.setText("培训未开始");
                            _tvViewOrder.setText("查看报名信息");
                            _tvViewOrder.setOnClickListener(v -> {
                                ((FragmentTransaction)getActivity()).transactionToNext(this, TrainingEnteredFragment.buildPickBundle(false, order.id));
                            });
                        }
                    }
                }
                // The order detail bar is shown for every order whose status is not 1.
                _orderDetail.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Lays the tag labels out as wrapped rows inside a RelativeLayout and makes each one open its
     * label page. The row width is the screen width less 48dp, and each tag needs its text width
     * measured at 10sp plus 2 × lrM plus padding. Example: a width of 1000px with tag widths 300,
     * 400 and 400 gives the rows [300, 400] and [400], because the 300 left over is not greater
     * than 400. A null list leaves the layout untouched.
     */
    void initLayout(RelativeLayout layout , List<Item> tags){
        if(tags != null) {
            layout.removeAllViews();
            WindowManager wm = (WindowManager)getActivity()
                    .getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            TextView text = new TextView(getActivity());
            text.setTextSize(10);
            width = width - DimenUtils.dip2px(getContext() , 24);
            width = width - DimenUtils.dip2px(getContext() , 24);
            int remainingWidth = width;
            int padding = DimenUtils.dip2px(getContext() , 12);
            int lrM = DimenUtils.dip2px(getContext() , 10);
            int tbM = DimenUtils.dip2px(getContext() , 3);
            List<List<String>> content = new ArrayList<List<String>>();
            List<String> rowTags = new ArrayList<String>();
            for (int i = 0; i < tags.size(); i++) {
                Item tag = tags.get(i);
                float textwidth = text.getPaint().measureText(tag.getName()) + lrM * 2;
                textwidth = textwidth + padding  ;
                // A tag that does not fit starts a new row. A tag wider than a whole row still
                // gets a row to itself; remainingWidth then goes negative and forces the next tag onto
                // a new row.
                if (remainingWidth > textwidth) {
                    remainingWidth = (int) (remainingWidth - textwidth);
                    rowTags.add(tag.getName());
                } else {
                    rowTags = new ArrayList<String>();
                    rowTags.add(tag.getName());
                    remainingWidth = width;
                    remainingWidth = (int) (remainingWidth - textwidth);
                }
                // rowTags stays the same list object until a new row starts, so it is appended to
                // content only the first time; later tags on that row extend the list already
                // added.
                if (!content.contains(rowTags)) {
                    content.add(rowTags);
                }
            }
            int position = 0;
            for (int i = 0; i < content.size(); i++) {
                List<String> strs = content.get(i);
                for (int j = 0; j < strs.size(); j++) {
                    TextView textTemp = new TextView(getContext());
                    textTemp.setGravity(Gravity.CENTER);
                    textTemp.setTextSize(10);
                    textTemp.setBackgroundColor(getResources().getColor(R.color.color_ffc020));
                    textTemp.setTextColor(getResources().getColor(R.color.main_white));
                    textTemp.setSingleLine(true);
                    textTemp.setText(strs.get(j));
                    textTemp.setTag(false);
                    textTemp.setPadding(lrM, tbM, lrM, tbM);
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Tag j of row i gets id (i + 1) × 1000 + j and is placed right of the
                    // previous tag in its row and below the first tag of the row above. Example:
                    // row 1, tag 2 gets id 2002, right of 2001 and below 1000. With fewer than
                    // 1000 tags per row, the anchors for row 0 and for each row's first tag match
                    // no child, so those tags align to the top and left edges.
                    textTemp.setId((i + 1) * 1000 + j);
                    textTemp.setClickable(true);
                    param.addRule(RelativeLayout.BELOW, i * 1000);
                    param.addRule(RelativeLayout.RIGHT_OF, (i + 1) * 1000 + j - 1);
                    param.setMargins(0, DimenUtils.dip2px(getContext() , 12), padding, 0);
                    layout.addView(textTemp, param);
                    // position counts the placed tags across all rows; copying it to tagIndex
                    // gives the click lambda an effectively final value.
                    int tagIndex = position;
                    textTemp.setOnClickListener(v -> {startActivity(LabelHomeFragment.buildPickIntent(getContext(),tags.get(tagIndex)));});
                    position ++;
                }
            }
        }
    }
    /**
     * One pager page per image. Each page is a freshly inflated view that is added to the
     * container and returned as the page key, which is why isViewFromObject compares by identity.
     */
    class ImageAdapter extends PagerAdapter {
        List<Image> _images = new ArrayList<>();

        ImageAdapter(List<Image> images){
            this._images = images;
        }

        @Override
        public int getCount() {
            return _images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Image image = _images.get(position);
            View v = LayoutInflater.from(getContext()).inflate(R.layout.item_note_image, null);
            ImageView imageView = (ImageView)v.findViewById(R.id.image);
            TextView desc = (TextView)v.findViewById(R.id.desc);
            Glide.with(container.getContext())
                    .load(image.getUrl())
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.drawable.ic_place_holder)
                    .into(imageView);
            desc.setVisibility(View.GONE);
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }
    }

    /**
     * Backs the sponsor list. getView ignores convertView, so each call builds a new
     * SponsorViewHolder, which inflates a row and sends its own follow-status request.
     */
    class Adapter extends BaseAdapter {
        List<User> sponsors = new ArrayList<>();
        @Override
        public int getCount() {
            return sponsors.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            User user = sponsors.get(position);
            SponsorViewHolder holder = new SponsorViewHolder();
            holder.onCreate(convertView, user);
            return holder.itemView;
        }
    }

    /**
     * Backs the teacher grid; every getView inflates a new cell and loads the teacher's avatar
     * with Glide.
     */
    class GridAdapter extends BaseAdapter {
        List<Teacher> teachers = new ArrayList<>();
        @Override
        public int getCount() {
            return teachers.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_image_text, null);
            ImageView imageView = (ImageView)view.findViewById(R.id.image);

            TextView tvName = (TextView)view.findViewById(R.id.tv_name);

            Teacher teacher = teachers.get(position);

            Glide.with(TrainingDetailFragment.this)
                    .load(teacher.getAvatar())
                    .centerCrop()
                    .placeholder(R.drawable.ic_place_holder)
                    .into(imageView);
            tvName.setText(teacher.getName());

            return view;
        }
    }

    /**
     * Results are told apart by fetcher class, so the post fetcher and both PostFetcher instances
     * share this one callback.
     */
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data){
        if(fetcher instanceof PostV2Fetcher) {
            if (data.data != null) {
                // Post branch order: clear the loading state, stop with the matching message on
                // status 1 or 2, parse the body, copy the post title into the detail, then fill
                // the views, set the status bar and send the read mark. updateView and
                // updateStatus have to follow the parse because they read _trainingDetail.
                loadingOk();
                ResponseData<PostV2> response = (ResponseData<PostV2>) data.data;
                if (response.getData() != null) {
                    _postV2 = response.getData();
                    if(_postV2.getStatus() == 1){
                        loadFail(R.drawable.ic_result_data,"该培训已被删除");
                        return;
                    }
                    if(_postV2.getStatus() == 2){
                        loadFail(R.drawable.ic_result_data,"该培训不存在");
                        return;
                    }
                    _trainingDetail = (TrainingDetail) _postV2.getBodyDetail(TrainingDetail.class);
                    if (_trainingDetail != null) {
                        _trainingDetail.setTitle(_postV2.getTitle() + "");
                        updateView();
                        updateStatus();
                        _data.postFetcherRead.postMark(_postV2.getId(),MARKS[2]);
                    } else {
                        loadFail(R.drawable.ic_result_data,"该培训内容有误!");
                    }
                }
            } else {
                loadFail();
            }
        } else if(fetcher instanceof PostFetcher) {
            // A mark list counts as a favourite when any entry is fav. Example: [like, fav] sets
            // _isFav true, while [read] or an empty list leaves it false. Results from either
            // PostFetcher are read this way.
            if(data.data != null){
                List<String> marks = (List<String>) data.data;
                _isFav = false;
                if(marks != null) {
                    for (String mark : marks) {
                        if (!MARKS[0].equals(mark) && MARKS[1].equals(mark)) {
                            _isFav = true;
                        }
                    }
                }
                // The toast shows only when the bar button has set _needToast.
                updataIsFav(_isFav,_needToast);

            }
        }
    }

    /**
     * The enrol click reuses the package choice flow.
     */
    @OnClick(R.id.tv_entered)
    public void onEnteredClicked(){
        onChoiceClicked();
    }

    /**
     * Sends the favourite mark through a one-off PostFetcher behind a progress dialog; its
     * callback only shows the toast and leaves _isFav and the bar icon unchanged.
     */
    @OnClick(R.id.tv_collection)
    public void onFavClicked(){
        ((PostFetcher) showProgressDialog(R.string.loading, new PostFetcher(getContext()), new Fetcher.View<DataWrapper>() {
            @Override
            public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
                if(data.data != null){
                    List<String> marks = (List<String>) data.data;
                    Toast.makeText(getContext(),"已收藏",Toast.LENGTH_SHORT).show();
                }
            }
        })).postMark(_postV2.getId(),MARKS[1]);

    }

    /**
     * Swaps the bar icon and, when asked, shows the matching toast; it always clears _needToast,
     * so each tap produces at most one toast.
     */
    void updataIsFav(boolean isFav , boolean needToast){
        if(isFav) {
            _rightView.setImageResource(R.drawable.ic_collection_select);
            if(needToast)
                Toast.makeText(getContext(),"已收藏",Toast.LENGTH_SHORT).show();
        } else {
            _rightView.setImageResource(R.drawable.ic_collection);
            if(needToast)
                Toast.makeText(getContext(),"已取消",Toast.LENGTH_SHORT).show();
        }
        _needToast = false;
    }
    @OnClick(R.id.ci_choice)
    public void onChoiceClicked(){
        // Does nothing until the detail and its sales have loaded.
        if (_trainingDetail != null && _trainingDetail.getSales() != null) {
            if (_trainingDetail.getSales().size() == 1) {
                goToEntered(_trainingDetail.getSales().get(0));
                // The analytics tag field joins tag names with no separator, so tags A and B give
                // AB; the price is divided by 100.00, so 12900 is sent as 129.0.
                StringBuilder sb = new StringBuilder();
                if(!ListUtils.isEmpty(_postV2.getTags())){
                    ArrayList<Item> tags = _postV2.getTags();
                    for(Item tag : tags) {
                        sb.append(tag.getName());
                    }
                }
                new EventBuilder("CourseEnter")
                        .put("course_id", String.valueOf(_postV2.getId()))
                        .put("course_name", _postV2.getTitle())
                        .put("course_tag", sb.toString())
                        .put("course_price", _trainingDetail.getSales().get(0).getPrice()/100.00)
                        .postEvent();
            } else {
                TrainingChoiceDialog dialog = new TrainingChoiceDialog();
                dialog.setOnDissmissListener(new TrainingChoiceDialog.OnDissmissListener() {
                    @Override
                    public void onDismiss(Sale sale) {
                        // A null sale means the dialog closed without a choice; updateView runs
                        // either way, so the price and package title are re-read from Cache.
                        if (sale != null) {
                            StringBuilder sb = new StringBuilder();
                            if(!ListUtils.isEmpty(_postV2.getTags())){
                                ArrayList<Item> tags = _postV2.getTags();
                                for(Item tag : tags) {
                                    sb.append(tag.getName());
                                }
                            }
                            new EventBuilder("CourseEnter")
                                    .put("course_id",String.valueOf(_postV2.getId()))
                                    .put("course_name",_postV2.getTitle())
                                    .put("course_tag",sb.toString())
                                    .put("course_price",sale.getPrice()/100.00)
                                    .postEvent();
                            goToEntered(sale);
                        }
                        updateView();
                    }
                });

                dialog.show(getFragmentManager(), TrainingChoiceDialog.class.getName(), _trainingDetail.sales);
            }
        }
    }

    /**
     * Asks for a new order number behind a progress dialog. On any non-null reply it sends the
     * like mark for the post, and only when the reply carries a number does it open
     * TrainingConfirmFragment with the post, the detail, the chosen sale and that number.
     */
    public void goToEntered(Sale sale) {
        ((TrainingFetcher) showProgressDialog(R.string.loading, new TrainingFetcher(getContext()), new Fetcher.View<DataWrapper>() {
            @Override
            public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
                if (data.data != null) {
                    ResponseData<OrderNumber> response = (ResponseData<OrderNumber>) data.data;
                    _data.postFetcherRead.postMark(_postV2.getId(),MARKS[0]);
                    if (response.getData() != null) {
                        ((FragmentTransaction)getActivity()).transactionToNext(TrainingDetailFragment.this, TrainingConfirmFragment.buildPickBundle(_postV2, _trainingDetail, sale, response.getData()));
                    }
                }
            }
        })).getOrderNumber();
    }



    /**
     * Any non-null PayEvent reloads the post, and the reply runs updateView and updateStatus again
     * in onData, so the bottom bar reflects the payment.
     */
    @Subscribe
    public void onEventMainThread(PayEvent event){
        if(event != null){
            loadData();
        }
    }

    /**
     * One row of the sponsor list; it acts as the view of its own UserFetcher, so follow results
     * reach this row and not the fragment.
     */
    class SponsorViewHolder implements Fetcher.View<DataWrapper>{
        User _sponsor;
        ImageView _imageView;
        UserFetcher _fetcher;
        TextView followup;
        View itemView;
        boolean _isFollow = false;
        boolean needToast = false;

        /**
         * convertView is not used, and a new row is inflated on every call; the follow-status
         * request is sent before the holder attaches itself to its fetcher.
         */
        void onCreate(View convertView , User sponsor){
            _sponsor = sponsor;
            _fetcher = new UserFetcher(getContext());
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_trainging_host, null);
            ImageView image = (ImageView)itemView.findViewById(R.id.image);
            TextView tvName = (TextView)itemView.findViewById(R.id.tv_name);
            TextView tvDesc = (TextView)itemView.findViewById(R.id.tv_desc);
            followup = (TextView)itemView.findViewById(R.id.tv_follow);
            _imageView = (ImageView)itemView.findViewById(R.id.iv_certification);

            if (sponsor.getAvatar() != null) {
                Glide.with(TrainingDetailFragment.this)
                        .load(sponsor.getAvatar().getThumbnailUrl())
                        .centerCrop()
                        .placeholder(R.drawable.ic_place_holder)
                        .into(image);
            }
            tvName.setText(sponsor.getNickname());
            tvDesc.setText(sponsor.getOrganization() + " " + sponsor.getJob());
            _fetcher.isFollows(String.valueOf(sponsor.getId()), "~");
            _fetcher.takeView(this);
            boolean isValidate = false;
            // The certification badge shows only when the sponsor's status reports passed; a
            // missing status hides it.
            if (sponsor.getStatus() != null) {
                isValidate = "passed".equals(sponsor.getStatus().getCertification());
            }
            if (isValidate) {
                _imageView.setVisibility(View.VISIBLE);
            } else {
                _imageView.setVisibility(View.GONE);
            }

            image.setOnClickListener(v->startActivity(UserDetailFragment.buildPickIntent(getContext(),_sponsor)));

            // The button unfollows or follows according to the last known state and arms the toast
            // for the reply.
            followup.setOnClickListener(v->{
                if(_isFollow)
                    _fetcher.deleteFollows(String.valueOf(sponsor.getId()), "~");
                else
                    _fetcher.follows(sponsor.getId(), "~");
                needToast = true;
            });

        }
        /**
         * A result with what equal to 5 carries the follow state as the string true or anything
         * else. Every other result, such as the reply to a follow or unfollow, triggers a fresh
         * status request, whose reply then restyles the button and shows the armed toast.
         */
        @Override
        public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
            if(data.what == 5) {
                if("true".equals(data.data)){
                    _isFollow = true;
                    followup.setText("已关注");
                    followup.setTextColor(getResources().getColor(R.color.main_white));
                    followup.setBackgroundResource(R.drawable.bg_blue_1);
                    if(needToast)
                        Toast.makeText(getContext(),"关注成功",Toast.LENGTH_SHORT).show();
                }else{
                    _isFollow = false;
                    followup.setText("+关注");
                    followup.setTextColor(getResources().getColor(R.color.color_00a6c9));
                    followup.setBackgroundResource(R.drawable.bg_blue_0);
                    if(needToast)
                        Toast.makeText(getContext(),"已取消",Toast.LENGTH_SHORT).show();
                }
                needToast = false;
            }else{
                _fetcher.isFollows(String.valueOf(_sponsor.getId()), "~");
            }
        }
    }

    @OnClick(R.id.share_content_wrap)
    void onShareContentWrap(){
        // Tapping the panel itself dismisses it.
        _shareContentVrap.setVisibility(View.GONE);
    }
    @OnClick(R.id.share_to_circle)
    void shareToCircleClicked(){
        // In SendMessageToWX.Req, scene 1 is the timeline and 0 a single chat; each share also
        // logs an analytics event and closes the panel.
        shareTo(1);
        shareEvent("微信朋友圈");
        _shareContentVrap.setVisibility(View.GONE);
    }
    @OnClick(R.id.share_to_friend)
    void shareToFirendClicked(){
        shareTo(0);
        shareEvent("微信好友");
        _shareContentVrap.setVisibility(View.GONE);
    }

    /**
     * Logs a share event with the concatenated tag names and a type label derived from the topic.
     * news, train, the two live topics and live.replay each map to their own label, and any other
     * topic falls to the last label.
     */
    private void shareEvent( String source) {
        StringBuilder sb = new StringBuilder();
        if(!ListUtils.isEmpty(_postV2.getTags())){
            ArrayList<Item> tags = _postV2.getTags();
            for(Item tag : tags) {
                sb.append(tag.getName());
            }
        }
        String type;
        if(TextUtils.equals(_postV2.getTopic(),"news"))
            type = "资讯";
        else if(TextUtils.equals(_postV2.getTopic(), "train"))
            type = "培训";
        else if(TextUtils.equals(_postV2.getTopic(),"live.playing")||TextUtils.equals(_postV2.getTopic(),"live.preview"))
            type = "直播";
        else if(TextUtils.equals(_postV2.getTopic(),"live.replay"))
            type = "视频";
        else type = "病例";
        new EventBuilder("PostShare")
                .put("postID",String.valueOf(_postV2.getId()))
                .put("post_name",_postV2.getTitle())
                .put("post_tag",sb.toString())
                .put("post_type",type)
                .put("share_way",source)
                .postEvent();
    }

    /**
     * Builds the share link from URI_CORE_SHARE with the post id and topic, adds redirect=true
     * when redirectUrl is set, and passes the result through RestClient.rewriteUrl.
     */
    void shareTo(int falg){
        WXWebpageObject webpage = new WXWebpageObject();
        Uri builder = null;
        if (TextUtils.isEmpty(_postV2.redirectUrl)) {
            builder = RestHelper.URI_CORE_SHARE.buildUpon()
                    .appendQueryParameter("id",String.valueOf(_postV2.getId()))
                    .appendQueryParameter("topic",_postV2.getTopic())
                    .build();
        } else {
            builder = RestHelper.URI_CORE_SHARE.buildUpon()
                    .appendQueryParameter("id",String.valueOf(_postV2.getId()))
                    .appendQueryParameter("topic",_postV2.getTopic())
                    .appendQueryParameter("redirect", "true")
                    .build();
        }
        webpage.webpageUrl = RestClient.getInstance(context).rewriteUrl(builder.toString());
        WXMediaMessage msg = new WXMediaMessage(webpage);
        StringBuilder title = new StringBuilder();
        title.append(_postV2.getTitle());
        // The description is the training text parsed from the body, and the title is the post
        // title.
        if(_postV2.getBody() != null) {
            msg.description = ((TrainingDetail) _postV2.getBodyDetail(TrainingDetail.class)).getText();
        }
        msg.title = title.toString();
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = falg;
        // Either callback sets the thumbnail and sends the request; a null avatar URL takes the
        // failure path, which uses the bundled share icon instead.
        if(_postV2.getAuthor() != null){
            Glide.with(getContext())
                    .load(_postV2.getAuthor().getAvatar() != null ? _postV2.getAuthor().getAvatar().getThumbnailUrl() : null)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>(){
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            dismissProgressDialog();
                            msg.setThumbImage(resource);
                            _api.sendReq(req);
                        }
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            dismissProgressDialog();
                            Bitmap thumb = BitmapFactory.decodeResource(getResources(),R.drawable.ic_share_icon);
                            msg.setThumbImage(thumb);
                            _api.sendReq(req);
                        }
                    });
        }
    }
}
