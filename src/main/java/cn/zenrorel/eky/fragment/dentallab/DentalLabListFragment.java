/*
 * Shows a paged, filterable list of dental lab orders and hands each query to a presenter. When
 * the view is created it binds its widgets and asks PresetDataManage for the current office's
 * preset. Only when that preset enables the new dental lab feature does it create the presenter,
 * request dealers and status options, and wire the three filter popups, the list and the search
 * box. The filter choices live in fields: time range, dealer, status, and the text of the search
 * box. Each change resets pageIndex to 1 and sends buildParam() to the presenter, whose callbacks
 * fill the popups and merge result pages into mOrders.
 */
package cn.zenrorel.eky.fragment.dentallab;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.mvp.presenter.dentallab.DentalLabListPresenter;
import cn.zenrorel.eky.mvp.view.dentallab.DentalLabListView;
import cn.zenrorel.eky.widget.pop.DentalLabFactoryChoosePop;
import cn.zenrorel.eky.widget.pop.DentalLabStatusChoosePop;
import cn.zenrorel.eky.widget.pop.DentalLabTimeChoosePop;
import cn.zenrorel.eky.widget.pop.ItemClick;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.bean.Preset;
import cn.zenrorel.service.bean.dentallab.DentalLabDealer;
import cn.zenrorel.service.bean.dentallab.DentalLabOrder;
import cn.zenrorel.service.bean.dentallab.DentalLabRequestParam;
import cn.zenrorel.service.bean.dentallab.DentalLabStatus;
import cn.zenrorel.service.util.PresetDataManage;
import cn.zenrorel.service.util.Session;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class DentalLabListFragment extends FragmentX implements DentalLabListView
{

  TextView mTitleCenter;
  List<DentalLabStatus>       mStatus;
  /**
   * A value of -1 means no status filter. It matches the status of the "全部" entry that
   * responseStatusList puts first.
   */
  long                                   mCurrentStatus = -1;
  ImageView mIvArrow3;
  ImageView mIvArrow2;
  ImageView mIvArrow1;
  TextView mTvStatus;
  DentalLabStatusChoosePop mDentalLabStatusChoosePop;
  TextView  mTvFactory;
  View mDatas;
  View    mLFactory;
  List<DentalLabDealer>       mDealers;
  DentalLabFactoryChoosePop mDentalLabFactoryChoosePop;
  View     mLStatu;
  /**
   * Stays null until a dealer is picked. Both null and "全部" send no dealer filter.
   */
  String mDealerName;

  TextView mTvTime;
  View     mLTime;
  DentalLabTimeChoosePop mDentalLabTimeChoosePop;
  /**
   * The range goes into a request only when both mStartTime and mEndTime are set.
   */
  Date                   mStartTime;
  Date                   mEndTime;

  /**
   * The page number starts at 1. It is incremented before a load-more request and moved back by
   * responseOrderList when that request fails.
   */
  int                      pageIndex = 1;
  int                      pageCount = 20;
  /**
   * Holds every page loaded since the last page-1 response. This same list is handed to the
   * adapter.
   */
  List<DentalLabOrder> mOrders   = new ArrayList<>();
  CompoundedLoadRecyclerView mListWrap;
  RecyclerView    mList;

  EditText searchKey;

  DentalLabListPresenter                mDentalLabListPresenter;
  DentalLabListAdapter                mAdapter;

  String mKey;

  View mGoOpenWrap;

  /**
   * Holds the debounced search-box subscription set up in initClick.
   */
  Subscription mSearchSubscription;

  @Override
  public void onDestroyView()
  {
    // Unsubscribing stops a pending debounced emission from reaching views and the presenter after
    // the view is gone. Nulling the field keeps a later call from unsubscribing twice.
    if (mSearchSubscription != null)
    {
      mSearchSubscription.unsubscribe();
      mSearchSubscription = null;
    }
    super.onDestroyView();
  }

  @Override
  protected View addActionBarLeftView()
  {
    ImageView leftImage = new ImageView(getContext());
    leftImage.setImageResource(R.drawable.ic_back_blue);
    return leftImage;
  }

  @Override
  protected View addActionBarCenterView()
  {
    mTitleCenter = new TextView(getContext());
    mTitleCenter.getPaint().setFakeBoldText(true);
    mTitleCenter.setText("技加工");
    mTitleCenter.setTextSize(16);
    mTitleCenter.setTextColor(getResources().getColor(R.color.main_text_color));
    return mTitleCenter;
  }

  @Override
  public void onActionBarLeftClick()
  {
    getActivity().finish();
  }

  /**
   * Builds an intent that opens this fragment inside ContainerActivity with an empty argument
   * Bundle.
   */
  public static Intent buildPickIntent(Context context, Patient patient)
  {
    Bundle manageData = new Bundle();

    return ContainerActivity.buildIntent(context, DentalLabListFragment.class, manageData, "");
  }

  @Override
  protected View initView(
    LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // Only inflates the layout. The views are looked up later, in onViewCreated.
    View content = LayoutInflater.from(getContext())
                                 .inflate(R.layout.fragment_dental_lab_list, null);
    return content;
  }

  @Override
  public void onActionBarCenterClick()
  {
    super.onActionBarCenterClick();
  }

  @Override
  public void onActionBarRightClick()
  {

  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    visibleActionBar();
    initView(view);
  }

  private void initView(View view)
  {
    mLTime = view.findViewById(R.id.l_time);
    mLFactory = view.findViewById(R.id.l_factory);
    mLStatu = view.findViewById(R.id.l_title);

    mListWrap = view.findViewById(R.id.list_wrap);

    searchKey = view.findViewById(R.id.search_key);

    mTvTime = view.findViewById(R.id.t_time);
    mIvArrow1 = view.findViewById(R.id.iv_arrow1);
    mTvFactory = view.findViewById(R.id.t_factory);
    mIvArrow2 = view.findViewById(R.id.iv_arrow2);
    mTvStatus = view.findViewById(R.id.t_status);
    mIvArrow3 = view.findViewById(R.id.iv_arrow3);

    mGoOpenWrap = view.findViewById(R.id.go_open_wrap);
    mDatas = view.findViewById(R.id.datas);

    Session session = Session.getInstance(getContext());

    // Everything below depends on this asynchronous preset callback. Until it runs, the presenter,
    // the popups, the list listeners and the click handlers do not exist.
    PresetDataManage.getInstance(getContext()).getPreset(this, session.getCurrentOffice().getId(), new PresetDataManage.PresetInfo()
    {
      @Override
      public void result(Preset preset)
      {
        // With the feature off, the go-open panel replaces the data area and the method returns
        // early. No requests are made and no filter gets a listener.
        if(!preset.isNewDentalLabEnabled())
        {
          mGoOpenWrap.setVisibility(View.VISIBLE);
          mDatas.setVisibility(View.GONE);

          return;
        }
        else
        {
          mGoOpenWrap.setVisibility(View.GONE);
          mDatas.setVisibility(View.VISIBLE);
        }

        mDentalLabListPresenter = new DentalLabListPresenter(DentalLabListFragment.this);

        mDentalLabListPresenter.getDealer();
        mDentalLabListPresenter.getOrderStatusConfig();

        // Both responseStatusList and responseDealerList call loadingOk to end this loading state.
        loading();

        // The popups must exist before initClick, because its handlers open them.
        initPop();
        initRecycle();
        initClick();
      }
    });



  }

  /**
   * On dismiss, each popup flips its arrow back down. It restores the default label colour only
   * when no filter of its kind is active, so an active filter keeps its highlight.
   */
  private void initPop()
  {
    mDentalLabStatusChoosePop = new DentalLabStatusChoosePop(getContext(), 350);
    mDentalLabStatusChoosePop.setOnDismissListener(new PopupWindow.OnDismissListener()
    {
      @Override
      public void onDismiss()
      {
        if (mCurrentStatus == -1)
        {
          mTvStatus.setTextColor(Color.parseColor("#212121"));
        }
        mIvArrow3.setImageResource(R.drawable.down_black_arrow);
      }
    });

    mDentalLabStatusChoosePop.setClick(new ItemClick()
    {
      @Override
      public void onItemClick(int position)
      {
        // The position indexes mStatus, which has the "全部" entry at 0. Picking position 0 sets -1
        // and so clears the status filter.
        mCurrentStatus = mStatus.get(position).getStatus();

        pageIndex = 1;

        mDentalLabListPresenter.getOrderList(buildParam());
      }
    });

    mDentalLabFactoryChoosePop = new DentalLabFactoryChoosePop(getContext());
    mDentalLabFactoryChoosePop.setOnDismissListener(new PopupWindow.OnDismissListener()
    {
      @Override
      public void onDismiss()
      {
        if (mDealerName == null)
        {
          mTvFactory.setTextColor(Color.parseColor("#212121"));
        }
        mIvArrow2.setImageResource(R.drawable.down_black_arrow);
      }
    });

    mDentalLabFactoryChoosePop.setItemClick(new ItemClick()
    {
      @Override
      public void onItemClick(int position)
      {
        // Position 0 is the "全部" dealer, which buildParam turns into no dealer filter.
        mDealerName = mDealers.get(position).getName();

        pageIndex = 1;

        mDentalLabListPresenter.getOrderList(buildParam());
      }
    });

    mDentalLabTimeChoosePop = new DentalLabTimeChoosePop(getContext());
    mDentalLabTimeChoosePop.setOnDismissListener(new PopupWindow.OnDismissListener()
    {
      @Override
      public void onDismiss()
      {
        if (mStartTime == null)
        {
          mTvTime.setTextColor(Color.parseColor("#212121"));
        }
        mIvArrow1.setImageResource(R.drawable.down_black_arrow);
      }
    });

    // Passes a range already held in the fields back into the popup, but only when both ends are
    // known.
    if (mStartTime != null && mEndTime != null)
    {
      mDentalLabTimeChoosePop.setStartEnd(mStartTime, mEndTime);
    }

    mDentalLabTimeChoosePop.setTimeSelect(new DentalLabTimeChoosePop.TimeSelect()
    {
      // Choosing a single end only stores the date. A request is sent only from startAndEnd, once
      // both ends arrive together.
      @Override
      public void startSelect(Date date)
      {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        System.out.println(simpleDateFormat.format(date));

        mStartTime = date;
      }

      @Override
      public void endSelect(Date date)
      {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        System.out.println(simpleDateFormat.format(date));

        mEndTime = date;

      }

      @Override
      public void startAndEnd(Date startDate, Date endDate)
      {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        mStartTime = startDate;
        mEndTime = endDate;

        pageIndex = 1;

        mDentalLabListPresenter.getOrderList(buildParam());
      }
    });
  }

  /**
   * The time popup always opens. The dealer and status popups open only after their lists have
   * arrived, that is, when the list is non-null. Opening a popup flips its arrow up and highlights
   * its label, and the popup's dismiss listener reverts this.
   */
  private void initClick()
  {
    mLTime.setOnClickListener(view ->
    {

      mDentalLabTimeChoosePop.showAsDropDown(mLTime);
      mIvArrow1.setImageResource(R.drawable.up_blue_arrow);
      mTvTime.setTextColor(getContext().getResources().getColor(R.color.color_00a6c9));
      SensorsDataAutoTrackHelper.trackViewOnClick(view);
    });

    mLFactory.setOnClickListener(view ->
    {

      if (mDealers != null)
      {
        mDentalLabFactoryChoosePop.showAsDropDown(mLFactory);
        mIvArrow2.setImageResource(R.drawable.up_blue_arrow);
        mTvFactory.setTextColor(getContext().getResources().getColor(R.color.color_00a6c9));
      }
      SensorsDataAutoTrackHelper.trackViewOnClick(view);
    });

    mLStatu.setOnClickListener(view ->
    {

      if (mStatus != null)
      {
        mDentalLabStatusChoosePop.showAsDropDown(mLStatu);
        mIvArrow3.setImageResource(R.drawable.up_blue_arrow);
        mTvStatus.setTextColor(getContext().getResources().getColor(R.color.color_00a6c9));
      }
      SensorsDataAutoTrackHelper.trackViewOnClick(view);
    });

    // textChanges emits the current text as soon as it subscribes. That initial empty string
    // differs from mKey (null), so 500 ms later it triggers the first page-1 request. Typing "abc"
    // quickly gives a single emission of "abc" 500 ms after the last keystroke. observeOn moves
    // the handler to the main thread, because it touches views and the presenter.
    mSearchSubscription = RxTextView.textChanges(searchKey)
              .debounce(500, TimeUnit.MILLISECONDS)
              .observeOn(AndroidSchedulers.mainThread())
              .map(CharSequence::toString)
              .subscribe(keyStr ->
              {
                // Skips a request when the settled text equals the last search. For example,
                // typing "ab", then "abc", then back to "ab" within 500 ms emits "ab" again, and
                // that is ignored.
                if (!TextUtils.equals(mKey, keyStr))
                {
                  mKey = keyStr.toString();
                }
                else
                {
                  return;
                }
                pageIndex = 1;
                mDentalLabListPresenter.getOrderList(buildParam());
              });
  }

  /**
   * Builds a query from the current state of the fields. The keywords are read from the EditText
   * itself, not from mKey. For example, status 3, dealer "全部", no dates and an empty search give
   * the current page, size 20, orderStatus "3", dealerName null, no time range and no keywords.
   */
  private DentalLabRequestParam buildParam()
  {
    DentalLabRequestParam dentalLabRequestParam = new DentalLabRequestParam();

    dentalLabRequestParam.setPageIndex(pageIndex);
    dentalLabRequestParam.setPageSize(pageCount);

    // Both ends are sent as yyyy-MM-dd, so the time of day is dropped.
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    if (mStartTime != null && mEndTime != null)
    {
      dentalLabRequestParam.setStartTime(simpleDateFormat.format(mStartTime));
      dentalLabRequestParam.setEndTime(simpleDateFormat.format(mEndTime));
    }

    String keyStr = searchKey.getText().toString();

    if (!TextUtils.isEmpty(keyStr))
    {
      dentalLabRequestParam.setKeywords(keyStr);
    }

    if (mCurrentStatus != -1)
    {
      dentalLabRequestParam.setOrderStatus(String.valueOf(mCurrentStatus));
    }
    else
    {
      dentalLabRequestParam.setOrderStatus(null);
    }

    if (!TextUtils.isEmpty(mDealerName) && !mDealerName.equals("全部"))
    {
      dentalLabRequestParam.setDealerName(mDealerName);
    }
    else
    {
      dentalLabRequestParam.setDealerName(null);
    }

    return dentalLabRequestParam;
  }

  private void initRecycle()
  {
    // Pull-to-refresh always restarts from page 1. responseOrderList then clears mOrders when page
    // 1 comes back.
    mListWrap.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler()
    {
      @Override
      public void onRefreshBegin(PtrFrameLayout frame)
      {
        pageIndex = 1;
        mDentalLabListPresenter.getOrderList(buildParam());
      }
    });

    mListWrap.setLoadMoreListener(new CompoundedLoadRecyclerView.OnLoadMoreListener()
    {
      @Override
      public void loadMore()
      {
        // The page is incremented before the request. If the request fails, responseOrderList
        // moves it back so the next load-more asks for the same page again.
        pageIndex++;
        mDentalLabListPresenter.getOrderList(buildParam());
      }
    });

    // The adapter starts empty. responseOrderList gives it mOrders once rows arrive.
    mAdapter = new DentalLabListAdapter(getContext(), new ArrayList<>());

    mList = mListWrap.getRecyclerView();
    mList.setLayoutManager(new LinearLayoutManager(getActivity()));
    mList.setHasFixedSize(true);
    mList.setAdapter(mAdapter);
  }

  /**
   * Returns true when the session user's role is 0.
   */
  boolean isDoctor(){
    Session session = Session.getInstance(getContext());
    return session.getSassUser().getRole() == 0;
  }

  @Override
  public void responseStatusList(List<DentalLabStatus> dentalLabStatuses)
  {
    // Keeps the list it receives and inserts into it directly. A null list leaves the status popup
    // without entries, and the status click handler does not open it.
    mStatus = dentalLabStatuses;

    loadingOk();

    if (mStatus != null)
    {
      // This synthetic first entry has status -1, the same value mCurrentStatus uses for no
      // filter.
      DentalLabStatus dentalLabStatus = new DentalLabStatus();
      dentalLabStatus.setStatus(-1);
      dentalLabStatus.setName("全部");
      mStatus.add(0, dentalLabStatus);
      mDentalLabStatusChoosePop.setList(mStatus);
    }
  }

  @Override
  public void responseOrderList(PageWrap<DentalLabOrder> dentalLabOrderPageWrap)
  {
    // A null wrapper or a null item list is treated as a failed request. An empty but non-null
    // list counts as a successful last page.
    List<DentalLabOrder> result = dentalLabOrderPageWrap == null ? null : dentalLabOrderPageWrap.items;
    mListWrap.setInProgress(false);
    mListWrap.getSwipeRefreshLayout().refreshComplete();
    if (result != null)
    {
      // The page number reported by the response replaces the local one, so a page-1 reply clears
      // earlier rows whatever request sent it.
      pageIndex = dentalLabOrderPageWrap.pageIndex;
      if (pageIndex == 1)
      {
        mOrders.clear();
      }

      // setList runs only when rows arrived. An empty page leaves the adapter's list as it was.
      if (!ListUtils.isEmpty(dentalLabOrderPageWrap.items))
      {
        mOrders.addAll(dentalLabOrderPageWrap.items);

        mAdapter.setList(mOrders);
      }

      // The empty view depends on the total accumulated so far, so it appears only when page 1
      // returns nothing.
      if (ListUtils.isEmpty(mOrders))
      {
        mListWrap.showErrorView(R.drawable.ic_no_data, "没有数据");
      }
      else
      {
        mListWrap.hideErrorView();
        mListWrap.getRecyclerView().getAdapter().notifyDataSetChanged();
      }

      // An empty page stops further load-more. For example, if page 2 holds 20 rows, load-more
      // asks for page 3, and page 3 returns no items, mOrders keeps its 20 rows and "没有更多" is
      // shown.
      if (ListUtils.isEmpty(dentalLabOrderPageWrap.items))
      {
        mListWrap.completeLoadMore(false, "没有更多");
      }
      else
      {
        mListWrap.completeLoadMore(true, "");
      }
    }
    else
    {
      // After a failed page-3 request pageIndex goes back to 2, so the next load-more retries page
      // 3. Page 1 is never moved below 1.
      if (pageIndex > 1)
      {
        pageIndex--;
      }
      loadFail("获取数据失败");
      mListWrap.completeLoadMore(false, "获取失败");

    }
  }

  @Override
  public void responseDealerList(List<DentalLabDealer> dentalLabDealers)
  {
    // Like responseStatusList, keeps the list and inserts into it directly. A null list leaves the
    // dealer popup unopenable.
    mDealers = dentalLabDealers;

    loadingOk();

    if (mDealers != null)
    {
      // The "全部" dealer with id -1 is inserted at position 0, which is why the item click at
      // position 0 clears the dealer filter.
      DentalLabDealer dealer = new DentalLabDealer();
      dealer.setName("全部");
      dealer.setId(-1L);
      mDealers.add(0, dealer);
      mDentalLabFactoryChoosePop.setList(mDealers);
    }

  }
}
