/*
 * Lists the accounts that Session holds for the signed-in user, with a back button and an
 * add-account action that pushes BindAccountFragment. Rows come from Data.user, which updateData
 * refills from Session when the view is created and whenever an AccountEvent arrives through
 * EventBus; the event handler then notifies the adapter. Tapping a row whose account is not normal
 * and not of type saasp asks the server again through AccountFetcher. The reply replaces the
 * matching account in Session and posts an AccountEvent. If the account is still not normal, the
 * code either logs out to StaffErrorFragment when it is the current account, or opens
 * StaffRemindFragment for a result, whose confirmation later removes the account through
 * AccountRemovePresenter.
 */
package cn.zenrorel.eky.fragment.account;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.event.AccountEvent;
import cn.zenrorel.eky.fragment.staff.AccountRemovePresenter;
import cn.zenrorel.eky.fragment.staff.StaffErrorFragment;
import cn.zenrorel.eky.fragment.staff.StaffRemindFragment;
import cn.zenrorel.eky.util.AccountStateUtil;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.bean.logon.LoginInfo;
import cn.zenrorel.service.bean.logon.SassInfo;
import cn.zenrorel.service.fetcher.AccountFetcher;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Session;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AccountListFragment extends FragmentX {

  /**
   * Request code for the StaffRemindFragment activity; onActivityResult acts only on results that
   * carry it.
   */
  private static final int REQUEST_CODE_REMINDER = 10;
  @Bind(R.id.list)
  CompoundedRecyclerView _compoundedRecyclerView;
  /**
   * Inner RecyclerView of _compoundedRecyclerView, cached in onViewCreated so onEventMainThread
   * can notify its adapter.
   */
  RecyclerView _recyclerView;
  /**
   * Row list and fetcher; taken from restoreInstanceData when that returns a Data, so the same
   * list object survives view recreation.
   */
  Data _data;

  /**
   * Despite the name, this returns a bare fragment with no arguments; the Context overload below
   * builds a launching Intent instead.
   */
  public final static AccountListFragment buildIntent() {
    return new AccountListFragment();
  }

  public static Intent buildIntent(Context context) {
    return ContainerActivity.buildIntent(context, AccountListFragment.class, null, "");
  }

  @Override
  @TargetApi(Build.VERSION_CODES.M)
  protected View addActionBarLeftView() {
    ImageView imageView = new ImageView(getContext());
    imageView.setImageResource(R.drawable.ic_back_blue);
    return imageView;
  }

  @Override
  @TargetApi(Build.VERSION_CODES.M)
  protected View addActionBarCenterView() {
    TextView centerView = new TextView(getContext());
    String title = "绑定的账户";
    centerView.setText(title);
    // Also sets the hosting activity's title, so the same string appears in the bar view and on
    // the activity.
    getActivity().setTitle(title);
    centerView.getPaint().setFakeBoldText(true);
    centerView.setTextSize(16f);
    centerView.setTextColor(getResources().getColor(R.color.main_text_color));
    return centerView;
  }


  @Override
  public void onActionBarLeftClick() {
    // The host activity must implement FragmentTransaction, or this cast throws
    // ClassCastException.
    FragmentTransaction fragmentTransaction = (FragmentTransaction) getActivity();
    fragmentTransaction.popBackStack();
  }

  @Override
  protected View addActionNoCareRightView() {
    TextView addView = new TextView(getContext());
    String title = "添加账户";
    addView.setText(title);
    addView.setTextSize(14f);
    addView.setTextColor(getResources().getColor(R.color.main_blue));
    return addView;
  }

  @Override
  public void onActionBarNoCareRightClick() {
    super.onActionBarNoCareRightClick();
    FragmentTransaction fragmentTransaction = (FragmentTransaction) getActivity();
    // Pushes BindAccountFragment on top. When this screen shows again it does not reload its rows
    // on resume; only an AccountEvent makes it re-read the list.
    fragmentTransaction.transactionToNext(this, new BindAccountFragment());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registration lasts from onCreate to onDestroy, so AccountEvents posted while another
    // fragment is on top still reach onEventMainThread.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflated with a null parent, so the layout_ parameters on the XML root are not applied here.
    return inflater.inflate(R.layout.fragment_recycler_list, null);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    visibleActionBar();
    // Must run before _compoundedRecyclerView is used below; that field is null until bound.
    ButterKnife.bind(this, view);

    Object instanceData = restoreInstanceData();
    if (instanceData instanceof Data) {
      _data = (Data) instanceData;
    }

    // First creation, or restored data of another type: start with an empty list and a new
    // fetcher.
    if (_data == null) {
      _data = new Data(getContext());
    }

    _recyclerView = _compoundedRecyclerView.getRecyclerView();
    _recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

    // Pull-to-refresh is switched off, and the handler does nothing if a refresh ever begins.
    _compoundedRecyclerView.setPullToRefreshEnabled(false);
    _compoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
      @Override
      public void onRefreshBegin(PtrFrameLayout frame) {

      }
    });

    // The adapter keeps no copy and reads _data.user on every call, so refilling that list shows
    // up once the adapter is notified or laid out.
    _recyclerView.setAdapter(new Adapter());

    updateData();
  }

  /**
   * Refills the existing list in place, keeping the same object the adapter reads; for example, a
   * Session with 3 accounts leaves exactly those 3 rows, whatever was there before. Callers must
   * notify the adapter themselves.
   */
  public void updateData() {
    _data.user.clear();
    for (SassUser user : Session.getInstance(getContext()).getSassUsers()) {
      _data.user.add(user);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, final Intent data) {
    // Ignores other request codes and non-OK results, such as the user backing out of the reminder
    // screen.
    if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_REMINDER) {
      // A missing args_state extra defaults to 4, and a state of 4, whether explicit or defaulted,
      // starts no removal.
      final int state = data.getIntExtra("args_state", 4);
      if (4 != state) {
        // Deferred through scheduleOnResume, so the dialog and the removal start when the fragment
        // resumes, not inside this callback.
        scheduleOnResume(new Runnable() {
          @Override
          public void run() {
            showProgressDialog("请稍候");
            // The account to remove comes back as JSON in args_sass and is parsed into a SassUser
            // here.
            final SassUser sassUser = (SassUser) RestHelper.getInstanceByJSON(data.getStringExtra("args_sass"), SassUser.class);
            final AccountRemovePresenter presenter = AccountRemovePresenter.newInstance(context);
            presenter.removeAccount(sassUser, new AccountRemovePresenter.AccountRemoveListener() {
              @Override
              public void remove() {
                // The listener has only a completion callback: the dialog closes, then
                // presenter.doWhat receives this fragment to decide the follow-up.
                dismissProgressDialog();
                presenter.doWhat(AccountListFragment.this);
              }
            });
          }
        });
      }
    }
  }

  @Subscribe
  public void onEventMainThread(AccountEvent accountEvent) {
    // Refills from Session, which the row-click flow updates before it posts this event, then
    // rebinds every row.
    if (accountEvent != null) {
      updateData();
      _recyclerView.getAdapter().notifyDataSetChanged();
    }
  }

  /**
   * Row storage shared by updateData and the adapter; user is final, so the adapter's view of the
   * list never goes stale.
   */
  class Data {

    final List<SassUser> user = new ArrayList<>();
    final AccountFetcher accountFetcher;

    Data(Context context) {
      accountFetcher = new AccountFetcher(context);
    }

    void takeView(Fetcher.View view) {
      accountFetcher.takeView(view);
    }
  }

  /**
   * All rows use one view type, and a position maps straight to an index in _data.user.
   */
  class Adapter extends RecyclerView.Adapter<ViewHolder> {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new ViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
      holder.onBind(_data.user.get(position));
    }

    @Override
    public int getItemCount() {
      return _data.user.size();
    }
  }

  class ViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.company_name)
    TextView _companyName;
    @Bind(R.id.company_job)
    TextView _companyJob;
    /**
     * Account last bound to this row; the click listener reads it, so it changes whenever the
     * holder is recycled for another position.
     */
    SassUser _user;

    public ViewHolder(ViewGroup parent) {
      // Inflated against parent with attachToRoot false, because RecyclerView attaches the row
      // itself.
      super(LayoutInflater.from(getContext()).inflate(R.layout.item_account_list, parent, false));
      ButterKnife.bind(this, itemView);
      itemView.setOnClickListener(new View.OnClickListener() {
        @SensorsDataInstrumented
        @Override
        public void onClick(View view) {
          // Normal accounts and saasp accounts need no server check; the click is only tracked for
          // analytics.
          if (AccountStateUtil.normal(_user) || "saasp".equals(_user.getType())) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
          } else {
            //到服务器上再次确认一下该帐号禁用情况
            AccountFetcher fetcher = (AccountFetcher) showProgressDialog(R.string.message_wait, new AccountFetcher(context), new Fetcher.View<DataWrapper>() {
              @Override
              public void onData(Fetcher<DataWrapper> fetcher, DataWrapper value) {
                // Each nested null or empty check drops the reply without feedback, and only the
                // first user in the returned list is used.
                if (value.data != null) {
                  LoginInfo loginInfo = ((ResponseData<LoginInfo>) value.data).getData();
                  if (loginInfo != null) {
                    SassInfo sassInfo = loginInfo.getSaas();
                    if (sassInfo != null) {
                      List<SassUser> sassUserList = sassInfo.getUsers();
                      if (sassUserList != null && !sassUserList.isEmpty()) {
                        final SassUser sassUser = sassUserList.get(0);
                        List<SassUser> sassUsers = Session.getInstance(context).getSassUsers();
                        // Builds a new list the same size as the stored one and swaps in the fresh
                        // copy wherever isSameAccount matches; for example, stored [A, B, C] with
                        // fresh B' gives [A, B', C], and with no match the contents stay the same.
                        List<SassUser> users = new ArrayList<>(sassUsers.size());
                        for (SassUser user : sassUsers) {
                          if (AccountStateUtil.isSameAccount(user, sassUser)) {
                            users.add(sassUser);
                          } else {
                            users.add(user);
                          }
                        }
                        Session.getInstance(context).setSassUsers(users);
                        // Posting refreshes this list through onEventMainThread, and reaches any
                        // other subscriber, before the state check below.
                        EventBus.getDefault().post(new AccountEvent());
                        // An account that is normal again only shows as normal after the refresh;
                        // one that is still not normal is handled below.
                        if (!AccountStateUtil.normal(sassUser)) {
                          SassUser sassUserLogin = Session.getInstance(context).getSassUser();
                          if (AccountStateUtil.isSameAccount(sassUser, sassUserLogin)) {
                            //当前账户
                            Session.getInstance(context).setLogon(false);
                            FragmentTransaction ft = (FragmentTransaction) getActivity();
                            // Logon is cleared first, then the whole screen is replaced with the
                            // error fragment for this account.
                            ft.replaceToNext(StaffErrorFragment.buildFragment(sassUser));
                          } else {
                            //弹窗
                            Intent outerIntent = StaffRemindFragment.buildIntent(context, sassUser);
                            // The reminder's answer comes back through onActivityResult under
                            // REQUEST_CODE_REMINDER.
                            startActivityForResult(outerIntent, REQUEST_CODE_REMINDER);
                          }
                        }
                      }
                    }
                  }
                }
              }
            });
            // Sent after the progress dialog is shown with this fetcher as its view; the reply is
            // delivered to onData above.
            fetcher.checkBindingAccount(_user.getTenantId(), _user.getId());
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
          }

        }
      });
    }

    void onBind(SassUser sassUser) {
      _user = sassUser;
      // A non-normal account shows its state message instead of the tenant name and hides the job
      // line; a type outside the three listed keeps whatever icon the recycled row had.
      if (!AccountStateUtil.normal(sassUser)) {
        if ("saasf".equals(sassUser.getType())) {
          setTitleIcon(_companyName, R.drawable.ic_mine_person);
        } else if ("saas".equals(sassUser.getType())) {
          setTitleIcon(_companyName, R.drawable.ic_mine_enterprise);
        } else if ("saasp".equals(sassUser.getType())) {
          setTitleIcon(_companyName, R.drawable.ic_switch_person);
        }
        _companyJob.setVisibility(View.GONE);
        _companyName.setText(AccountStateUtil.stateMessage(sassUser.getAccountStatus()));
      } else {
        _companyName.setText(sassUser.getTenantName());
        // For saas and saasf the job line shows the provider name, cleared first so a recycled row
        // never keeps an old name when the new one is empty; getProvider must be non-null for
        // these types.
        if ("saas".equals(sassUser.getType())) {
          setTitleIcon(_companyName, R.drawable.ic_mine_enterprise);
          _companyJob.setVisibility(View.VISIBLE);
          _companyJob.setText("");
          if (!Tools.isEmpty(sassUser.getProvider().getName())) {
            _companyJob.setText(sassUser.getProvider().getName());
          }
        } else if ("saasf".equals(sassUser.getType())) {
          setTitleIcon(_companyName, R.drawable.ic_mine_person);
          _companyJob.setVisibility(View.VISIBLE);
          _companyJob.setText("");
          if (!Tools.isEmpty(sassUser.getProvider().getName())) {
            _companyJob.setText(sassUser.getProvider().getName());
          }
        } else {
          // Any other normal type, saasp included, gets the person icon and no job line.
          setTitleIcon(_companyName, R.drawable.ic_mine_person);
          _companyJob.setVisibility(View.GONE);
        }
      }
    }

    /**
     * Replaces only the left drawable, keeping top, right and bottom, and draws each at its
     * intrinsic size.
     */
    public void setTitleIcon(TextView textview, int icon) {
      Drawable[] drawables = textview.getCompoundDrawables();
      drawables[0] = getResources().getDrawable(icon);
      textview.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
  }
}
