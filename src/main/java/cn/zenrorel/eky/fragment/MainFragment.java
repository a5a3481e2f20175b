/*
 * Hosts the app's bottom tab bar and sends incoming navigation to it. onCreate reads the launching
 * intent, which carries either a Uri or a numeric "flags" extra. It then registers with the cache,
 * the event bus and two IM centres and builds the fetchers. onCreateView fills the
 * TabFragmentHost, and from then on fetcher results and bus events update the badge views and
 * cached counters. startIndex, _initFlag and _url are set while the intent is handled and read
 * when the view and tabs are built, so the intent is handled first. Staff invitations and
 * account-state changes launch screens for result and continue in onActivityResult.
 */
package cn.zenrorel.eky.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.widget.TabFragmentHost;
import cn.zenrorel.eky.MainActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.app.OnFragmentWidgetEventListener;
import cn.zenrorel.eky.event.AccountEvent;
import cn.zenrorel.eky.event.AccountStateEvent;
import cn.zenrorel.eky.event.AliveEvent;
import cn.zenrorel.eky.event.InvitingEvent;
import cn.zenrorel.eky.event.MainTabChangeEvent;
import cn.zenrorel.eky.event.MessageCountEvent;
import cn.zenrorel.eky.event.NotificationEvent;
import cn.zenrorel.eky.event.RefreshIdentityEvent;
import cn.zenrorel.eky.fragment.appt.AppointmentApplyListFragment;
import cn.zenrorel.eky.fragment.appt.AppointmentViewFragment;
import cn.zenrorel.eky.fragment.appt.ReminderListFragment;
import cn.zenrorel.eky.fragment.interrogation.InterrogationChatFragment;
import cn.zenrorel.eky.fragment.interrogation.InterrogationFragment;
import cn.zenrorel.eky.fragment.main.CustomerListFragment;
import cn.zenrorel.eky.fragment.main.HomeFragmentV2;
import cn.zenrorel.eky.fragment.main.MessageAndContactsFragment;
import cn.zenrorel.eky.fragment.main.ProfileFragment;
import cn.zenrorel.eky.fragment.message.EkySecretaryMessageFragment;
import cn.zenrorel.eky.fragment.staff.AccountRemovePresenter;
import cn.zenrorel.eky.fragment.staff.StaffErrorFragment;
import cn.zenrorel.eky.fragment.staff.StaffInvitingFragment;
import cn.zenrorel.eky.fragment.staff.StaffRemindFragment;
import cn.zenrorel.eky.fragment.web.StoreViewFragment;
import cn.zenrorel.eky.fragment.web.StudyViewPostFragment;
import cn.zenrorel.eky.model.RestStateCallback;
import cn.zenrorel.eky.mvp.presenter.main.MainFragmentPresenter;
import cn.zenrorel.eky.mvp.view.main.MainFragmentView;
import cn.zenrorel.eky.util.AccountStateUtil;
import cn.zenrorel.eky.util.Base64;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.imlib.ImConversationCenter;
import cn.zenrorel.imlib.bean.ImUser;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.OnBackPressListener;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Counter;
import cn.zenrorel.service.bean.EtradeConfig;
import cn.zenrorel.service.bean.NewMessageList;
import cn.zenrorel.service.bean.Note;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.bean.community.PostV2;
import cn.zenrorel.service.bean.interrogation.Conversation;
import cn.zenrorel.service.bean.interrogation.MessageItem;
import cn.zenrorel.service.bean.logon.Assemble;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.bean.staff.Member;
import cn.zenrorel.service.bean.system.Config;
import cn.zenrorel.service.event.AddPostEvent;
import cn.zenrorel.service.event.AssembleEvent;
import cn.zenrorel.service.event.DownloadEvent;
import cn.zenrorel.service.event.FinishEvent;
import cn.zenrorel.service.event.PostCreateEvent;
import cn.zenrorel.service.event.PostEvent;
import cn.zenrorel.service.event.PostNoticeEvent;
import cn.zenrorel.service.fetcher.CustomerAccountFetcher;
import cn.zenrorel.service.fetcher.NewMessageFetcher;
import cn.zenrorel.service.fetcher.PostFetcher;
import cn.zenrorel.service.fetcher.PostV2Fetcher;
import cn.zenrorel.service.fetcher.ProfileFetcher;
import cn.zenrorel.service.fragment.FragmentHelpCommunity;
import cn.zenrorel.service.fragment.FragmentHelpProfile;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.model.Cache;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.CheckAutoUpdateFetcher2;
import cn.zenrorel.service.util.EventBuilder;
import cn.zenrorel.service.util.NavigationUtil;
import cn.zenrorel.service.util.Permission;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Settings;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.deeplink.SensorsDataDeepLinkCallback;

