/*
 * Shows the visit providers for one office and returns the tapped one to the caller as an activity
 * result. buildPickIntent puts the office id into the fragment arguments for a ContainerActivity.
 * onViewCreated binds the views, asks the presenter for the list, then sets up the RecyclerView
 * and adapter. The presenter answers through getProviderList, which stores the list in items so
 * the click handler can look up the picked Item by position.
 */
package cn.zenrorel.visit.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.visit.R;
import cn.zenrorel.visit.adapter.VisitorAdapter;
import cn.zenrorel.visit.bean.Item;
import cn.zenrorel.visit.mvp.presenter.VisitorListPresenter;
import cn.zenrorel.visit.mvp.view.VisitorListView;

import privivex.api.BindView;

import java.util.List;

public class SelectVisitorListFragment extends FragmentX implements VisitorListView {

  TextView mCount;
  CompoundedRecyclerView mPatientRecy;

  /**
   * 构建选择回访人页面的 Intent
   */
  public static Intent buildPickIntent(Context context, long officeId) {
    // The office id travels as a fragment argument under Args.OFFICEID, and initList reads it back
    // with -1 as the default.
    Bundle bundle = new Bundle();
    bundle.putLong(Args.OFFICEID, officeId);
    return ContainerActivity.buildIntent(context, SelectVisitorListFragment.class, bundle, "");
  }

  @Override
  protected View addActionBarLeftView() {
    ImageView backView = new ImageView(getContext());
    backView.setImageResource(R.drawable.ic_back_blue);
    return backView;
  }

  @Override
  protected View addActionBarCenterView() {
    TextView view =new TextView(getContext());
    getActivity().setTitle(view.getText());
    view.getPaint().setFakeBoldText(true);
    view.setText("选择回访人");
    view.setTextSize(16);
    view.setTextColor(getResources().getColor(R.color.main_text_color));
    return view;
  }

  @Override
  public void onActionBarLeftClick() {
    getActivity().finish();
  }

  @Override
  public void onActionBarRightClick() {

  }

  /**
   * Inflates with a null parent, so the root view's layout_* attributes are dropped because there
   * is no container to build layout params from.
   */
  @Override protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return LayoutInflater.from(getContext()).inflate(R.layout.fragment_patient_tags_list, null);
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    visibleActionBar();
    // Views are bound here, before initRecycle uses mCount and mPatientRecy.
    BindView.bindView(this, view);
    initList();
    initRecycle();
  }

  private void initList(){
    mPresenter=new VisitorListPresenter(this);
    // A missing argument yields -1, which is sent as the string "-1"; an office id of 42 goes out
    // as "42".
    mPresenter.providerList(String.valueOf(Utils.getArgumentLong(this, Args.OFFICEID, -1)));
  }

  private void initRecycle(){
    // The count header from the shared layout is hidden and pull-to-refresh is turned off, because
    // the list is requested only once, in initList.
    mCount.setVisibility(View.GONE);
    mPatientRecy.setPullToRefreshEnabled(false);
    mPatientRecy.getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));
    mPatientRecy.getRecyclerView().setHasFixedSize(true);
    mAdapter = new VisitorAdapter(getContext());
    mPatientRecy.getRecyclerView().setAdapter(mAdapter);
    // On a tap, the Item at that position in items goes into the result Intent under
    // Args.SELECT_VISITOR, and the host activity closes with RESULT_OK so the caller can read it
    // in onActivityResult.
    mAdapter.setClick(position -> {
      Intent intent=new Intent();
      intent.putExtra(Args.SELECT_VISITOR,items.get(position));
      getActivity().setResult(Activity.RESULT_OK,intent);
      getActivity().finish();
    });


  }

  VisitorAdapter mAdapter;
  VisitorListPresenter mPresenter;
  List<Item> items;

  /**
   * Keeps the list for the click handler, gives the same list to the adapter, then forces a full
   * redraw.
   */
  @Override public void getProviderList(List<Item> items) {
    this.items=items;
    mAdapter.setItems(items);
    mAdapter.notifyDataSetChanged();
  }
}
