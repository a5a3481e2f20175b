/*
 * A base fragment that puts each subclass's content inside a shared parent layout. The layout
 * holds an action bar with left, center, right and a second right slot, a Lottie loading overlay
 * and a failure panel with a reload label. onCreateView inflates this shell, fills it from the
 * subclass hooks (initView and the addAction*View methods), sends slot clicks to onClick and
 * starts in the loaded state. loading, loadFail and loadingOk switch between the three panels, and
 * the ProgressView methods map onto them. Queued runnables run once, at the next resume or the
 * next layout pass, and progress dialogs are child fragments that share one tag.
 */
package cn.zenrorel.service.app;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import cn.zenrorel.service.ProgressDialogFragment;
import cn.zenrorel.service.R;
import cn.zenrorel.service.SimpleProgressDialogFragment;
import cn.zenrorel.service.mvp.ProgressView;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.Session;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public abstract class FragmentX<T> extends SimpleFragmentX<T> implements View.OnClickListener, cn.zenrorel.service.mvp.View, ProgressView {
    /**
     * Bundle key under which onSaveInstanceState stores isHidden(), so that onCreate can hide the
     * recreated fragment again.
     */
    private static final String HIDDEN_STATE = "hiddenState";
    /**
     * Both progress dialog types are added under this one child-fragment tag, so each lookup and
     * dismiss finds at most the one fragment registered under it.
     */
    private static final String PROGRESS_TAG = "progressTag";
    /**
     * Filled by scheduleOnResume and run at the next onResume; onPause clears it, so only
     * runnables added after the last pause survive to run.
     */
    final ArrayList<Runnable> _runnablesOnResume = new ArrayList<>();

    /**
     * Filled by scheduleOnShow and run on the content view's next global layout pass, then
     * emptied.
     */
    final ArrayList<Runnable> _runnablesOnShow = new ArrayList<>();
    protected static final int ACTION_BAR_TITLE_SIZE = 16;
    protected static final int ACTION_BAR_EDIT_SIZE = 14;
    private View loadingView;
    private View reloadingView;
    private RelativeLayout _actionBarLeft;
    private RelativeLayout _actionBarRight;
    private ViewGroup _contentView;
    private ViewGroup dataViewWrap;
    private TextView _centerView;
    protected ViewGroup _actionBar;
    protected View _topLine;
    protected View rl_progress;
    private LottieAnimationView _loadingAnimationView;
    private TextView reloading;
    private ImageView loadCompleteIcon;
    /**
     * Assigned in onCreate and null before it; onResume uses it for Session and onCreateView uses
     * it to load the Lottie asset.
     */
    public Context context;


    public interface ResumeObserver {
        public void onResume();
    }

    public FragmentX() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the hidden state saved by onSaveInstanceState; otherwise the framework would
        // show a fragment that had been hidden before recreation.
        if (savedInstanceState != null && savedInstanceState.getBoolean(HIDDEN_STATE, false)) {
            getFragmentManager().beginTransaction().hide(this).commit();
        }
        // Captured here because onCreateView and onResume read this field rather than calling
        // getContext() again.
        context = getContext();
    }


    @Override
    public void onResume() {
        super.onResume();

        if (!_runnablesOnResume.isEmpty()) {
            // Iterates over an array copy, so a runnable that calls scheduleOnResume while running
            // does not change the list during the loop.
            Runnable[] runnables = _runnablesOnResume.toArray(new Runnable[_runnablesOnResume.size()]);
            for (Runnable runnable : runnables) {
                runnable.run();
            }
            _runnablesOnResume.clear();
        }
        final View v = getView();
        // The flag is reset before the dialog is posted, so one set flag leads to at most one
        // dialog. Posting to the view defers the dialog until the view's message queue runs.
        if ((null != v) &&
                (Session.getInstance(context).isBlack)
        ) {
            Session.getInstance(context).isBlack = false;
            v.post(new Runnable() {
                @Override
                public void run() {
                    YesNoDialogFragment yesNoDialogFragment = new YesNoDialogFragment();
                    yesNoDialogFragment.setCancelable(false);
                    // Shows a non-cancelable message dialog through the parent fragment manager
                    // under the tag "fail", with a single acknowledge button.
                    yesNoDialogFragment.show(getFragmentManager(), "fail","您的账号由于存在异常操作暂时被锁定，请联系客服：400-000-0000。", R.string.iknow,0);

                }
            });

        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(HIDDEN_STATE, isHidden());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops resume work that did not run while the fragment was resumed.
        _runnablesOnResume.clear();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void showProgressDialog(@StringRes int msg) {
        showProgressDialog(getString(msg));
    }

    public void showProgressDialog(String msg) {
        // An existing ProgressDialogFragment is reused and only its text changes, so repeated
        // calls do not stack dialogs.
        Fragment existFragment = getChildFragmentManager().findFragmentByTag(PROGRESS_TAG);
        if (existFragment instanceof ProgressDialogFragment) {
            ((ProgressDialogFragment) existFragment).setMessage(msg);
        } else {
            ProgressDialogFragment fragment = new ProgressDialogFragment();
            fragment.setCancelable(false);
            fragment.show(getChildFragmentManager(), PROGRESS_TAG, msg);
        }
    }

    public void showProgressDialog() {
        Fragment existFragment = getChildFragmentManager().findFragmentByTag(PROGRESS_TAG);
        // Adds a new SimpleProgressDialogFragment under the shared tag unless a dialog is already there.
        // dismissProgressDialog accepts either dialog type found under that tag.
        if (existFragment != null) {
            return;
        }
        SimpleProgressDialogFragment fragment = new SimpleProgressDialogFragment();
        fragment.setCancelable(false);
        fragment.show(getChildFragmentManager(), PROGRESS_TAG);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Dispatches by view id to the four overridable hooks; onCreateView registers this as the
        // listener for all four slots.
        if (v.getId() == R.id.action_bar_left) {
            onActionBarLeftClick();
        } else if (v.getId() == R.id.action_bar_right) {
            onActionBarRightClick();
        } else if (v.getId() == R.id.action_notcare_right) {
            onActionBarNoCareRightClick();
        } else if (v.getId() == R.id.action_bar_center) {
            onActionBarCenterClick();
        }
        // The analytics tracking runs after the hook for every click, whichever slot was clicked.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void onActionBarLeftClick() {
        // The default left slot is a back button, and it finishes the host activity.
        getActivity().finish();
    }

    public void onActionBarRightClick() {
    }

    public void onActionBarNoCareRightClick() {
    }

    public void onActionBarCenterClick() {
    }

    public void dismissProgressDialog() {
        // getChildFragmentManager throws when the fragment is not attached, so dismissing before
        // attach or after detach does nothing.
        if (!isAdded()) {
            return;
        }

        Fragment existFragment = getChildFragmentManager().findFragmentByTag(PROGRESS_TAG);
        // dismissAllowingStateLoss lets a dismiss that comes after onSaveInstanceState go through
        // without an exception.
        if (existFragment instanceof ProgressDialogFragment) {
            ((ProgressDialogFragment) existFragment).dismissAllowingStateLoss();
        }
        if (existFragment instanceof SimpleProgressDialogFragment) {
            ((SimpleProgressDialogFragment) existFragment).dismissAllowingStateLoss();
        }
    }

    /**
     * The runnable runs at the next onResume only if no onPause comes first.
     */
    public void scheduleOnResume(Runnable r) {
        _runnablesOnResume.add(r);
    }

    /**
     * The runnable runs on the next layout pass of the content view; before onCreateView adds the
     * listener it only waits in the list.
     */
    public void scheduleOnShow(Runnable r) {
        _runnablesOnShow.add(r);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isCreate = true;
        // Inflated with no parent, so layout params on the root are ignored; the view is sized by
        // whatever container it is added to.
        _contentView = (ViewGroup) inflater.inflate(R.layout.parent_layout, null);
        _topLine = _contentView.findViewById(R.id.top_line);
        // 子类View容器
        dataViewWrap = (ViewGroup) _contentView.findViewById(R.id.fragment_content);
        // ActionBar容器(包括返回,右边按钮，加载动画)
        _actionBar = (ViewGroup) _contentView.findViewById(R.id.action_bar);
        // 加载loading 按钮
        loadingView = _contentView.findViewById(R.id.progress_loading);
        //加载遮罩
        rl_progress = _contentView.findViewById(R.id.rl_progress);
        //网络异常
        reloadingView = _contentView.findViewById(R.id.progress_loading_fail);

        _actionBarLeft = (RelativeLayout) _contentView.findViewById(R.id.action_bar_left);
        ViewGroup actionBarCenter = (ViewGroup) _contentView.findViewById(R.id.action_bar_center);
        _actionBarRight = (RelativeLayout) _contentView.findViewById(R.id.action_bar_right);
        ViewGroup actionNoCareRight = (ViewGroup) _contentView.findViewById(R.id.action_notcare_right);

        reloading = (TextView) _contentView.findViewById(R.id.reloading);
        loadCompleteIcon = (ImageView) _contentView.findViewById(R.id.icon);
        _loadingAnimationView = (LottieAnimationView) _contentView.findViewById(R.id.loading_animation);
        // Images that the animation refers to are read from the "images" assets folder. The
        // composition loads asynchronously and is set to loop, but it only plays when loading()
        // starts it.
        _loadingAnimationView.setImageAssetsFolder("images");
        LottieComposition.Factory.fromAssetFileName(context, "pull_down.json", new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                _loadingAnimationView.setComposition(composition);
                _loadingAnimationView.loop(true);
            }
        });


        actionBarCenter.setOnClickListener(this);
        // A click on the failure text calls the reloading() hook, which does nothing by default.
        reloading.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                reloading();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // 子类填充的View
        View v = initView(inflater, container, savedInstanceState);
        if (v != null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dataViewWrap.addView(v, params);
        }

        // Because the shell was inflated with a null parent, this is normally null; the removal
        // only matters if the view was attached somewhere else.
        ViewGroup p = (ViewGroup) _contentView.getParent();
        if (p != null) {
            p.removeView(_contentView);
        }

        // 左边添加View，默认添加返回按钮
        View leftView = addActionBarLeftView();
        _actionBarLeft.setOnClickListener(this);

        // 中间添加View，默认添加标题
        View centerView = addActionBarCenterView();

        // 右边添加View
        View rightView = addActionBarRightView();
        _actionBarRight.setOnClickListener(this);
        View noCareRightView = addActionNoCareRightView();
        actionNoCareRight.setOnClickListener(this);
        if (leftView != null) {
            _actionBarLeft.addView(leftView);
            _actionBarLeft.setClickable(true);
            _actionBarLeft.setBackgroundResource(R.drawable.selectable_bg);
        }

        if (centerView != null) {
            actionBarCenter.addView(centerView);
        }

        if (rightView != null) {
            _actionBarRight.addView(rightView);
            _actionBarRight.setClickable(true);
            _actionBarRight.setBackgroundResource(R.drawable.selectable_bg);
        }

        if (noCareRightView != null) {
            actionNoCareRight.addView(noCareRightView);
            actionNoCareRight.setClickable(true);
            actionNoCareRight.setBackgroundResource(R.drawable.selectable_bg);
        }

        // The listener is never removed and fires on every layout pass, but it only does work
        // while scheduleOnShow has queued runnables.
        _contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (!_runnablesOnShow.isEmpty()) {
                    // Copies the queue first, so a runnable that schedules more work does not
                    // change the list during the loop.
                    Runnable[] runnables = _runnablesOnShow.toArray(new Runnable[_runnablesOnShow.size()]);
                    for (Runnable runnable : runnables) {
                        runnable.run();
                    }
                    _runnablesOnShow.clear();
                }
            }
        });
        // A new view starts in the content state: the animation is stopped, the loading and
        // failure panels are hidden and the subclass view is shown.
        loadingOk();
        return _contentView;
    }

    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateStarBar();
    }

    /**
     * 中间添加
     */
    protected View addActionBarCenterView() {
        // The default title also becomes the activity title. setTitle needs this field, and only
        // this default implementation assigns it, so a subclass that overrides this method without
        // calling it leaves _centerView null.
        _centerView = new TextView(getContext());
        _centerView.setText("就诊时长");
        this.getActivity().setTitle(_centerView.getText());
        _centerView.getPaint().setFakeBoldText(true);
        _centerView.setTextSize(ACTION_BAR_TITLE_SIZE);
        _centerView.setTextColor(getResources().getColor(R.color.main_text_color));
        return _centerView;
    }

    public void setTitle(String title) {
        // Changes only the action bar text; the activity title set when the view was created stays
        // the same.
        _centerView.setText(title);
    }

    /**
     * 隐藏顶部的线
     */
    protected void invisibleTopLine() {
        _topLine.setVisibility(View.GONE);
    }

    protected void visibleTopLine() {
        _topLine.setVisibility(View.VISIBLE);
    }

    /**
     * 添加ActionBar 右边的View
     */
    protected View addActionBarRightView() {
        return null;
    }

    /**
     * 不用心系统添加的右边按钮
     */
    protected View addActionNoCareRightView() {
        return null;
    }

    /**
     * 界面View的创建
     */
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /**
     * 显示ActionBar
     */
    protected void visibleActionBar() {
        _topLine.setVisibility(android.view.View.VISIBLE);
        _actionBar.setVisibility(android.view.View.VISIBLE);
    }

    /**
     * 隐藏ActionBar
     */
    protected void invisibleActionBar() {
        _topLine.setVisibility(View.GONE);
        _actionBar.setVisibility(android.view.View.GONE);
    }

    /**
     * 显示右边图标
     */
    protected void visibleActionBarRight() {
        _actionBarRight.setVisibility(android.view.View.VISIBLE);
    }

    /**
     * 隐藏ActionBar右边图标
     */
    protected void invisibleActionBarRight() {
        // INVISIBLE keeps the slot's space in the layout, so the center title does not move.
        _actionBarRight.setVisibility(android.view.View.INVISIBLE);
    }

    /**
     * 修改ActionBar背景颜色
     */
    protected void setActionBarBackgroundRes(int resId) {
        _actionBar.setBackgroundResource(resId);
    }

    /**
     * 修改界面背景颜色
     */
    protected void setMainBackgroundRes(int resId) {
        _contentView.setBackgroundResource(resId);
    }

    /**
     * 左边添加View
     */
    protected View addActionBarLeftView() {
        // The default back icon; clicks reach onActionBarLeftClick through the slot's listener.
        ImageView view = new ImageView(getContext());
        view.setImageResource(R.drawable.ic_back_black);
        return view;
    }

    public void reset() {
    }

    protected ViewGroup getContentView() {
        return _contentView;
    }

    protected View getActionBarRightView() {
        return _actionBarRight;
    }

    protected View getActionBarLeftView() {
        return _actionBarLeft;
    }

    protected void loading() {
        // Playback starts only if it is not already running, so repeated calls do not restart the
        // animation.
        if (!_loadingAnimationView.isAnimating()) {
            _loadingAnimationView.playAnimation();
        }
        loadingView.setVisibility(View.VISIBLE);
        reloadingView.setVisibility(View.GONE);
        dataViewWrap.setVisibility(View.GONE);
    }

    protected void loadFail() {
        loadFail(null);
    }

    protected void loadFail(String txt) {
        loadFail(0, txt);
    }

    protected void loadFail(int icon, String msg) {
        _loadingAnimationView.cancelAnimation();
        _loadingAnimationView.pauseAnimation();
        // An icon of 0 means no icon: an empty BitmapDrawable clears any image from an earlier
        // failure.
        if (icon == 0) {
            loadCompleteIcon.setImageDrawable(new BitmapDrawable());
        } else {
            loadCompleteIcon.setImageResource(icon);
        }
        loadingView.setVisibility(View.GONE);
        reloadingView.setVisibility(View.VISIBLE);
        dataViewWrap.setVisibility(View.GONE);
        // A null message keeps the text already shown. For example, loadFail() calls loadFail(0,
        // null), which clears the icon and keeps the text.
        if (msg != null) {
            reloading.setText(msg);
        }
    }

    protected void loadingOk() {
        _loadingAnimationView.cancelAnimation();
        _loadingAnimationView.pauseAnimation();
        loadingView.setVisibility(View.GONE);
        reloadingView.setVisibility(View.GONE);
        dataViewWrap.setVisibility(View.VISIBLE);
    }


    /**
     * 重新加载
     */
    protected void reloading() {

    }

    public void onEvent(String action) {
    }

    /**
     * 显示加载进度，并且在加载结束后自动关闭。
     */
    public <R extends Fetcher> R showProgressDialog(String msg, final R fetcher, final Fetcher.View<DataWrapper> callBack) {
        // Wraps the callback so that the dialog is dismissed before callBack.onData runs. The same
        // fetcher is returned for chaining.
        showProgressDialog(msg);
        fetcher.takeView(new Fetcher.View<DataWrapper>() {
            @Override
            public void onData(Fetcher fetcher, DataWrapper data) {
                dismissProgressDialog();
                callBack.onData(fetcher, data);
            }
        });
        return fetcher;
    }

    public <R extends Fetcher> R showProgressDialog(@StringRes int msgId, final R fetcher, final Fetcher.View<DataWrapper> callBack) {
        // Same as the String overload, but the message is first resolved from the string resource.
        showProgressDialog(getString(msgId));
        fetcher.takeView(new Fetcher.View<DataWrapper>() {
            @Override
            public void onData(Fetcher fetcher, DataWrapper data) {
                dismissProgressDialog();
                callBack.onData(fetcher, data);
            }
        });
        return fetcher;

    }

    /**
     * 打开软键盘
     *
     */
    protected void openSoftInput() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput switches the keyboard's current state, so it hides the keyboard if it is
        // already shown.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 隐藏软键盘
     */
    protected void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Needs the content view's window token, so it only works after onCreateView while the
        // view is attached.
        imm.hideSoftInputFromWindow(_contentView.getWindowToken(), 0);
    }

    protected void updateStarBar(int color) {
        // The color argument is a color resource id; it tints both the status bar and the
        // navigation bar, and nothing is done once the activity is destroyed.
        if (!getActivity().isDestroyed()) {
            SystemBarTintManager tintManager = new SystemBarTintManager(getActivity());
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setTintColor(getResources().getColor(color));
        }
    }

    @Override
    public void showProgress() {
        loading();
    }

    @Override
    public void dismissProgress(boolean _succ) {
        // A successful result shows the content panel; a failed one shows the failure panel with
        // the icon cleared and the text unchanged.
        if (_succ) {
            loadingOk();
        } else {
            loadFail();
        }
    }
}
