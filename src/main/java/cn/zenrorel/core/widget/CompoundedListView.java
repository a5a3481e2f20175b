/*
 * Wraps a ListView in a PtrFrameLayout for pull-to-refresh, inside a FrameLayout inflated from
 * compounded_list_view that also holds a DelayedProgressBar, an ErrorView and a hover bar image.
 * Pull-to-refresh starts disabled. The list's scroll listener turns it back on only when the list
 * is at its top and _pullToRefreshEnabled is true. Callers drive the loading state with
 * setInProgress and the error state with showErrorView and hideErrorView, and the error view's
 * visibility is saved and restored with the view state.
 */
package cn.zenrorel.core.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import cn.zenrorel.core.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 下拉刷新、内容进度和空白的列表。
 */
public class CompoundedListView extends FrameLayout {

	ImageView _hoverBar;
	ListView _listView;
	PtrFrameLayout _swipeRefresh;
	DelayedProgressBar _progress;
	ErrorView _errorView;
	/**
	 * Caller's switch, set by setPullToRefreshEnabled. The scroll listener checks it, so scrolling
	 * does not turn refresh back on after a caller has disabled it.
	 */
	boolean _pullToRefreshEnabled = true;

	/**
	 * Wraps the superclass state under key "r" in a Bundle, along with whether the error view is
	 * showing. onRestoreInstanceState expects exactly this Bundle shape.
	 */
	@Override
	protected Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
		bundle.putParcelable("r", super.onSaveInstanceState());
		bundle.putBoolean("errorViewVisible", _errorView.getVisibility() == VISIBLE);
		return bundle;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// The cast assumes the state came from onSaveInstanceState above; a Parcelable of another
		// type would throw ClassCastException.
		Bundle bundle = (Bundle) state;
		Parcelable superState = bundle.getParcelable("r");
		// Only the visible case is restored. A false flag leaves the error view as the layout set
		// it.
		if (bundle.getBoolean("errorViewVisible", false))
			_errorView.setVisibility(VISIBLE);
		// Passes the unwrapped superclass state to super, not the Bundle.
		super.onRestoreInstanceState(superState);
	}

	/**
	 * 设置列表是否允许下拉刷新。
	 */
	public void setPullToRefreshEnabled(boolean pullToRefreshEnabled) {
		_pullToRefreshEnabled = pullToRefreshEnabled;
		// true enables refresh at once, even mid-list. The next scroll-state change then
		// recomputes it from the list position.
		_swipeRefresh.setEnabled(pullToRefreshEnabled);
	}

	/**
	 * 获取列表视图。
	 */
	public ListView getListView() {
		return _listView;
	}

	/**
	 * 获取下拉刷新控件。
	 */
	public PtrFrameLayout getSwipeRefreshLayout() {
		return _swipeRefresh;
	}


	/**
	 * 显示错误提示。
	 * 
	 * @param iconRes 图标资源的编号。
	 * @param textRes 描述文字资源的编号。
	 */
	public void showErrorView(@DrawableRes int iconRes, @StringRes int textRes) {
		showErrorView(iconRes, textRes, 0);
	}

	/**
	 * 显示错误提示。
	 * 
	 * @param iconRes 图标资源的编号。
	 * @param textRes 描述文字资源的编号。
	 * @param descRes 描述文字资源的编号。
	 */
	public void showErrorView(@DrawableRes int iconRes, @StringRes int textRes, @StringRes int descRes) {
		// Icon and text are set before the view is made visible, so it never shows stale content.
		_errorView.setIcon(iconRes);
		_errorView.setText(textRes);
		_errorView.setDesc(descRes);
		_errorView.setVisibility(VISIBLE);
	}

	/**
	 * 隐藏错误提示。
	 */
	public void hideErrorView() {
		// Uses INVISIBLE rather than GONE, so the error view keeps its layout space.
		_errorView.setVisibility(INVISIBLE);
	}

	/**
	 * 获取错误提示控件。
	 */
	public ErrorView getErrorView() {
		return _errorView;
	}

	/**
	 * 设置列表处于正在加载状态。
	 */
	public void setInProgress(boolean inProgress) {
		if (inProgress)
			_progress.show();
		else
			_progress.hide();
	}


	/**
	 * Each of the three constructors repeats the same setup: inflate, look up the children,
	 * install CustomPtrHeader, wire the scroll listener and disable refresh.
	 */
	public CompoundedListView(Context context) {
		super(context);
		inflate(getContext(), R.layout.compounded_list_view, this);
		_listView = (ListView) findViewById(R.id.__list_view);
		_swipeRefresh = (PtrFrameLayout) findViewById(R.id.__swipe_refresh);
		_progress = (DelayedProgressBar) findViewById(R.id.__progress);
		_errorView = (ErrorView) findViewById(R.id.__error_view);
		_hoverBar = (ImageView) findViewById(R.id.hover_bar);

		CustomPtrHeader header = new CustomPtrHeader(getContext());
		_swipeRefresh.setHeaderView(header);
		_swipeRefresh.addPtrUIHandler(header);
		// With a 100px header, the pull must pass 140px before a refresh triggers.
		_swipeRefresh.setRatioOfHeaderHeightToRefresh(1.4f);         // 提早触发高度

		_listView.setOnScrollListener(new ListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// canScrollVertically(-1) is false only at the top of the list, so refresh is
				// enabled only there. The check runs on scroll-state changes, not on every scroll.
				if (_pullToRefreshEnabled)
					_swipeRefresh.setEnabled(!_listView.canScrollVertically(-1));
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		// Refresh stays off until the first scroll-state change, even when _pullToRefreshEnabled
		// is true.
		_swipeRefresh.setEnabled(false);
	}

	/**
	 * Same setup as the one-argument constructor, with attrs passed to FrameLayout.
	 */
	public CompoundedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(getContext(), R.layout.compounded_list_view, this);
		_listView = (ListView) findViewById(R.id.__list_view);
		_swipeRefresh = (PtrFrameLayout) findViewById(R.id.__swipe_refresh);
		_progress = (DelayedProgressBar) findViewById(R.id.__progress);
		_errorView = (ErrorView) findViewById(R.id.__error_view);
		_hoverBar = (ImageView) findViewById(R.id.hover_bar);

		CustomPtrHeader header = new CustomPtrHeader(getContext());
		_swipeRefresh.setHeaderView(header);
		_swipeRefresh.addPtrUIHandler(header);
		_swipeRefresh.setRatioOfHeaderHeightToRefresh(1.4f);         // 提早触发高度

		_listView.setOnScrollListener(new ListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (_pullToRefreshEnabled)
					_swipeRefresh.setEnabled(!_listView.canScrollVertically(-1));
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		_swipeRefresh.setEnabled(false);
	}

	/**
	 * Same setup again, with attrs and defStyleAttr passed to FrameLayout.
	 */
	public CompoundedListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		inflate(getContext(), R.layout.compounded_list_view, this);
		_listView = (ListView) findViewById(R.id.__list_view);
		_swipeRefresh = (PtrFrameLayout) findViewById(R.id.__swipe_refresh);
		_progress = (DelayedProgressBar) findViewById(R.id.__progress);
		_errorView = (ErrorView) findViewById(R.id.__error_view);
		_hoverBar = (ImageView) findViewById(R.id.hover_bar);

		CustomPtrHeader header = new CustomPtrHeader(getContext());
		_swipeRefresh.setHeaderView(header);
		_swipeRefresh.addPtrUIHandler(header);
		_swipeRefresh.setRatioOfHeaderHeightToRefresh(1.4f);         // 提早触发高度

		_listView.setOnScrollListener(new ListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (_pullToRefreshEnabled)
					_swipeRefresh.setEnabled(!_listView.canScrollVertically(-1));
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		_swipeRefresh.setEnabled(false);
	}

}