import icepick.State;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainFragment extends FragmentX implements Fetcher.View<DataWrapper>, OnFragmentWidgetEventListener,
		OnBackPressListener, MainActivity.OnMainNewIntent, Cache.OnCacheDataChangeObserver, Cache.OnMessageChangeObserver, MainFragmentView {

	/**
	 * startIndex picks the tab selected in onViewCreated. _initFlag keeps the "flags" extra, which
	 * is -1 when absent, and is passed to the community tab. Both survive recreation.
	 */
	@State int startIndex = 0, _initFlag;
	@Bind(R.id.tabhost) TabFragmentHost _tabHost;
	@Bind(R.id.top_padding) TextView _topPadding;
	@Bind(R.id.new_comment_notice) TextView _newCommentNotice;
	@Bind(R.id.post_content_wrap) View _postContentWrap;
	@Bind(R.id.post_content_view) View _postContentView;
	/**
	 * When non-empty, this replaces the company URL in getShopBundle. It is set from the "url"
	 * extra by flag 101.
	 */
	@State String _url = "";
	/**
	 * Time of the last back press that only showed the exit toast. A second press within 1000 ms
	 * finishes the activity.
	 */
	private long _preBackPressedTime;

	/**
	 * Request codes that onActivityResult dispatches on.
	 */
	private static final int REQUEST_CODE_NEW_APPT = 1;
	private static final int REQUEST_CODE_NEW_CUSTOMER = 2;
	private static final int REQUEST_CODE_PROFILE = 3;
	private static final int REQUEST_CODE_STAFF_INVITE = 4;
	private static final int REQUEST_CODE_REMINDER = 5;
	private static final int REQUEST_CODE_RECORD = 6;
	private static final int REQUEST_CODE_HELP = 7;

	/**
	 * These are looked up in onCreateView rather than bound. hasNotice checks _noticeIcon for null
	 * to tell whether they exist yet.
	 */
	View _spaceAddress, _spaceAddressLarge;
	TextView _noticeIcon;
	ImageView _newPostnotice, _fatie, _newRedPakage;
	View _icFaxian;
	PostFetcher _newPostBadgeFetcher;
	PostV2Fetcher _postSimple;
	NewMessageFetcher mMessageFetcher;
	MainFragmentPresenter mPresenter;
	ProfileFetcher profileFetcher;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The intent is handled before any view exists, so startIndex and _url are already set
		// when onCreateView and onViewCreated read them.
		fromReminder(getActivity().getIntent(), true);
		Cache.getInstance(getContext()).addObserver(this);
		Cache.getInstance(getContext()).addMsgObserver(this);
		setDeepLinkCall();
		registerIm();
		// Unregistered in onDestroy. The @Subscribe methods below receive posts only between these
		// two calls.
		EventBus.getDefault().register(this);
		_newPostBadgeFetcher = new PostFetcher(getContext());
		mMessageFetcher = new NewMessageFetcher(getContext());
		profileFetcher = new ProfileFetcher(getContext());
		_postSimple = new PostV2Fetcher(getContext());
		mPresenter = new MainFragmentPresenter(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Fetcher views are attached only for non-personal sessions. The requests below depend
		// only on an access token being present.
		if (!Session.getInstance(getContext()).isPersonal()) {
			_newPostBadgeFetcher.takeView(this);
			mMessageFetcher.takeView(this);
			profileFetcher.takeView(this);
			_postSimple.takeView(this);
		}
		// Requests go out on every onStart, so the badges refresh each time the fragment becomes
		// visible again.
		if (!TextUtils.isEmpty(Session.getInstance(getContext()).getAccessToken())) {
			_newPostBadgeFetcher.getNewBadgeV2();
			mMessageFetcher.getMessageList();
			profileFetcher.getUserAssemble();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Cache.getInstance(getContext()).removeObserver(this);
		Cache.getInstance(getContext()).removeMsgObserver(this);
		EventBus.getDefault().unregister(this);
		// Detaching here stops results from being delivered to this fragment after it is
		// destroyed.
		_newPostBadgeFetcher.takeView(null);
		mMessageFetcher.takeView(null);
		profileFetcher.takeView(null);
		_postSimple.takeView(null);
		// Clears the deep-link callback installed by setDeepLinkCall in onCreate.
		SensorsDataAPI.sharedInstance().setDeepLinkCallback(null);
	}

	public void registerIm() {

		// Registers the provider with the first IM centre under the id "<tenantId>_<providerId>";
		// tenant 7 with provider 12 gives "7_12". It returns early for personal sessions, or when
		// the SaaS user or its provider is missing.
		Session session = Session.getInstance(getContext());
		if (session.isPersonal()) return;
		if (session.getSassUser() == null) return;
		if (session.getSassUser().getProvider() == null) return;
		ImUser me = new ImUser();
		me.setTenantId(session.getSassUser().getTenantId());
		me.setId(session.getSassUser().getTenantId() + "_" + session.getSassUser().getProvider().getId());
		me.setName(session.getSassUser().getProvider().getName());
		if (ImConversationCenter.getInstance() != null) ImConversationCenter.getInstance().register(me, session.getAccessToken());

		// The second IM centre takes the core user's own id and avatar thumbnail, not the
		// tenant-prefixed id.
		if (cn.zenrorel.cmlib.ImConversationCenter.getInstance() != null) {
			cn.zenrorel.cmlib.bean.ImUser user = new cn.zenrorel.cmlib.bean.ImUser();
			User u = session.getCore().getUser();
			user.setId(u.getId() + "");
			user.setAvatar(u.getAvatar().getThumbnailUrl());
			user.setName(session.getSassUser().getProvider().getName());
			cn.zenrorel.cmlib.ImConversationCenter.getInstance().register(user, session.getAccessToken());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		hasNotice();
		Session session = Session.getInstance(context);
		// Pending invitations are shown one screen at a time. handleInviting starts the first, and
		// each RESULT_OK for REQUEST_CODE_STAFF_INVITE starts the next.
		List<Member> inviting = session.getInvitings();
		if (inviting != null && !inviting.isEmpty()) {
			invitings = inviting;
			handleInviting();
		}

		// Account statuses reported into the session are applied to the stored users on every
		// resume.
		List<SassUser> accounts = session.getAccounts();
		if (accounts != null && !accounts.isEmpty()) {
			handlerAccountState();
		}
	}

	/**
	 * The discovery badge shows when either the new-post or the new-training count is positive.
	 * The comment badge shows its count, and the red-packet badge follows Cache.hasNewRedPakage.
	 * The method returns early until onCreateView has looked up the badge views, because the cache
	 * observers can call it sooner.
	 */
	void hasNotice() {
		if (_noticeIcon == null) return;
		Cache cache = Cache.getInstance(getContext());
		if ((cache.getNewPostCount() != null && cache.getNewPostCount().getCount() > 0) || (cache.getNewTainCount() != null && cache
				.getNewTainCount().getCount() > 0)) {
			_newPostnotice.setVisibility(View.VISIBLE);
		} else {
			_newPostnotice.setVisibility(View.GONE);
		}
		if (cache.getNewCommentCount() != null && cache.getNewCommentCount().getCount() > 0) {
			_newCommentNotice.setVisibility(View.VISIBLE);
			_newCommentNotice.setText(String.valueOf(cache.getNewCommentCount().getCount()));
		} else {
			_newCommentNotice.setVisibility(View.GONE);
		}

		if (cache.hasNewRedPakage == true) {
			_newRedPakage.setVisibility(View.VISIBLE);
		} else {
			_newRedPakage.setVisibility(View.GONE);
		}
	}

	/**
	 * Tabs are added in this order: home, message, community if FragmentHelpCommunity provides it,
	 * shop, profile. Index 0 is always home, and the indices 1 and 2 used elsewhere depend on
	 * whether the community tab is present.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View viewSelf = inflater.inflate(R.layout.fragment_main, container, false);
		ButterKnife.bind(this, viewSelf);
		// setup must run before any addTab call. Tab fragments go into R.id.container inside the
		// child fragment manager.
		_tabHost.setup(getActivity(), getChildFragmentManager(), R.id.container);
		_tabHost.getTabWidget().setDividerDrawable(null);
		_spaceAddress = viewSelf.findViewById(R.id.space_address);
		_spaceAddressLarge = viewSelf.findViewById(R.id.space_address_large);
		_tabHost.clearAllTabs();

		addTab(HomeFragmentV2.class, R.string.homepage, R.drawable.ic_home_station, null);
		addTab(MessageAndContactsFragment.class, R.string.message, R.drawable.ic_msg_selector, null);

		Fragment fragment = FragmentHelpCommunity.getMainFragment();
		if (fragment != null) {
			addTab(fragment.getClass(), R.string.circle, R.drawable.ic_study, getCommunityBundle());
		}

		addTab(StoreViewFragment.class, R.string.shop, R.drawable.ic_shop_s, getShopBundle());
		addTab(ProfileFragment.class, R.string.profile, R.drawable.ic_profile, null);

		// Indicators are made non-focusable. Tab 0's own click listener, set in
		// onViewStateRestored, moves focus explicitly.
		for (int i = 0; i < _tabHost.getTabWidget().getChildCount(); i++) {
			_tabHost.getTabWidget().getChildAt(i).setFocusable(false);
		}

		// The label stays hidden either way; only its text depends on test mode.
		_topPadding.setVisibility(View.GONE);
		if (Settings.getInstance(getContext()).getTestMode()) {
			_topPadding.setText("测试模式");
		} else {
			_topPadding.setText(null);
		}

		_noticeIcon = (TextView) viewSelf.findViewById(R.id.message_notice);
		_newPostnotice = (ImageView) viewSelf.findViewById(R.id.new_post_notice);
		_icFaxian = viewSelf.findViewById(R.id.ic_faxian);
		_fatie = (ImageView) viewSelf.findViewById(R.id.fatie);
		_newRedPakage = (ImageView) viewSelf.findViewById(R.id.new_red_package);

		// Runs after the tabs and badge views exist, because it divides by the tab count and sets
		// the badges' margins.
		adapterRedDot();

		final MainFragment mainFragment = this;

		// Posts two analytics events, then fetches the dynamic store config behind a progress
		// dialog. The store opens only when the response carries a non-null EtradeConfig.
		// getCurrentOffice, getSassUser and getCore must be non-null here.
		viewSelf.findViewById(R.id.space_address_large).setOnClickListener(v -> {

			new EventBuilder("store").put("entrance", "商城").postEvent();
			Session session = Session.getInstance(mainFragment.context);
			new EventBuilder("Etradeentrance").put("OfficeId", session.getCurrentOffice().getId())
					.put("OfficeName", session.getCurrentOffice().getName())
					.put("TenantId", session.getSassUser().getTenantId())
					.put("TenantName", session.getSassUser().getTenantName())
					.put("userID", session.getCore().getUser().getId())
					.postEvent();
			boolean isPersonal = NavigationUtil.isPersonal(mainFragment.getContext(), false);
			CustomerAccountFetcher fetcher = (CustomerAccountFetcher) mainFragment.showProgressDialog(cn.zenrorel.eky.R.string.message_wait, new
					CustomerAccountFetcher (mainFragment.getContext()), new Fetcher.View<DataWrapper>() {
				@Override public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
					// Casting a null payload is harmless, and the next line returns before it is
					// dereferenced.
					ResponseData<EtradeConfig> response = (ResponseData<EtradeConfig>) data.data;
					if (data.data == null) return;
					EtradeConfig config = response.getData();
					if (config == null) return;
					FragmentHelpProfile.startStoreFragment(mainFragment.getContext(), config);
				}
			});
			fetcher.getDynUserConfig(isPersonal);
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		});

		// Closes the post menu, restores the closed icon and posts PostCreateEvent kind 5. The
		// help button below does the same with kind 6.
		viewSelf.findViewById(R.id.publish_note).setOnClickListener(v -> {
			invisiblePostContent();
			_fatie.setImageResource(R.drawable.ic_faxian_fatie);
			PostCreateEvent event = new PostCreateEvent(5);
			EventBus.getDefault().post(event);
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		});

		viewSelf.findViewById(R.id.publish_help).setOnClickListener(v -> {
			invisiblePostContent();
			_fatie.setImageResource(R.drawable.ic_faxian_fatie);
			PostCreateEvent event = new PostCreateEvent(6);
			EventBus.getDefault().post(event);
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		});
		return viewSelf;
	}

	/**
	 * Scales the 22 dp badge margin by the ratio of the actual tab width to a five-tab width. On a
	 * 1080 px screen with 4 tabs, localWidth is 216 and newWidth is 270. If dip2px gives 66, right
	 * is 66 * 270 / 216 = 82 after integer division. With five tabs the ratio is 1, so the margin
	 * is exactly 22 dp. Multiplying before dividing keeps the fraction from being truncated to 1.
	 */
	private void adapterRedDot() {
		int width = DimenUtils.getScreenWidth(getContext());
		int localWidth = width / 5;
		int newWidth = width / _tabHost.getTabWidget().getChildCount();
		int right = (DimenUtils.dip2px(getContext(), (float) 22) * newWidth / localWidth);
		((RelativeLayout.LayoutParams) _newRedPakage.getLayoutParams()).rightMargin = right;

		((RelativeLayout.LayoutParams) _newCommentNotice.getLayoutParams()).rightMargin = right;
		((RelativeLayout.LayoutParams) _newPostnotice.getLayoutParams()).rightMargin = right;
		((RelativeLayout.LayoutParams) _noticeIcon.getLayoutParams()).rightMargin = right;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// startIndex is 0 unless flag 102, 103 or 104 set it before the view existed.
		_tabHost.setCurrentTab(startIndex);

		final MainFragment fragment = this;
		// While the post menu is open, this closes it. Otherwise a saved local draft body posts
		// PostCreateEvent kind 4, and with no draft the menu slides in and the icon switches to
		// its open form. AddPostEvent triggers this same listener.
		_icFaxian.setOnClickListener((View v) -> {
			if (_postContentWrap.getVisibility() == View.VISIBLE) {
				invisiblePostContent();
				_fatie.setImageResource(R.drawable.ic_faxian_fatie);
			} else {
				if (Session.getInstance(fragment.getContext()).getLocalPost().getBody() != null) {
					PostCreateEvent event = new PostCreateEvent(4);
					EventBus.getDefault().post(event);
				} else {
					Animation anim = AnimationUtils.loadAnimation(fragment.getContext(), R.anim.slide_in_up);
					_postContentWrap.startAnimation(anim);
					_postContentWrap.setVisibility(View.VISIBLE);
					_fatie.setImageResource(R.drawable.ic_home_fabiao);
				}
			}
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		});
		_postContentWrap.setOnClickListener((View v) -> {
			invisiblePostContent();
			_fatie.setImageResource(R.drawable.ic_faxian_fatie);
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		});

		// The result arrives through MainFragmentView.responsePermission.
		if (!Session.getInstance(getContext()).isPersonal()) mPresenter.getPermission();
	}

	/**
	 * The wrap is hidden only when the slide-out animation ends, so it stays visible while
	 * sliding. Callers swap the icon at once.
	 */
	void invisiblePostContent() {
		Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_down);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				_postContentWrap.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		_postContentWrap.startAnimation(anim);

	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		// Replaces tab 0's default click handling: it selects tab 0 and moves focus forward
		// through the tab widget.
		_tabHost.getTabWidget().getChildAt(0).setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				Session session = Session.getInstance(context);
				session.isPersonal();
				_tabHost.setCurrentTab(0);
				_tabHost.getTabWidget().requestFocus(View.FOCUS_FORWARD);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		// Tab ids are the label strings that addTab gives to newTabSpec, so the community and
		// profile tabs are recognised by those strings. Every switch hides the post menu. The
		// discovery button shows only on the community tab, for sessions that are neither free nor
		// isPerssion.
		_tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@SensorsDataInstrumented
			@Override
			public void onTabChanged(String tabId) {
				_postContentWrap.setVisibility(View.GONE);
				if (getString(R.string.circle).equals(tabId)) {
					if (!Session.getInstance(context).isFree() && !Session.getInstance(context).isPerssion()) _icFaxian.setVisibility(View.VISIBLE);

				} else {
					_icFaxian.setVisibility(View.GONE);
				}
				if (getString(R.string.profile).equals(tabId)) EventBus.getDefault().post(new RefreshIdentityEvent());
				if (AppointmentViewFragment.class.getName().equals(tabId)) {
					if (AppointmentViewFragment.scrollToTime == 0) AppointmentViewFragment.scrollToTime = System.currentTimeMillis();
				} else if (CustomerListFragment.class.getName().equals(tabId)) {
					onEvent("home_patient");
				}

				// Each switch logs the tab. Leaving for a non-community tab posts the
				// community-stay end event; entering the community tab posts a screen view and the
				// stay start event.
				new EventBuilder("Tabclick").put("entrance", tabId).postEvent();
				if (!getString(R.string.circle).equals(tabId)) {
					new EventBuilder("AppCommunityStay").postEndEventCommunityStay();
				} else {
					new EventBuilder("")
							.put("$title", "社区")
							.put("$screen_name", "cn.zenrorel.community.fragment.notes.CommunityHomeFragment")
							.postViewScreenEvent();
					new EventBuilder("AppCommunityStay").postStartEventCommunityStay();
				}
				SensorsDataAutoTrackHelper.trackTabHost(tabId);
			}
		});
	}

	/**
	 * Inflates an indicator with the label and icon. The tag of the tab is the label string, which
	 * onTabChanged compares against. bundle goes to the host with the fragment class and is null
	 * for tabs without arguments.
	 */
	private void addTab(Class<? extends Fragment> clazz, int textId, int drawable, Bundle bundle) {
		TextView textView;
		ImageView imageView;

		View tabIndicator = View.inflate(getActivity(), R.layout.tab_item, null);
		textView = (TextView) tabIndicator.findViewById(R.id.text);
		imageView = (ImageView) tabIndicator.findViewById(R.id.icon);

		textView.setText(textId);
		textView.setTextColor(getResources().getColorStateList(R.color.tab_agenda_text));
		imageView.setImageResource(drawable);
		textView.setTextSize(11);
		_tabHost.addTab(_tabHost.newTabSpec(getString(textId)).setIndicator(tabIndicator), clazz, bundle);
	}

	@Override
	public void onClicked(Fragment fragment, int button) {
		if (!isResumed()) return;
	}

	/**
	 * The visible child fragment gets the press first. Otherwise a non-personal user on any tab
	 * but 0 is sent to tab 0. On tab 0, or any tab for personal users, the first press shows a
	 * toast and a second within 1000 ms finishes the activity; presses at 0 and 800 ms exit, at 0
	 * and 1200 ms the toast shows again. The method always returns true, so the activity never
	 * handles back itself.
	 */
	@Override
	public boolean onBackPressed(Activity activity) {
		Fragment fragment = getChildFragmentManager().findFragmentById(R.id.container);
		if (fragment instanceof OnBackPressListener) {
			if (((OnBackPressListener) fragment).onBackPressed(activity)) return true;
		}

		boolean isPersonal = Session.getInstance(activity).isPersonal();
		if (_tabHost.getCurrentTab() != 0 && !isPersonal) {
			_tabHost.setCurrentTab(0);
			return true;
		} else if (System.currentTimeMillis() - _preBackPressedTime < 1000) {
			getActivity().finish();
		} else {
			_preBackPressedTime = System.currentTimeMillis();
			ToastUtil.setToast("再按一次退出应用!");
		}
		return true;
	}

	/**
	 * Uri data takes priority over the "flags" extra. The activity's intent is then replaced by an
	 * empty one, so reading it again finds neither.
	 */
	void fromReminder(Intent intent, boolean onCreate) {
		if (intent != null) {
			if (intent.getData() != null) {
				fromUri(intent.getData());
			} else {
				_initFlag = intent.getIntExtra("flags", -1);
				fromFlag(intent, _initFlag);
			}

			if (getActivity() != null) getActivity().setIntent(new Intent());
		}
	}

	void fromUri(Uri data) {
		if ("eky".equals(data.getScheme()) && "discovery".equals(data.getHost())) {
			// Deferred because fromUri runs from onCreate, before _tabHost is bound. SaaS users of
			// type "saasp" get tab 1 and all others tab 2.
			scheduleOnResume(new Runnable() {
				@Override
				public void run() {
					if ("saasp".equals(Session.getInstance(context).getSassUser().getType())) {
						_tabHost.setCurrentTab(1);
					} else {
						_tabHost.setCurrentTab(2);
					}
				}
			});
		} else {
			// Any other Uri goes to NavigationUtil, and its callback result is ignored.
			NavigationUtil.handle(getContext(), data, received -> {
			});
		}
	}

	/**
	 * -1 means no flag and unknown values do nothing. Flags 0–2 open the reminder list and 3 the
	 * interrogation list, both with FLAG_ACTIVITY_CLEAR_TASK. 4 and 5 open community messages, and
	 * 6 opens the newest system reminder. 10 opens appointment applications. 101 opens the shop
	 * page for the "url" extra, and 102–104 only choose the starting tab.
	 */
	void fromFlag(Intent intent, int type) {
		if (type == -1) return;
		switch (type) {
			case 0:
			case 2:
			case 1:
				Intent reminderIntent = ReminderListFragment.buildPickIntent(getContext(), 0);
				reminderIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(reminderIntent);
				break;
			case 3:
				Intent interrogationIntent = InterrogationFragment.buildPickIntent(getContext());
				interrogationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(interrogationIntent);
				break;

			case 5:
				FragmentHelpCommunity.startMessageFragment();
				break;

			case 4:
				FragmentHelpCommunity.startMessageFragment();
				break;

			case 6:
				// Only the newest conversation is used. A secretary conversation, matched by its
				// customer's name, opens the secretary view; any other is marked read in the
				// session before its chat opens.
				List<Conversation> lastContems = Session.getInstance(context).getSystemRemind();
				if (!lastContems.isEmpty()) {
					if (lastContems.get(0).getCustomer() != null && TextUtils.equals("e看牙小秘书", lastContems.get(0).getCustomer().getName())) {
						startActivity(EkySecretaryMessageFragment.buildViewIntent(getContext()));
					} else {
						Intent chatIntent = InterrogationChatFragment.buildPickIntent(getContext(), lastContems.get(0));
						lastContems.get(0).setIsRead(true);
						Session.getInstance(getContext()).updateSystemRemind(lastContems.get(0));
						startActivity(chatIntent);
					}
				}
				break;
			case 10:
				startActivity(AppointmentApplyListFragment.buildPickIntent(context, 0));
				break;
			case 101:
				// Must be set before getShopBundle, which prefers _url over the company URL.
				_url = intent.getStringExtra("url");
				startActivity(StudyViewPostFragment.buildViewIntent(getContext(), getShopBundle()));

				break;
			case 102:
				// startIndex is read only in onViewCreated, so it decides the tab the next time
				// the view is created.
				startIndex = 2;
				break;
			case 103:
				startIndex = 2;
				break;
			case 104:
				startIndex = 1;
				break;
		}
	}

	@Override
	public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
		if (fetcher instanceof NewMessageFetcher) {
			if (data.data != null) {
				NewMessageList messageList = (NewMessageList) data.data;
				// Unreads are added for chats with disturb set, for type-2 items with either
				// attendance-report disturb setting, and for every type 1 and type 6 item. For
				// example, a type 1 item with 3 unreads and a type 6 item with 2, neither a
				// disturbed chat, give 5.
				Integer i = 0;
				for (NewMessageList.ItemsBean mList : messageList.items) {
					if (mList.payload.chat != null) if (mList.payload.chat.disturb) i = i + mList.unreads;
					if (mList.type == 2 && (mList.setting.dayAttendanceReportDisturb || mList.setting.monthAttendanceReportDisturb)) i =
							i + mList.unreads;
					if (mList.type == 1) i = i + mList.unreads;
					if (mList.type == 6) i = i + mList.unreads;
				}
				MessageCountEvent messageCountEvent = new MessageCountEvent();
				messageCountEvent.count = i;
				EventBus.getDefault().post(messageCountEvent);
			}
		} else {
			if (data.what == 21) {
				if (data.data != null) {
					ResponseData<List<Counter>> remindData = (ResponseData<List<Counter>>) data.data;
					if (remindData.getData() != null) {
						// Counters are matched by column name. Each of the three names updates its
						// own cached count, and other names are skipped.
						for (Counter counter : remindData.getData()) {
							if (TextUtils.equals(counter.getProgramaName(), "suggest")) Cache.getInstance(getContext()).setNewPostCount
									(counter);//获取新帖数
							if (TextUtils.equals(counter.getProgramaName(), "train")) Cache.getInstance(getContext()).setNewTainCount
									(counter); //获取培训新帖数
							if (TextUtils.equals(counter.getProgramaName(), "communityUnreadCount")) Cache.getInstance(getContext())
									.setNewCommentCount(counter);//社区未读评论
						}
						// Posted after all counters are cached, so subscribers read the new
						// values.
						PostNoticeEvent postNoticeEvent = new PostNoticeEvent();
						EventBus.getDefault().post(postNoticeEvent);
					}
				}

			} else if (data.what == 3) {
				if (data.data != null) {
					ResponseData<Assemble> assembleResponseData = (ResponseData<Assemble>) data.data;
					if (assembleResponseData.getData() != null) {
						Cache cache = Cache.getInstance(getContext());
						if (assembleResponseData.getData().rkUnreadFlag == true) {
							cache.hasNewRedPakage = true;
						} else {
							cache.hasNewRedPakage = false;
						}
						// Refreshes this fragment's badges before notifying other subscribers.
						hasNotice();
						AssembleEvent assembleEvent = new AssembleEvent();
						EventBus.getDefault().post(assembleEvent);
					}
				}
			}

		}
	}

	@Subscribe
	public void onEventMainThread(MessageCountEvent countEvent) {
		// Counts above 99 are written back into the event as 99 before display, so the badge shows
		// at most two digits. A count of 0 or less hides the badge.
		if (countEvent == null) return;
		if (countEvent.count > 0) {
			_noticeIcon.setVisibility(View.VISIBLE);
			if (countEvent.count > 99) countEvent.count = 99;
			_noticeIcon.setText("" + countEvent.count);
		} else {
			_noticeIcon.setVisibility(View.GONE);
		}
	}

	@Subscribe
	public void onEventMainThread(AddPostEvent event) {
		if (event == null) return;
		// Acts exactly like tapping the discovery button.
		_icFaxian.callOnClick();
	}
	@Subscribe
	public void onEventMainThread(NotificationEvent event) {
		if (event == null) return;
		int type = event.flag;
		if (event.uri != null) {
			fromUri(event.uri);
		} else {
			fromFlag(getActivity().getIntent(), type);
		}
	}

	@Subscribe
	public void onAliveEvent(AliveEvent aliveEvent) {
		// The sender's callback runs only while this fragment is registered on the bus.
		if (aliveEvent.callBack != null) {
			aliveEvent.callBack.callBack();
		}
	}

	@Subscribe
	public void onEventMainThread(final InvitingEvent event) {
		if (event != null) {
			startActivity(StaffInvitingFragment.buildIntent(context, event.member));
		}
	}

	@Subscribe
	public void onEventMainThread(final MainTabChangeEvent event) {
		if (event != null) {
			_tabHost.setCurrentTab(event.index);
		}
	}

	@Subscribe
	public void onEventMainThread(final AccountStateEvent event) {
		if (null == event) {
			return;
		}
		SassUser sassUser = event.sassUser;
		List<SassUser> users = Session.getInstance(context).getSassUsers();
		for (SassUser user : users) {
			if (AccountStateUtil.isSameAccount(user, sassUser)) {
				user.setAccountStatus(sassUser.getAccountStatus());
				break;
			}
		}
		Session.getInstance(context).setSassUsers(users);
		EventBus.getDefault().post(new AccountEvent());

		if (!AccountStateUtil.normal(sassUser) && AccountStateUtil.isSameAccount(sassUser, Session.getInstance(context).getSassUser())) {
			if ("sass".equals(Session.getInstance(context).getLoginMode())) {
				startActivityForResult(StaffRemindFragment.buildIntent(context, sassUser), REQUEST_CODE_REMINDER);
			} else {
				EventBus.getDefault().post(new FinishEvent());
				Session.getInstance(context).setLogon(false);
				((FragmentTransaction) getActivity()).replaceToNext(StaffErrorFragment.buildFragment(sassUser));
			}
		}
	}

	@Subscribe
	public void onEventMainThread(DownloadEvent downloadEvent) {
		// Installs whatever CheckAutoUpdateFetcher2 has recorded as downloaded.
		if (downloadEvent != null) {
			new CheckAutoUpdateFetcher2.Prefs(getContext()).install(getContext());
		}
	}

	/**
	 * Installed in onCreate and cleared in onDestroy. The callback reads the first clipboard item
	 * instead of its url argument. The fetch result goes to whichever view _postSimple has
	 * attached.
	 */
	private void setDeepLinkCall() {
		SensorsDataAPI.sharedInstance().setDeepLinkCallback(new SensorsDataDeepLinkCallback() {
			// 从剪贴板读取 Base64 编码的链接，若为社区帖子则拉取帖子详情
			@Override
			public void onReceive(String url, boolean isAuto, long appCallTime) {
				ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				if (clipboard == null) {
					return;
				}
				ClipData data = clipboard.getPrimaryClip();
				if (data == null) {
					return;
				}
				ClipData.Item item = data.getItemAt(0);
				if (item == null || item.getText() == null) return;
				// The clipboard text is Base64-decoded before parsing. The first path segment
				// becomes the type, or stays "" when there are no segments.
				Uri info = Uri.parse(Base64.decode(item.getText().toString()));
				String type = "";
				if (info != null && info.getPathSegments() != null && !info.getPathSegments().isEmpty()) {
					type = info.getPathSegments().get(0);
				}
				Log.d("depplink ", info.getScheme() + " " + info.getHost() + " " + info.getPath() + type + info.getQueryParameter("id"));
				if ("communityDetail".equals(type)) {
					try {
						// A missing postId also makes parseLong throw NumberFormatException, so
						// both cases are caught and nothing is fetched.
						_postSimple.getPostDetail(Long.parseLong(info.getQueryParameter("postId")));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	@Subscribe
	public void onEventMainThread(final PostEvent event) {
		// Events marked ekySecretaryMessage are ignored here.
		if (event.ekySecretaryMessage) {
		} else {
			// Navigation waits for resume. "train" posts open training detail, in its V2 form when
			// a live source exists. Force-web-view posts open the usual note detail and other
			// posts the native one, while any post with a live source opens the native video
			// screen. A null post does nothing.
			scheduleOnResume(() -> {
				PostV2 post = event.postV2;
				if (post != null) {
					if ("train".equals(post.getTopic())) {
						if (post.getLiveSource() == null) FragmentHelpCommunity.startTrainingDetailFragment(post.getId());
						else FragmentHelpCommunity.startTrainingDetailV2Fragment(post.getId());
					} else if (post.isForceWebView()) {
						if (post.getLiveSource() == null) FragmentHelpCommunity.startNoteDetailUsuallyFragment(post);
						else FragmentHelpCommunity.startNativeVideoFragment(post);
					} else {
						if (post.getLiveSource() == null) FragmentHelpCommunity.startNoteDetailNativeFragment(post);
						else FragmentHelpCommunity.startNativeVideoFragment(post);
					}
				}
			});
		}
	}

	/**
	 * Queue of pending invitations and the index of the next one to show.
	 */
	private List<Member> invitings;
	private int invitingIndex;

	/**
	 * Each call shows one invitation and advances the index, and the call after the last one
	 * clears the session's list. With two invitations, calls show #0, then #1, then clear.
	 * invitings must already have been set by onResume.
	 */
	public void handleInviting() {
		if (invitingIndex >= invitings.size()) {
			Session.getInstance(context).clearInvitings();
		} else {
			Member member = invitings.get(invitingIndex);
			startActivityForResult(StaffInvitingFragment.buildIntent(context, member), REQUEST_CODE_STAFF_INVITE);
			invitingIndex++;
		}
	}

	/**
	 * Copies each reported status onto every matching stored user, saves them and posts
	 * AccountEvent. The first abnormal reported account that matches the current user is then
	 * handled as in the AccountStateEvent handler, minus the FinishEvent. The reported list is
	 * cleared on every path.
	 */
	public void handlerAccountState() {
		Session session = Session.getInstance(context);
		List<SassUser> accounts = session.getAccounts();
		List<SassUser> mSassUsers = Session.getInstance(context).getSassUsers();
		if (accounts == null || accounts.isEmpty()) {
			session.clearAccounts();
			return;
		}
		SassUser user;
		for (SassUser accountsUser : accounts) {
			for (SassUser accountsMSassUsers : mSassUsers) {
				if (AccountStateUtil.isSameAccount(accountsMSassUsers, accountsUser)) {
					accountsMSassUsers.setAccountStatus(accountsUser.getAccountStatus());
				}
			}
		}

		Session.getInstance(context).setSassUsers(mSassUsers);
		EventBus.getDefault().post(new AccountEvent());

		SassUser sassUser = Session.getInstance(context).getSassUser();
		for (SassUser accountsCurrentUser : accounts) {
			if (!AccountStateUtil.normal(accountsCurrentUser) && AccountStateUtil.isSameAccount(accountsCurrentUser, sassUser)) {
				user = accountsCurrentUser;
				if ("sass".equals(Session.getInstance(context).getLoginMode())) {
					startActivityForResult(StaffRemindFragment.buildIntent(context, user), REQUEST_CODE_REMINDER);
				} else {
					Session.getInstance(context).setLogon(false);
					((FragmentTransaction) getActivity()).replaceToNext(StaffErrorFragment.buildFragment(user));
				}
				break;
			}
		}
		session.clearAccounts();
	}

	/**
	 * Builds the shop tab's arguments. It uses _url when non-empty and otherwise the company URL,
	 * then expands placeholders into query pairs; "{tenantid}" with tenant 7 becomes "tenantid=7".
	 * The finished URL travels inside a Note serialised under "json".
	 */
	public Bundle getShopBundle() {
		Note note = new Note();
		Bundle bundle = new Bundle();
		User user = null;
		String nativeUrl, url;
		Session session = Session.getInstance(getContext());
		Config c = session.getConfig();
		if (session != null) user = session.getCore().getUser();
		nativeUrl = "";
		if (c != null && c.company != null && !TextUtils.isEmpty(c.company.url)) {
			nativeUrl = c.company.url;
		}
		url = !TextUtils.isEmpty(_url) ? _url : nativeUrl;

		url = url.replace("{tenantid}", "tenantid=" + session.getSassUser().getTenantId());
		url = url.replace("{userid}", "userid=" + session.getSassUser().getId());
		// The name is URI-encoded. Without a core user, "{username}" stays in the URL as is.
		if (user != null) url = url.replace("{username}", "username=" + Uri.encode(user.getName()));
		url = url.replace("{officeid}", "officeid=" + session.getCurrentOffice().getId());
		note.setUrl(url);
		bundle.putString("json", note.toJsonString());
		bundle.putBoolean("fav", false);
		bundle.putBoolean("bar", false);
		bundle.putString("data", NavigationUtil.getUserData(getContext()));
		return bundle;
	}

	/**
	 * Carries _initFlag to the community tab under "args", or -1 when the launching intent had no
	 * flag.
	 */
	public Bundle getCommunityBundle() {
		Bundle bundle = new Bundle();
		bundle.putInt("args", _initFlag);
		return bundle;
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		Animation anim = super.onCreateAnimation(transit, enter, nextAnim);
		return anim;
	}

	@Override
	public void onNewIntent(Intent intent) {
		fromReminder(intent, false);
	}

	@Override
	public void onDataChange(int dataType) {
		hasNotice();
	}

	@Override
	public void messagedataChange(MessageItem item) {
		hasNotice();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent data) {
		// Only RESULT_OK results are acted on, and super is called for every result.
		switch (resultCode) {
			case Activity.RESULT_OK:
				if (requestCode == REQUEST_CODE_NEW_APPT) {
					String json = data.getStringExtra("apptJsonStr");
					try {
						Appointment appointment = RestHelper.getInstanceByJSON(json, Appointment.class);
						// The appointment's start time becomes the scroll target for
						// AppointmentViewFragment before tab 1 is shown. An unparsable JSON or
						// date is caught and printed.
						final Date date = RestHelper.getDate(appointment.getStartTime());
						if (date != null) {
							scheduleOnResume(new Runnable() {
								@Override
								public void run() {
									AppointmentViewFragment.scrollToTime = date.getTime();
									_tabHost.setCurrentTab(1);
								}
							});
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (requestCode == REQUEST_CODE_NEW_CUSTOMER) {
					scheduleOnResume(new Runnable() {
						@Override
						public void run() {
							CustomerListFragment.reset = true;
							_tabHost.setCurrentTab(2);
						}
					});
				} else if (requestCode == REQUEST_CODE_PROFILE) {
					getActivity().finish();
				} else if (requestCode == REQUEST_CODE_STAFF_INVITE) {
					// Shows the next queued invitation, or clears the list once all have been
					// shown.
					handleInviting();
				} else if (requestCode == REQUEST_CODE_REMINDER) {
					// "args_state" defaults to 4, which does nothing. 5 logs out and unregisters
					// IM, then asks the activity to re-log in or finishes it with RESULT_OK. Any
					// other value removes the returned SaaS account behind a progress dialog and
					// calls the presenter's doWhat once removal completes.
					int originState = data.getIntExtra("args_state", 4);
					if (5 == originState) {
						Session.getInstance(getActivity()).logOut();
						ImConversationCenter.getInstance().unRegister();
						if (getActivity() instanceof RestStateCallback) {
							((RestStateCallback) getActivity()).onRelogin();
						} else {
							getActivity().setResult(Activity.RESULT_OK);
							getActivity().finish();
						}
						// Leaves the switch so the removal branch is skipped, while super still
						// runs.
						break;
					}

					if (4 != originState) {
						showProgressDialog("请稍候");

						String json = data.getStringExtra("args_sass");
						SassUser sassUser = RestHelper.getInstanceByJSON(json, SassUser.class);
						final AccountRemovePresenter presenter = AccountRemovePresenter.newInstance(context);
						presenter.removeAccount(sassUser, new AccountRemovePresenter.AccountRemoveListener() {
							@Override
							public void remove() {
								dismissProgressDialog();
								presenter.doWhat(MainFragment.this);
							}
						});
					}
				}

				break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void responsePermission(List<String> response) {
		// A null response leaves the stored permissions unchanged.
		if (response != null) {
			Permission.getInstance(getContext()).setPermissions(response);
		}
	}

	@Override
	public String getConversationId() {
		return null;
	}

	/**
	 * Opens the store when a fetch returns a non-null payload, which is cast to EtradeConfig. The
	 * fragment is used only as the Context for starting it.
	 */
	static class StoreConfigView implements Fetcher.View<DataWrapper> {
		final MainFragment fragment;

		StoreConfigView(MainFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onData(Fetcher<DataWrapper> fetcher, DataWrapper wrapper) {
			ResponseData data = (ResponseData) wrapper.data;
			if ((wrapper.data == null) || (data.getData() == null))
				return;
			FragmentHelpProfile.startStoreFragment(this.fragment.getContext(), (EtradeConfig) data.getData());
		}
	}
}
