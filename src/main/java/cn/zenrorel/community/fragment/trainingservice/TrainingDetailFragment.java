/*
 * Shows the detail screen for one training post, identified by the long "id" argument, and lets
 * the user enrol, pick a package, favourite the post, follow sponsors and share it to WeChat, QQ
 * or Weibo. Data comes from the three fetchers in Data. The post-detail fetcher returns a PostV2
 * whose body is parsed into a TrainingDetail. That detail drives updateStatus and the URL loaded
 * into the embedded web view. The two PostFetcher instances send marks and read back the mark list
 * that sets the favourite state. The fragment is attached to the fetchers only between onResume
 * and onPause, and to the EventBus between onCreate and onDestroy, where a PayEvent reloads the
 * detail. A JavaScript bridge lets the loaded page call back into the fragment to open packages,
 * tags, sponsors, teachers and other trainings.
 */
package cn.zenrorel.community.fragment.trainingservice;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.zenrorel.community.R;
import cn.zenrorel.community.fragment.UserDetail2Fragment;
import cn.zenrorel.community.fragment.label.LabelHomeFragment;
import cn.zenrorel.community.utils.Tools;
import cn.zenrorel.community.view.TrainingChoiceDialog;
import cn.zenrorel.community.view.TrainingDescDialog;
import cn.zenrorel.community.widget.CustomWebView;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.ClickableItemView;
import cn.zenrorel.core.widget.CustomListView;
import cn.zenrorel.core.widget.NoScrollGridView;
import cn.zenrorel.service.app.AppCompatActivityX;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.community.Image;
import cn.zenrorel.service.bean.community.Item;
import cn.zenrorel.service.bean.community.PostV2;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.bean.training.Order;
import cn.zenrorel.service.bean.training.OrderNumber;
import cn.zenrorel.service.bean.training.Peroid;
import cn.zenrorel.service.bean.training.Sale;
import cn.zenrorel.service.bean.training.Teacher;
import cn.zenrorel.service.bean.training.TrainingDetail;
import cn.zenrorel.service.event.PayEvent;
import cn.zenrorel.service.fetcher.PostFetcher;
import cn.zenrorel.service.fetcher.PostV2Fetcher;
import cn.zenrorel.service.fetcher.UserFetcher;
import cn.zenrorel.service.fetcher.train.TrainingFetcher;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.model.Cache;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestClient;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.ConstantUrls;
import cn.zenrorel.service.util.EventBuilder;
import cn.zenrorel.service.util.KFHelper;
import cn.zenrorel.service.util.NavigationUtil;
import cn.zenrorel.service.util.Utils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import icepick.State;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registered under this path for ARouter navigation. Implementing Fetcher.View lets every fetcher
 * in Data deliver its results through onData.
 */
@Route(path = "/community/TrainingDetailFragment")
public class TrainingDetailFragment extends FragmentX implements Fetcher.View<DataWrapper>, AppCompatActivityX.WbAuth {
    /**
     * Argument key written by both builders and read back in onCreate and loadData, with 0 as the
     * default when it is absent.
     */
    public static final String ARG_ID = "id";
    /**
     * Mark names used by index. Index 0 is posted once an order number arrives in goToEntered and
     * is ignored when read back. Index 1 is the favourite mark toggled by onCollectionClicked.
     * Index 2 is posted after each successful detail load.
     */
    private static final String[] MARKS = new String[]{"like", "fav", "read"};

    /**
     * Wraps this fragment in a ContainerActivity Intent carrying the id argument; the JavaScript
     * bridge uses it to open another training as a new screen.
     */
    public static Intent buildPickIntent(Context context, long id) {
        Bundle args = new Bundle();
        args.putLong(ARG_ID, id);

        return ContainerActivity.buildIntent(context, TrainingDetailFragment.class, args, "");
    }

    /**
     * Builds an instance with the same single argument, for screens that push it through a
     * fragment transaction instead of an Intent.
     */
    public static TrainingDetailFragment buildPickBundle(long id) {
        TrainingDetailFragment fragment = new TrainingDetailFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_ID, id);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Back icon; taps on it reach onActionBarLeftClick, which pops the host's back stack.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    /**
     * Besides returning the bold single-line title view, this copies the same text into the
     * activity title as a side effect.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.setText("培训详情");

        getActivity().setTitle(textView.getText());
        textView.setSingleLine();
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));

        return textView;
    }

    @Override
    protected View addActionBarRightView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_share_blue);
        return imageView;
    }

    /**
     * The share icon only reveals the share panel, and only once post detail has arrived; before
     * that _postV2 is null and the tap does nothing. The panel is hidden again by tapping its
     * background or any share target.
     */
    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
        if (_postV2 == null) return;
        _shareContentVrap.setVisibility(View.VISIBLE);

    }

    /**
     * Icepick-managed state. _postId is still reassigned from the arguments on every onCreate, so
     * the argument value is what the fragment ends up using.
     */
    @State
    long _postId;
    /**
     * Local favourite flag. It is flipped at once by onCollectionClicked and then overwritten
     * whenever a mark list arrives in onData.
     */
    @State
    boolean _isFav = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _postId = Utils.getArgumentLong(this, ARG_ID, 0);
        // Required for onEventMainThread to receive PayEvent; it is paired with the unregister
        // call in onDestroy.
        EventBus.getDefault().register(this);

        // The WeChat API is built from the application context so it does not hold the activity,
        // and it is registered once here before shareTo uses it through sendReq.
        _api = WXAPIFactory.createWXAPI(getActivity().getApplicationContext(), "YOUR_WECHAT_APP_ID", false);
        _api.registerApp("YOUR_WECHAT_APP_ID");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Set to true by onCollectionClicked after its immediate UI update, so the next mark list
     * delivered to onData shows a toast. updataIsFav clears it again on every call.
     */
    boolean _needToast = false;

    @Override
    public void onResume() {
        super.onResume();
        // Attaches this fragment as the result view of all three fetchers held in Data.
        _data.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes null to the same three fetchers, so results are no longer handed to this fragment
        // while it is paused.
        _data.takeView(null);
    }

    @Override
    public void onActionBarLeftClick() {
        // The cast requires the hosting activity to implement FragmentTransaction; any other host
        // throws ClassCastException here.
        super.onActionBarLeftClick();
        ((FragmentTransaction) getActivity()).popBackStack();
    }

    @Override
    protected View initView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_training_detail, null);
    }


    /**
     * View references. All are looked up in onViewCreated and stay null before it runs.
     */
    ViewPager _viewPager;
    RadioGroup _radioGroup;

    TextView _tvTitle;
    TextView _tvPrice;
    TextView _dateTime;
    TextView _tvAddress;
    RelativeLayout _tagsWrap;
    TextView _tvDesc;
    TextView _tvTarget;
    TextView _textbook;
    ClickableItemView _ciChoice;

    CustomListView _hostList;
    NoScrollGridView _teachers;

    /**
     * Four mutually exclusive status panels. updateStatus hides them all and then shows exactly
     * one.
     */
    View _trainEntered;
    View _trainPay;
    View _trainNone;
    View _orderDetail;

    TextView _tvEnableStatus;
    ImageView _ivTimeOut;
    TextView _tvStatus;
    TextView _tvViewOrder;

    View _descTitle;
    View _targetTitle;
    View _teachersTitle;
    View _bookTitle;
    /**
     * Overlay holding the share targets, toggled by the action bar share icon and by each share
     * handler.
     */
    View _shareContentVrap;

    ImageView _rightShare;
    ImageView _rightView;
    CustomWebView _customWebView;
    /**
     * Favourite label, whose text, colour and top icon are swapped by updataIsFav.
     */
    TextView _tvCollection1;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The action bar is made visible before any views are bound.
        visibleActionBar();

        _viewPager = (ViewPager) view.findViewById(R.id.viewPage);
        _radioGroup = (RadioGroup) view.findViewById(R.id.page_indicator);
        _tvTitle = (TextView) view.findViewById(R.id.tv_title);
        _tvPrice = (TextView) view.findViewById(R.id.tv_price);
        _dateTime = (TextView) view.findViewById(R.id.date_time);
        _tvAddress = (TextView) view.findViewById(R.id.tv_address);
        _tagsWrap = (RelativeLayout) view.findViewById(R.id.tags_wrap);
        _tvDesc = (TextView) view.findViewById(R.id.tv_desc);
        _tvTarget = (TextView) view.findViewById(R.id.tv_target);
        _textbook = (TextView) view.findViewById(R.id.textbook);
        _ciChoice = (ClickableItemView) view.findViewById(R.id.ci_choice);


        _hostList = (CustomListView) view.findViewById(R.id.host_list);
        _teachers = (NoScrollGridView) view.findViewById(R.id.teachers);

        _trainEntered = view.findViewById(R.id.train_entered);
        _trainPay = view.findViewById(R.id.train_pay);
        _trainNone = view.findViewById(R.id.train_none);
        _orderDetail = view.findViewById(R.id.order_detail);

        _tvEnableStatus = (TextView) view.findViewById(R.id.tv_enable_status);
        _ivTimeOut = (ImageView) view.findViewById(R.id.iv_time_out);
        _tvStatus = (TextView) view.findViewById(R.id.tv_status);
        _tvViewOrder = (TextView) view.findViewById(R.id.tv_view_order);

        _descTitle = view.findViewById(R.id.desc_title);
        _targetTitle = view.findViewById(R.id.target_title);
        _teachersTitle = view.findViewById(R.id.teachers_title);
        _bookTitle = view.findViewById(R.id.book_title);
        _shareContentVrap = view.findViewById(R.id.share_content_wrap);
        _customWebView = (CustomWebView) view.findViewById(R.id.custom_webview);
        _tvCollection1 = (TextView) view.findViewById(R.id.tv_collection_1);

        // Each listener runs its handler first and then reports the click to the Sensors analytics
        // helper, so the tracking happens after the action.
        view.findViewById(R.id.tv_entered).setOnClickListener(v -> {
            onEnteredClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.findViewById(R.id.ci_choice).setOnClickListener(v -> {
            onChoiceClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.findViewById(R.id.share_content_wrap).setOnClickListener(v -> {
            onShareContentWrap();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.findViewById(R.id.share_to_circle).setOnClickListener(v -> {
            shareToCircleClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.findViewById(R.id.share_to_friend).setOnClickListener(v -> {
            shareToFirendClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.findViewById(R.id.share_to_qq).setOnClickListener(v -> {
            shareToQQ();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.findViewById(R.id.share_to_weibo).setOnClickListener(v -> {
            shareToWeibo();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.findViewById(R.id.v_collection_1).setOnClickListener(v -> {
            onCollectionClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.findViewById(R.id.v_service_1).setOnClickListener(v -> {
            onCoustomerService();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Only page selection matters; it keeps the indicator radio buttons in step with the
        // pager.
        _viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                TrainingDetailFragment.this.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The package chooser row is made clickable and given its default title; updateView later
        // replaces the title with the chosen package name.
        _ciChoice.setClickable(true);
        _ciChoice.setTitle("套餐选择");

        // Both adapters are created once per view and start empty; updateView clears and refills
        // their lists.
        _adapter = new Adapter();
        _gridAdapter = new GridAdapter();
        _hostList.setAdapter(_adapter);
        _teachers.setAdapter(_gridAdapter);
        // The tap position indexes _trainingDetail.teachers, so it needs the detail loaded and the
        // grid filled from that same list.
        _teachers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                new TrainingDescDialog().show(getFragmentManager(), TrainingDescDialog.class.getName(), _trainingDetail.teachers.get(position));

                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });


        // _data is null only on the first view creation of this fragment instance. Only that pass
        // creates the fetchers, shows the loading state and asks for the mark list. A view rebuilt
        // for the same instance reuses the existing fetchers.
        boolean needLoad = false;
        if (_data == null) {
            _data = new Data(getContext());
            saveInstanceData(_data);

            needLoad = true;

        }
        if (needLoad) {
            loading();

            // The mark list comes back through the PostFetcher branch of onData and sets the
            // favourite label.
            _data.postFetcherMark.getMark(_postId);
        }

        // The detail fetch runs 500 ms after every view creation, whether or not needLoad was set.
        // It reloads the post even when the Data object was reused.
        view.postDelayed(()->{
            loadData();
        }, 500);
        // The page can read the user data string through getUserData on this bridge object.
        _customWebView.setJavaScriptObj(new InJavaScriptLocalObj(NavigationUtil.getUserData(getContext())));
        // The loading state started in onViewCreated ends when the web page finishes: true calls
        // loadingOk and false calls loadFail, not when the native detail arrives.
        _customWebView.setOnLoadListener((flag) -> {
            if (flag) {
                TrainingDetailFragment.this.loadingOk();
            }else{
                TrainingDetailFragment.this.loadFail();
            }

        });

    }

    /**
     * Reads the id from the arguments rather than _postId. It is called from the delayed task in
     * onViewCreated and again on every PayEvent.
     */
    public void loadData(){
        _data.postV2Fetcher.getPostDetail(Utils.getArgumentLong(this, ARG_ID, 0));

    }



    /**
     * Checks only the radio whose index equals the page. With three indicators and page 2
     * selected, child 2 is checked and children 0 and 1 are unchecked. The indices line up because
     * updateView inflates one indicator per image.
     */
    void onPageSelected(int position) {
        for (int i = 0; i < _radioGroup.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) _radioGroup.getChildAt(i);
            radioButton.setChecked(i == position);
        }
    }

    /**
     * Pager adapter over the training images. Each page view is inflated fresh and also serves as
     * the page key object, which is why isViewFromObject compares by identity.
     */
    class ImageAdapter extends PagerAdapter {
        List<Image> _images = new ArrayList<>();

        ImageAdapter(List<Image> images) {
            // Keeps the caller's list in place of the empty list the field starts with.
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
            // Each page reuses the note image item layout; its caption view is hidden below, so
            // only the image shows.
            View layout = LayoutInflater.from(getContext()).inflate(R.layout.item_note_image, null);
            ImageView imageView = (ImageView) layout.findViewById(R.id.image);
            TextView textView = (TextView) layout.findViewById(R.id.desc);

            Glide.with(container.getContext())
                    .load(image.getUrl())
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.drawable.ic_place_holder)
                    .into(imageView);

            textView.setVisibility(View.GONE);

            // The page view is added to the container and returned as its key, so destroyItem can
            // cast the key back to a View and remove it.
            container.addView(layout);

            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    Data _data;
    /**
     * Post from the last successful detail response. It stays null until then, and the share,
     * choice and tag code all read it.
     */
    PostV2<TrainingDetail> _postV2;
    /**
     * Body of _postV2 parsed as a TrainingDetail; it remains null when parsing returns nothing,
     * and onData then shows an error.
     */
    TrainingDetail _trainingDetail;
    Adapter _adapter;
    GridAdapter _gridAdapter;

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        // A null value becomes the bare text null, which then sits inside the quotes of the call
        // built in updateView.
        if (value == null) {
            return "null";
        }
        // Backslashes are doubled before quotes are escaped. In the reverse order, "it's" would
        // become it\'s and then it\\'s, and the page would read the doubled backslash followed by
        // a quote that ends the string early.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Rebuilds the native views from _trainingDetail and _postV2: image pager and indicators,
     * price and package title, periods, sponsors, teachers, text sections and tags. In this class
     * it is called from the package dialog's dismiss listener. _postV2 must already be set because
     * its tags are read outside the detail check.
     */
    public void updateView() {

        if (_trainingDetail != null) {


            // Old indicators are removed first, so repeated calls do not pile up extra dots.
            _radioGroup.removeAllViews();
            List<Image> images = _trainingDetail.getImages();
            if (images != null) {
                // Inflating with attachToRoot true adds one indicator to the group per image.
                for (int i = 0; i < images.size(); i++) {
                    LayoutInflater.from(getContext())
                            .inflate(R.layout.banner_page_indicator_item, _radioGroup, true);
                }
                // The first dot is checked to match the pager's initial page.
                if (_radioGroup.getChildCount() > 0) {
                    RadioButton radioButton = (RadioButton) _radioGroup.getChildAt(0);
                    radioButton.setChecked(true);
                }

                // A single image hides the indicator row; two or more show it.
                if (images.size() > 1) {
                    _radioGroup.setVisibility(View.VISIBLE);
                } else {
                    _radioGroup.setVisibility(View.GONE);
                }

                _viewPager.setAdapter(new ImageAdapter(images));
            } else {


                _radioGroup.setVisibility(View.GONE);
            }
            _tvTitle.setText(_trainingDetail.getTitle());
            // A non-zero value from the cache is taken as a previously chosen sale id for this
            // training. For example, if the cache returns 12 and the sales have ids 11 and 12,
            // sale 12's price and name are shown. If no sale matches, the price text is left
            // unchanged. A null sales list shows price 0. A cached value of 0 shows the training's
            // minimum price.
            if (Cache.getInstance(getContext()).getSale(_trainingDetail.id) != 0) {
                if (_trainingDetail.sales != null) {
                    for (Sale sale : _trainingDetail.sales) {
                        if (sale.getId() == Cache.getInstance(getContext()).getSale(_trainingDetail.id)) {
                            _tvPrice.setText(Tools.getSimplePrice(sale.getPrice()));
                            _ciChoice.setTitle(sale.getName());
                            // The JavaScript call is queued on the web view rather than run
                            // inline; the Runnable captures the matched sale from the loop.
                            _customWebView.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Builds a javascript: URL calling jsUpdateSelCourse with the
                                    // escaped sale name and the formatted price, and loads it
                                    // through the analytics helper for the web view, so the page
                                    // shows the same package as the native row.
                                    SensorsDataAutoTrackHelper.loadUrl(_customWebView.getWebView(), "javascript:jsUpdateSelCourse('" + escapeJs(sale.getName()) + "', '" + Tools.getSimplePrice(sale.getPrice()) + "')");

                                }
                            });
                            // Stops at the first sale whose id matches the cached id.
                            break;
                        }

                    }
                } else {
                    _tvPrice.setText(Tools.getSimplePrice(0));
                }
            } else {
                _tvPrice.setText(Tools.getSimplePrice(_trainingDetail.minPrice));
            }
            // Periods are joined with newlines, each written as start - end. A period from 09:00
            // to 17:00 on one day reads "yyyy/MM/dd 09:00 - 17:00", while a period ending on a
            // different day repeats the full date and time after the dash.
            String datetime = "";

            if (_trainingDetail.getPeroids() != null) {
                for (Peroid peroid : _trainingDetail.getPeroids()) {
                    if (!TextUtils.isEmpty(datetime)) {
                        datetime += "\n";
                    }
                    Calendar startTime = Calendar.getInstance();
                    startTime.setTimeInMillis(peroid.start);
                    datetime += _formatStart.format(startTime.getTime());
                    Calendar endTime = Calendar.getInstance();
                    endTime.setTimeInMillis(peroid.end);
                    // Compares the day-of-month fields of start and end to choose between the full
                    // end format and the time-only format.
                    if (endTime.get(Calendar.DATE) != startTime.get(Calendar.DATE)) {
                        datetime += " - " + _formatStart.format(endTime.getTime());
                    } else {
                        datetime += " - " + _formatEnd.format(endTime.getTime());
                    }
                }
                // The text is set only when periods exist; otherwise whatever the view already
                // held stays.
                _dateTime.setText(datetime);
            }
            // The list is cleared before refilling, so a repeated update replaces the sponsors
            // instead of appending to them.
            _adapter.sponsors.clear();
            if (_trainingDetail.getSponsors() != null) {
                _adapter.sponsors.addAll(_trainingDetail.getSponsors());
            }
            _adapter.notifyDataSetChanged();

            _gridAdapter.teachers.clear();
            // With no teachers, both the section title and the grid are hidden; the grid list
            // stays empty after the clear above.
            if (_trainingDetail.getTeachers() == null || _trainingDetail.getTeachers().isEmpty()) {
                _teachersTitle.setVisibility(View.GONE);
                _teachers.setVisibility(View.GONE);
            } else {
                _gridAdapter.teachers.addAll(_trainingDetail.getTeachers());
            }
            _gridAdapter.notifyDataSetChanged();

            _tvAddress.setText(_trainingDetail.getAddress());
            // Each text section hides its title and body when the text is empty; setText still
            // runs either way.
            if (TextUtils.isEmpty(_trainingDetail.getText())) {
                _descTitle.setVisibility(View.GONE);
                _tvDesc.setVisibility(View.GONE);
            }
            _tvDesc.setText(_trainingDetail.getText());
            if (TextUtils.isEmpty(_trainingDetail.getTarget())) {
                _targetTitle.setVisibility(View.GONE);
                _tvTarget.setVisibility(View.GONE);
            }
            _tvTarget.setText(_trainingDetail.getTarget());
            if (TextUtils.isEmpty(_trainingDetail.getCoursebook())) {
                _bookTitle.setVisibility(View.GONE);
                _textbook.setVisibility(View.GONE);
            }
            _textbook.setText(_trainingDetail.getCoursebook());



        }
        // A null or empty tag list hides the tag area; otherwise initLayout lays the tags out in
        // rows.
        if (_postV2.getTags() == null || _postV2.getTags().isEmpty()){
            _tagsWrap.setVisibility(View.GONE);
        }else{
            initLayout(_tagsWrap, _postV2.getTags());
        }

    }

    /**
     * Start times use the full date and time; the end format drops the date for periods that
     * finish on the same day of the month.
     */
    SimpleDateFormat _formatStart = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    SimpleDateFormat _formatEnd = new SimpleDateFormat("HH:mm");

    /**
     * Chooses the user's order and shows one of the four status panels. It needs _trainingDetail
     * set and runs from onData right after the body is parsed.
     */
    public void updateStatus() {
        Order order = null;
        if (_trainingDetail.getOrders() != null) {
            for (Order order1 : _trainingDetail.getOrders()) {
                // Takes the first order, in list order, whose enroll status value is "3", "2" or
                // "1"; orders with a null status or any other value are skipped. Orders with
                // values "4" then "2" select the second one.
                if (order1.enroll_status != null && ("3".equals(order1.enroll_status.value) || "2".equals(order1.enroll_status.value)|| "1".equals(order1.enroll_status.value))) {
                    order = order1;
                    break;
                }
            }
        }
        // Every panel and the package row are reset to hidden before one branch makes its own
        // views visible.
        _trainEntered.setVisibility(View.GONE);
        _trainNone.setVisibility(View.GONE);
        _trainPay.setVisibility(View.GONE);
        _orderDetail.setVisibility(View.GONE);
        _ciChoice.setVisibility(View.GONE);
        if (order == null) {
            // The enrol panel needs at least one available sale and no passed deadline. With 5
            // available and no deadline it shows. With 0 available and no deadline, the sold-out
            // styling below applies.
            boolean bSale = _trainingDetail.getAvaliableSale() > 0 && !_trainingDetail.isDeadline();
            if (bSale) {
                _trainEntered.setVisibility(View.VISIBLE);
                // The package row appears only with more than one sale, since onChoiceClicked
                // picks a single sale directly.
                if (_trainingDetail.getSales().size() > 1) {
                    _ciChoice.setVisibility(View.VISIBLE);
                }

            } else {
                // Both cases reuse _trainNone. A passed deadline shows the timeout image with a
                // white background and grey text, while the sold-out case hides the image and uses
                // a grey background with white text.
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

        } else if ("1".equals(order.enroll_status.value)) {
            // An order whose status value is "1" shows only the pay panel, and tapping it opens
            // the pay screen for that order's id.
            _trainPay.setVisibility(View.VISIBLE);
            // A final copy is needed because the lambda can capture only effectively final locals,
            // and order is reassigned in the loop above.
            final Order finalOrder = order;
            _trainPay.setOnClickListener((v) -> {
                ((FragmentTransaction) getActivity()).transactionToNext(this, TrainingPayV2Fragment.buildPickBundle(false, finalOrder.id, "确认支付"));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
        else {

            // Form value "4" skips the period checks: the panel shows a success text and a button
            // that opens the form URL through NavigationUtil.
            if ("4".equals(_trainingDetail.getForm().value)){
                _tvStatus.setText("报名成功");
                _tvViewOrder.setText("观看视频");
                _tvViewOrder.setOnClickListener((v) -> {
                    NavigationUtil.handle(getContext(), Uri.parse(_trainingDetail.form.url));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
            else {
                // ing is true when now lies strictly inside any period. end is true when the
                // latest period end has already passed. With periods 10:00–12:00 and 14:00–16:00
                // and now 13:00, both are false and the not-started text shows. An empty or null
                // period list leaves both flags false.
                boolean ing = false, end = false;
                if (_trainingDetail.getPeroids() != null) {
                    long now = System.currentTimeMillis();
                    // timeEnd ends up as the latest period end; starting at 0 means a list whose
                    // ends are all 0 leaves it 0.
                    long timeEnd = 0;
                    for (Peroid peroid : _trainingDetail.getPeroids()) {
                        if (now > peroid.start && now < peroid.end) {
                            ing = true;
                        }
                        if (timeEnd < peroid.end) {
                            timeEnd = peroid.end;
                        }
                    }
                    // The non-zero check keeps end false when no period supplied a positive end
                    // time.
                    if (timeEnd != 0 && timeEnd < System.currentTimeMillis()) {
                        end = true;
                    }
                }
                if (end) {
                    _tvStatus.setText("培训已结束");
                    _tvViewOrder.setText("查看报名信息");
                    final Order finalOrder = order;
                    _tvViewOrder.setOnClickListener((v) -> {
                        ((FragmentTransaction) getActivity()).transactionToNext(this, TrainingOrderDetailFragment.buildPickBundle(false, finalOrder.id));
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                } else if (ing) {
                    _tvStatus.setText("培训进行中");
                    // While a period is running, form values "2" and "3" get a button opening the
                    // form URL; any other form gets the order information screen.
                    if ("2".equals(_trainingDetail.getForm().value) || "3".equals(_trainingDetail.getForm().value)) {
                        _tvViewOrder.setText("观看直播");
                        _tvViewOrder.setOnClickListener((v) -> {
                            NavigationUtil.handle(getContext(), Uri.parse(_trainingDetail.form.url));
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        });
                    } else {
                        _tvViewOrder.setText("查看报名信息");
                        final Order finalOrder = order;
                        _tvViewOrder.setOnClickListener((v) -> {
                            ((FragmentTransaction) getActivity()).transactionToNext(this, TrainingOrderDetailFragment.buildPickBundle(false, finalOrder.id));
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        });
                    }

                } else {
                    _tvStatus.setText("培训未开始");
                    _tvViewOrder.setText("查看报名信息");
                    final Order finalOrder = order;
                    _tvViewOrder.setOnClickListener((v) -> {
                        ((FragmentTransaction) getActivity()).transactionToNext(this, TrainingOrderDetailFragment.buildPickBundle(false, finalOrder.id));
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                }
            }
            // The order detail panel is shown for every chosen order whose status value is not
            // "1".
            _orderDetail.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Created and registered in onCreate; only shareTo sends requests through it.
     */
    private IWXAPI _api;
    /**
     * Lays tag labels out in rows inside the RelativeLayout. The first pass measures each name at
     * text size 10 using the paint of a throwaway TextView and groups the names into rows that fit
     * the line width. The second pass creates one label per tag and positions it with relative
     * rules built from a numeric id scheme.
     */
    void initLayout(RelativeLayout relativeLayout, List<Item> items) {

        if (items == null) {
            return;
        }
        relativeLayout.removeAllViews();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        final int width = wm.getDefaultDisplay().getWidth();
        TextView temp = new TextView(getActivity());
        temp.setTextSize(10);
        // Screen width minus 24 dp on each side. If 24 dp is 72 px on a 1080 px screen, the line
        // width is 936 px.
        final int lineWidth = width - DimenUtils.dip2px(getContext(), 24) - DimenUtils.dip2px(getContext(), 24);
        int remainWidth = lineWidth;
        final int ITEM_MARGIN = DimenUtils.dip2px(getContext(), 12);
        final int ITEM_PADDING = DimenUtils.dip2px(getContext(), 10);
        final int ITEM_PADDINGV = DimenUtils.dip2px(getContext(), 3);
        List<List<String>> lists = new ArrayList<>();
        List<String> strs = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            float width0 = temp.getPaint().measureText(item.getName());
            // Each tag needs its text width plus horizontal padding on both sides plus the right
            // margin. If the text is 60 px, the padding is 30 px and the margin is 36 px, the tag
            // needs 156 px.
            float needWidth = width0 +ITEM_PADDING* 2 + ITEM_MARGIN;
            // A tag fits only when it needs strictly less than the remaining width. Otherwise a
            // new row starts at full width minus this tag. A tag wider than a whole line still
            // gets a row of its own, and the negative remainder pushes the next tag onto another
            // row.
            if (needWidth < remainWidth) {
                remainWidth -= needWidth;
                strs.add(item.getName());
            } else {
                remainWidth = lineWidth;
                strs = new ArrayList<>();
                strs.add(item.getName());
                remainWidth -= needWidth;
            }
            // Rows are kept by reference, so != checks object identity. The current row list is
            // added once, on the first iteration after it is created, and later additions to it
            // appear without adding it again.
            if (lists.isEmpty() || lists.get(lists.size() - 1) != strs) {
                lists.add(strs);
            }
        }

        // index counts tags across all rows. Because rows preserve item order, it equals the tag's
        // position in items: with rows [a, b] and [c], c gets index 2.
        int index = 0;
        for (int i = 0; i < lists.size(); i++) {
            List<String> strs1 = lists.get(i);
            for (int j = 0; j < strs1.size(); j++) {
                TextView textView = new TextView(getContext());
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(10);
                textView.setBackgroundColor(getResources().getColor(R.color.color_ffc020));
                textView.setTextColor(getResources().getColor(R.color.main_white));
                textView.setSingleLine(true);
                textView.setText(strs1.get(j));
                textView.setTag(false);
                textView.setPadding(ITEM_PADDING, ITEM_PADDINGV, ITEM_PADDING, ITEM_PADDINGV);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Row i, column j gets id i*1000 + j + 1000, so row 0 uses 1000, 1001 and so on,
                // and row 1 starts at 2000.
                int id = i * 1000 + j + 1000;
                textView.setId(id);
                textView.setClickable(true);
                // For row i the anchor i*1000 is the id of the first label of row i-1. Row 0
                // passes 0, which RelativeLayout treats as no anchor, so it sits at the top.
                layoutParams.addRule(RelativeLayout.BELOW, i * 1000);
                // Each label sits right of the previous id in its row. For the first label the
                // anchor, i*1000 + 999, matches no view, so it starts at the left edge.
                layoutParams.addRule(RelativeLayout.RIGHT_OF, id - 1);
                // The right margin equals the margin added to needWidth, so the measured row
                // widths match the drawn spacing.
                layoutParams.setMargins(0, DimenUtils.dip2px(getContext(), 12), ITEM_MARGIN, 0);
                relativeLayout.addView(textView, layoutParams);
                final int finalIndex = index;
                textView.setOnClickListener((View.OnClickListener) v -> {
                    startActivity(LabelHomeFragment.buildPickIntent(getContext(), items.get(finalIndex)));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                index++;
            }
        }
    }

    /**
     * Results are dispatched by fetcher type. The detail fetcher fills _postV2 and
     * _trainingDetail. Both PostFetcher instances share the second branch, which treats the
     * payload as a list of mark names.
     */
    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        if (fetcher instanceof PostV2Fetcher) {
            if (data.data != null) {
                ResponseData<PostV2<TrainingDetail>> response = (ResponseData<PostV2<TrainingDetail>>) data.data;
                if (response.getData() != null) {
                    _postV2 = response.getData();
                    // Status values 1 and 2 each show the no-data failure view with their own
                    // message, and the return skips parsing and every later step.
                    if (_postV2.getStatus() == 1) {
                        loadFail(R.drawable.ic_no_data,"该培训已被删除");
                        return;
                    }
                    if (_postV2.getStatus() == 2) {
                        loadFail(R.drawable.ic_no_data,"该培训不存在");
                        return;
                    }
                    // The body is parsed as a TrainingDetail; a null result shows the
                    // content-error failure instead of any status.
                    _trainingDetail = (TrainingDetail) _postV2.getBodyDetail(TrainingDetail.class);
                    if (_trainingDetail != null) {
                        // Appending an empty string turns a null post title into the text "null"
                        // rather than leaving it null.
                        _trainingDetail.setTitle(_postV2.getTitle() + "");

                        // The native status panels are set before the page load starts; the
                        // loading state itself is ended by the web view listener set up in
                        // onViewCreated.
                        updateStatus();
                        // The page URL is the configured training detail base followed directly by
                        // the post id.
                        String url = ConstantUrls.getTrainDetailrUrl(getContext()) + _postV2.getId();
                        _customWebView.loadUrl(url);

                        // A read mark is posted after every successful load, including the reload
                        // that follows a PayEvent.
                        _data.postFetcherRead.postMark(_postV2.getId(), MARKS[2]);
                    } else {
                        loadFail(R.drawable.ic_no_data,"该培训内容有误!");
                    }
                }

            } else {
                loadFail();
            }

        } else if (fetcher instanceof PostFetcher) {
            if (data.data != null) {
                List<String> marks = (List<String>) data.data;
                // The flag is reset before the scan, so an empty list yields not-favourite. A
                // "like" entry matches but changes nothing, and only a "fav" entry sets the
                // favourite.
                _isFav = false;
                if (marks != null) {
                    for (String str : marks) {
                        if (MARKS[0].equals(str)) {

                        } else if (MARKS[1].equals(str)) {
                            _isFav = true;
                        }
                    }
                }
                // The pending toast flag from a recent favourite tap decides whether this refresh
                // shows a toast.
                updataIsFav(_isFav, _needToast);
            }

        }
    }

    /**
     * The enrol button follows the same path as the package row.
     */
    public void onEnteredClicked() {
        onChoiceClicked();

    }

    /**
     * Swaps the favourite label's text, colour and top icon, and optionally shows a toast. It
     * always clears _needToast, so only the first refresh after a tap can show one.
     */
    void updataIsFav(boolean fav, boolean toast) {
        if (fav) {
            _tvCollection1.setText("已收藏");
            _tvCollection1.setTextColor(getResources().getColor(R.color.main_blue));
            Drawable[] drawables = _tvCollection1.getCompoundDrawables();
            // Compound drawables come in left, top, right, bottom order, so index 1 replaces only
            // the top icon and keeps the others.
            drawables[1] = _tvCollection1.getResources().getDrawable(R.drawable.ic_collection_hlight);
            _tvCollection1.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
            if (toast){
                Toast.makeText(getContext(), "已收藏", Toast.LENGTH_SHORT).show();
            }
        } else {
            _tvCollection1.setText("收藏");
            _tvCollection1.setTextColor(getResources().getColor(R.color.color_666a73));
            Drawable[] drawables = _tvCollection1.getCompoundDrawables();
            drawables[1] = _tvCollection1.getResources().getDrawable(R.drawable.ic_collection);
            _tvCollection1.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
            if (toast){
                Toast.makeText(getContext(), "已取消", Toast.LENGTH_SHORT).show();
            }
        }
        _needToast = false;
    }

    /**
     * Requires loaded detail with a sales list. Exactly one sale goes straight to goToEntered. Any
     * other count, including zero, opens the package dialog.
     */
    public void onChoiceClicked() {
        if (_trainingDetail == null || _trainingDetail.getSales() == null) {
            return;
        }
        if (_trainingDetail.getSales().size() == 1) {
            goToEntered(_trainingDetail.getSales().get(0));

            StringBuilder builder = new StringBuilder();
            if (!ListUtils.isEmpty(_postV2.getTags())){
                for (Item item : _postV2.getTags()){
                    builder.append(item.getName());
                }
            }

        } else {
            TrainingChoiceDialog trainingChoiceDialog = new TrainingChoiceDialog();
            // The dialog reports the chosen sale, or null when closed without a choice. updateView
            // runs on every close, so the native price and package title follow the cached choice.
            trainingChoiceDialog.setOnDissmissListener((sale) -> {
                if (sale != null) {
                    StringBuilder builder = new StringBuilder();
                    if (!ListUtils.isEmpty(_postV2.getTags())){
                        for (Item item : _postV2.getTags()){
                            builder.append(item.getName());
                        }
                    }

                    goToEntered(sale);
                }
                updateView();
            });
            trainingChoiceDialog.show(getFragmentManager(), TrainingChoiceDialog.class.getName(), _trainingDetail.sales);
        }
    }

    /**
     * Shows a progress dialog tied to a new TrainingFetcher and a one-off result view, then
     * requests an order number. The value returned by showProgressDialog is cast back to
     * TrainingFetcher to make that call. A response with an order number opens the confirm screen
     * with the post, detail, chosen sale and that number.
     */
    public void goToEntered(Sale sale) {
        ((TrainingFetcher) showProgressDialog(R.string.loading, new TrainingFetcher(getContext()), new Fetcher.View<DataWrapper>() {
            @Override
            public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
                if (data.data != null) {
                    ResponseData<OrderNumber> response = (ResponseData<OrderNumber>) data.data;
                    // The "like" mark is posted for any non-null response, before checking whether
                    // an order number came back.
                    _data.postFetcherRead.postMark(_postV2.getId(), MARKS[0]);
                    if (response.getData() != null) {
                        ((FragmentTransaction) getActivity()).transactionToNext(TrainingDetailFragment.this, TrainingConfirmV2Fragment.buildPickBundle(_postV2, _trainingDetail, sale, response.getData()));
                    }
                }
            }
        })).getOrderNumber();
    }

    /**
     * Any PayEvent reloads the post, so updateStatus reflects the order state after payment.
     */
    @Subscribe
    public void onEventMainThread(PayEvent event) {
        if (event != null) {
            loadData();
        }
    }

    /**
     * Tapping the panel's own background closes it without sharing.
     */
    void onShareContentWrap() {
        _shareContentVrap.setVisibility(View.GONE);
    }

    /**
     * Sends to the WeChat timeline scene, records the share analytics event with the channel name,
     * then hides the panel.
     */
    void shareToCircleClicked() {
        shareTo(SendMessageToWX.Req.WXSceneTimeline);

        shareEvent("微信朋友圈");
        _shareContentVrap.setVisibility(View.GONE);
    }

    void shareToFirendClicked() {
        shareTo(SendMessageToWX.Req.WXSceneSession);

        shareEvent("微信好友");
        _shareContentVrap.setVisibility(View.GONE);
    }

    /**
     * The panel closes first. The QQ bundle carries the post title, summary, cover image and the
     * share URL rewritten by RestClient. Errors are shown as a toast, while completion and cancel
     * do nothing.
     */
    void shareToQQ() {
        _shareContentVrap.setVisibility(View.GONE);
        Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", _postV2.getTitle());
        bundle.putString("summary", _postV2.getSummary());
        Uri shareUrl = getShareUrl(_postId);
        bundle.putString("targetUrl", RestClient.getInstance(context).rewriteUrl(shareUrl.toString()));
        bundle.putString("imageUrl", _postV2.getCoverImage());
        bundle.putString("appName", "DemoApp");


        tencent.shareToQQ(getActivity(), bundle, new IUiListener() {
            @Override
            public void onComplete(Object o) {

            }

            @Override
            public void onError(UiError uiError) {
                Toast.makeText(getContext(), uiError.errorMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private SsoHandler mSsoHandler;

    /**
     * Weibo needs authorisation first, and the share is built only in onSuccess. The handler is
     * kept in a field so onActivityResult can pass the login result back to it.
     */
    void shareToWeibo() {
        _shareContentVrap.setVisibility(View.GONE);
        mSsoHandler = new SsoHandler(getActivity());
        mSsoHandler.authorize(new WbAuthListener() {
            @Override
            public void onSuccess(final Oauth2AccessToken token) {
                WbShareHandler wbShareHandler = new WbShareHandler(getActivity());
                wbShareHandler.registerApp();
                final WeiboMultiMessage msg = new WeiboMultiMessage();
                TextObject textObject = new TextObject();
                Uri shareUrl = getShareUrl(_postId);
                textObject.text = _postV2.getSummary() + RestClient.getInstance(context).rewriteUrl(shareUrl.toString()) + "  (@DemoApp)";
                textObject.actionUrl = RestClient.getInstance(context).rewriteUrl(shareUrl.toString());
                msg.textObject = textObject;
                final ImageObject imageObject = new ImageObject();
                // Each of the three paths sets the image object and calls shareMessage once. The
                // cover is loaded at 180 by 180, and the bundled share icon is used when the cover
                // is empty or fails to load.
                if (!TextUtils.isEmpty(_postV2.getCoverImage())) {
                    Glide.with(getContext())
                            .load(_postV2.getCoverImage())
                            .asBitmap()
                            .override(180, 180)
                            .centerCrop()
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                                    imageObject.setImageObject(resource);
                                    msg.imageObject = imageObject;
                                    wbShareHandler.shareMessage(msg, false);
                                }

                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_icon);
                                    imageObject.setImageObject(bitmap);
                                    msg.imageObject = imageObject;
                                    wbShareHandler.shareMessage(msg, false);
                                }
                            });
                } else {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_icon);
                    imageObject.setImageObject(bitmap);
                    msg.imageObject = imageObject;
                    wbShareHandler.shareMessage(msg, false);
                }

            }

            @Override
            public void cancel() {

            }

            @Override
            public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {

            }
        });
    }

    /**
     * The result reaches the Weibo handler only when a share was started and the activity returned
     * RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mSsoHandler != null&&resultCode==Activity.RESULT_OK) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Flips the favourite state at once and sends either a delete or an add of the "fav" mark; the
     * reply arrives in onData.
     */
    void onCollectionClicked() {
        if (_isFav) {
            _isFav = false;
            _data.postFetcherMark.deleteMark(_postId, MARKS[1]);
        } else {
            _isFav = true;
            _data.postFetcherMark.postMark(_postId, MARKS[1]);
        }
        updataIsFav(_isFav, false);
        // This must come after updataIsFav, which clears the flag; in the reverse order the toast
        // for the server reply would never show.
        _needToast = true;
    }

    /**
     * Customer service is opened entirely by KFHelper.
     */
    void onCoustomerService() {
        KFHelper.startKF(getActivity());
    }


    /**
     * Records a PostShare analytics event. Tag names are joined with no separator, so tags A and B
     * give "AB". The topic is mapped to a type label, and any topic not listed falls through to
     * the last label.
     */
    private void shareEvent(String type) {

        StringBuilder builder = new StringBuilder();
        if (!ListUtils.isEmpty(_postV2.getTags())){
            for (Item item : _postV2.getTags()){
                builder.append(item.getName());
            }
        }
        String postType = "";
        if (TextUtils.equals(_postV2.getTopic(), "news")) {
            postType = "资讯";
        } else if (TextUtils.equals(_postV2.getTopic(), "train")) {
            postType = "培训";
        } else if (TextUtils.equals(_postV2.getTopic(), "live.playing") || TextUtils.equals(_postV2.getTopic(), "live.preview")) {
            postType = "直播";
        } else if (TextUtils.equals(_postV2.getTopic(), "live.replay")) {
            postType = "视频";
        } else {
            postType = "病例";
        }
        new EventBuilder("PostShare")
                .put("postID", String.valueOf(_postV2.getId()))
                .put("post_name", _postV2.getTitle())
                .put("post_tag", builder.toString())
                .put("post_type", postType)
                .put("share_way", type)
                .postEvent();
    }

    /**
     * Builds a WeChat webpage message with the rewritten share URL, the post title and a short
     * description. The request is sent only from the cover-image callbacks, which run only when
     * the post has a body; the bundled icon is the thumbnail when the cover fails.
     */
    void shareTo(int towhat) {
        WXWebpageObject webpage = new WXWebpageObject();
        Uri shareUrl = getShareUrl(_postId);
        webpage.webpageUrl = RestClient.getInstance(context).rewriteUrl(shareUrl.toString());
        WXMediaMessage msg = new WXMediaMessage(webpage);

        String title = "" + _postV2.getTitle();

        if (_postV2.getBody() != null) {
            TrainingDetail postV2 = (TrainingDetail) _postV2.getBodyDetail(TrainingDetail.class);
            String desc = postV2.getText();
            // Descriptions longer than 30 characters are cut to the first 30: a 45-character text
            // keeps 30, while 30 or fewer and null are kept as they are.
            if (desc != null && desc.length() > 30) {
                desc = desc.substring(0, 30);
            }
            msg.description = desc;
        }
        msg.title = title;
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction tag of the request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = towhat;

        if (_postV2.getBody() != null) {
            TrainingDetail postV2 = (TrainingDetail) _postV2.getBodyDetail(TrainingDetail.class);

            Glide.with(getContext())
                    .load(_postV2.getCoverImage())
                    .asBitmap()
                    .override(180, 180)
                    .centerCrop()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                            dismissProgressDialog();
                            msg.setThumbImage(resource);
                            _api.sendReq(req);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            dismissProgressDialog();
                            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_icon);
                            msg.setThumbImage(bitmap);
                            _api.sendReq(req);
                        }
                    });
        }

    }

    /**
     * Sponsor list adapter. Each getView builds a new SponsorViewHolder, which inflates its own
     * row, so every row carries its own follow state and fetcher.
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


            User sponsor = sponsors.get(position);

            SponsorViewHolder holder = new SponsorViewHolder();
            holder.onCreate(convertView, sponsor);

            return holder.itemView;
        }
    }

    /**
     * Teacher grid adapter. Each cell is inflated fresh, and avatars load through Glide tied to
     * the fragment's lifecycle.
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


            View layout = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_image_text, null);

            ImageView avatar = (ImageView) layout.findViewById(R.id.image);
            TextView teacherName = (TextView) layout.findViewById(R.id.tv_name);

            Teacher teacher = teachers.get(position);

            Glide.with(TrainingDetailFragment.this)
                    .load(teacher.getAvatar())
                    .centerCrop()
                    .placeholder(R.drawable.ic_place_holder)
                    .into(avatar);

            teacherName.setText(teacher.getName());

            return layout;
        }
    }

    /**
     * Per-row state for one sponsor. On creation it asks whether the user follows the sponsor, and
     * the follow button toggles following. onData styles the button from the follow query, and any
     * other reply triggers a fresh query, so the button shows the server's state after each
     * toggle.
     */
    class SponsorViewHolder implements Fetcher.View<DataWrapper> {
        View itemView;
        UserFetcher _fetcher;
        User _sponsor;
        TextView followup;
        ImageView _imageView;
        /**
         * Follow state from the last follow query; it decides whether the button unfollows or
         * follows.
         */
        boolean _isFollow = false;

        /**
         * Set by a button tap so the refresh that follows shows a toast; cleared after each
         * follow-query result.
         */
        boolean needToast = false;

        void onCreate(View convertView, User sponsor) {
            this._sponsor = sponsor;
            _fetcher = new UserFetcher(getContext());

            itemView = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_trainging_host, null);

            ImageView avatar = (ImageView) itemView.findViewById(R.id.image);

            TextView name = (TextView) itemView.findViewById(R.id.tv_name);

            TextView intro = (TextView) itemView.findViewById(R.id.tv_desc);
            followup = (TextView) itemView.findViewById(R.id.tv_follow);
            _imageView = (ImageView) itemView.findViewById(R.id.iv_certification);

            if (sponsor.getAvatar() != null) {
                Glide.with(TrainingDetailFragment.this)
                        .load(sponsor.getAvatar().getThumbnailUrl())
                        .centerCrop()
                        .placeholder(R.drawable.ic_place_holder)
                        .into(avatar);
            }

            name.setText(sponsor.getNickname());
            intro.setText(sponsor.getOrganization() + " " + sponsor.getJob());

            _fetcher.isFollows(String.valueOf(sponsor.getId()), "~");
            _fetcher.takeView(this);

            // The certification badge shows only when the sponsor has a status object and its
            // certification equals "passed".
            if (sponsor.getStatus() != null ? "passed".equals(sponsor.getStatus().getCertification()) : false) {
                _imageView.setVisibility(View.VISIBLE);
            }else{
                _imageView.setVisibility(View.GONE);
            }


            avatar.setOnClickListener(v -> {
                getOuterFragment().startActivity(UserDetail2Fragment.buildPickIntent(getOuterFragment().getContext(), _sponsor));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            // Unfollows when currently followed and follows otherwise. The toast comes later, from
            // the follow query that the reply triggers.
            followup.setOnClickListener(v -> {
                if (_isFollow) {
                    _fetcher.deleteFollows(String.valueOf(sponsor.getId()), "~");
                } else {
                    _fetcher.follows(sponsor.getId(), "~");
                }
                needToast = true;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        @Override
        public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
            // Only the exact string "true" counts as followed; any other payload, including null,
            // shows the not-followed style.
            if (data.what == UserFetcher.GET_IS_FOLLOW) {
                if ("true".equals(data.data)) {
                    _isFollow = true;
                    followup.setText("已关注");
                    followup.setTextColor(getOuterFragment().getResources().getColor(R.color.main_white));
                    followup.setBackgroundResource(R.drawable.bg_blue_1);

                    if (needToast) {
                        Toast.makeText(getOuterFragment().getContext(), "关注成功", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    _isFollow = false;
                    followup.setText("+关注");
                    followup.setTextColor(getOuterFragment().getResources().getColor(R.color.color_00a6c9));
                    followup.setBackgroundResource(R.drawable.bg_blue_0);

                    if (needToast) {
                        Toast.makeText(getOuterFragment().getContext(), "已取消", Toast.LENGTH_SHORT).show();
                    }
                }
                needToast = false;
            } else {
                // A reply to follow or unfollow re-runs the follow query, whose result then
                // updates the button and shows the pending toast.
                _fetcher.isFollows(String.valueOf(_sponsor.getId()), "~");
            }
        }

        /**
         * Used by the callbacks to reach the fragment's context and resources, and to start
         * activities on the fragment.
         */
        private TrainingDetailFragment getOuterFragment() {
            return TrainingDetailFragment.this;
        }
    }

    /**
     * A static class, so it holds no reference to the fragment. It groups the three fetchers that
     * onResume and onPause attach and detach together.
     */
    static class Data {
        PostV2Fetcher postV2Fetcher;
        PostFetcher postFetcherMark;
        PostFetcher postFetcherRead;

        Data(Context context) {
            postV2Fetcher = new PostV2Fetcher(context);
            postFetcherMark = new PostFetcher(context);
            postFetcherRead = new PostFetcher(context);

        }

        /**
         * The same view, or null, is handed to all three fetchers in one call.
         */
        void takeView(Fetcher.View view) {
            postV2Fetcher.takeView(view);
            postFetcherMark.takeView(view);
            postFetcherRead.takeView(view);
        }
    }

    /**
     * The configured share base is followed by the post id and "&mlink=1"; with id 42 the URL ends
     * in "42&mlink=1".
     */
    private Uri getShareUrl(long postId) {
        Uri uri = Uri.parse(ConstantUrls.getTrainShareV2Url(context) + postId + "&mlink=1");
        return uri;
    }

    final class InJavaScriptLocalObj {
        /**
         * Inside this class, _data is this string and hides the fragment's Data field of the same
         * name.
         */
        String _data = "";

        public InJavaScriptLocalObj() {

        }

        public InJavaScriptLocalObj(String data) {
            _data = data;
        }

        @JavascriptInterface
        public String getUserData() {
            return _data;
        }

        @JavascriptInterface
        public void jsUpdateSelCourse(String str) {
            Toast.makeText(getContext(), "jsUpdateSelCourse = " + str, Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public void nativeStartSelCourse() {
            // The call is posted to the web view so the package flow, which may show a dialog,
            // runs outside the JavaScript bridge call.
            _customWebView.post(() -> onChoiceClicked());
        }

        @JavascriptInterface
        public void jsInvokeJava(String str) {
        }

        @JavascriptInterface
        public void nativeGetTagDetail(String json) {
            // The page passes a tag as JSON, which is parsed into an Item and opened in the tag
            // home screen.
            Item item = (Item) RestHelper.getInstanceByJSON(json, Item.class);
            startActivity(LabelHomeFragment.buildPickIntent(getContext(), item));
        }

        @JavascriptInterface
        public void nativeGetSponsorDetail(String json) {
            User user = (User) RestHelper.getInstanceByJSON(json, User.class);
            startActivity(UserDetail2Fragment.buildPickIntent(getContext(), user));
        }

        /**
         * Routes a recommended training from the page. A post with a live source opens the V2
         * detail screen with the whole post. Otherwise, forms "2", "3" or "4" with an order whose
         * status value is "2" open the form URL directly, and every other case opens this screen
         * by id.
         */
        @JavascriptInterface
        public void nativeGetRecommendTrainDetail(String json) {
            PostV2<TrainingDetail> postV2 = (PostV2<TrainingDetail>) RestHelper.getInstanceByJSON(json, PostV2.class);
            TrainingDetail currentDetail = ((TrainingDetail) postV2.getBodyDetail(TrainingDetail.class));

            if (postV2.getLiveSource() == null){
                if ("2".equals(currentDetail.form.value )|| "3".equals(currentDetail.form.value)|| "4".equals(currentDetail.form.value)){
                    List<Order> orders = currentDetail.getOrders();
                    Order order = null;
                    if (orders != null){
                        for (Order od : orders){
                            // The first order with status value "2" wins. For form "3" with orders
                            // "1" then "2", the second order is found and the form URL is opened.
                            if ("2".equals(od.enroll_status.value)){
                                order = od;
                                break;
                            }
                        }
                    }
                    if (order != null){
                        NavigationUtil.handle(getContext(), Uri.parse(currentDetail.form.url));
                    }else{
                        startActivity(TrainingDetailFragment.buildPickIntent(getContext(), postV2.getId()));
                    }
                }else {
                    startActivity(TrainingDetailFragment.buildPickIntent(getContext(), postV2.getId()));
                }
            }else {
                startActivity(TrainingDetailV2Fragment.buildPickIntent(getContext(), postV2));
            }


        }

        @JavascriptInterface
        public void nativeViewTeacherIntroduce(String json) {
            Teacher teacher = (Teacher) RestHelper.getInstanceByJSON(json, Teacher.class);
            // The teacher parsed from JSON is shown in the description dialog, posted to the web
            // view so it is not shown from the bridge call itself.
            _customWebView.post(() -> new TrainingDescDialog().show(getFragmentManager(), TrainingDescDialog.class.getName(), teacher));
        }
    }
}
