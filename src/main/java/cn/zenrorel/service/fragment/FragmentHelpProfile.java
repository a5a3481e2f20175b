/*
 * Defines the "/profile/" routes, plus one under "/base/", and static launchers for profile,
 * web-view, store and medal screens. Each launcher builds a Bundle from its arguments and passes
 * it with a route to ContainerActivity, ChatContainerActivity or FloatingCenterActivity, some of
 * them for a result with a requestCode. The store launcher is the one with logic. Its overloads
 * funnel into one method that, when no URL is given, takes the company URL from the session config
 * or a default template, fills in the tenant, office, user and name placeholders, then wraps the
 * result in a Note.
 */
package cn.zenrorel.service.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.zenrorel.service.app.ChatContainerActivity;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FloatingCenterActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.SimpleFragmentX;
import cn.zenrorel.service.bean.EtradeConfig;
import cn.zenrorel.service.bean.Note;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.bean.medal.Medal;
import cn.zenrorel.service.bean.system.Config;
import cn.zenrorel.service.util.NavigationUtil;
import cn.zenrorel.service.util.Session;

public class FragmentHelpProfile {

  /**
   * Public names for Bundle keys used by startStoreFragment and the web-view launchers. The
   * launchers below write the same strings as literals, so a change here must be mirrored there.
   */
  public static final String ARG_JSON = "json";

  public static final String ARG_NEED_ACTION = "bar";

  public static final String ARG_TRAN_DATA = "data";

  public static final String ARG_IS_IN_MAIN = "main";

  public static final String ARG_IS_FAV = "fav";

  public static final String ARG_IS_FORCE_USE_PERSONAL_STORE = "is_force_use_personal_store";

  /**
   * Group prefix outside the profile group. Only PROFILE_SINGLECHOICEFRAGMENT is built from it.
   */
  private static final String SERVICE_PATH = "/base/";

  private static final String BASE_PATH = "/profile/";

  public static final String PROFILE_MODIFYPROFILEFRAGMENT =
      BASE_PATH + "ModifyProfileFragment";

  public static final String PROFILE_WORKBOSSPSIWEEK =
      BASE_PATH + "InvoicingWebViewFragment";

  public static final String PROFILE_IDENTITYDEMONFRAGMENT =
      BASE_PATH + "IdentityDemonFragment";

  public static final String PROFILE_USERFOLLOWFRAGMENT =
      BASE_PATH + "UserFollowFragment";
  public static final String PROFILE_PROFILEPERSONINFOFRAGMENT =
      BASE_PATH + "ProfilePersonInfoFragment";

  public static final String PROFILE_STUDYVIEWPOSTFRAGMENT =
      BASE_PATH + "StudyViewPostFragment";

  public static final String PROFILE_WEBVIEWFRAGMENT =
      BASE_PATH + "WebViewFragment";

  public static final String PROFILE_AWARDWEBVIEWFRAGMENT =
      BASE_PATH + "AwardWebViewFragment";

  public static final String PROFILE_WEBVIEWFRAGMENTL =
      BASE_PATH + "WebViewFragmentL";

  public static final String PROFILE_OVERALLSEARCHFRAGMENT = BASE_PATH + "OverallSearchFragment";

  public static final String PROFILE_STOREVIEWFRAGMENT = BASE_PATH + "StoreViewFragment";
  //平台接口
  public static final String PROFILE_PLATFORMVIEWFRAGMENT = BASE_PATH + "PlatformViewFragment";

  public static final String PROFILE_DIAGNOSEONLINEFRAGMENT =
      BASE_PATH + "DiagnoseOnlineFragment";

  public static final String PROFILE_CUSTOMERWEBVIEWFRAGMENT =
      BASE_PATH + "CustomerWebViewFragment";

  /**
   * Built from SERVICE_PATH, so this route sits under "/base/" rather than "/profile/".
   */
  public static final String PROFILE_SINGLECHOICEFRAGMENT =
      SERVICE_PATH + "SingleChoiceFragment";

  public static final String PROFILE_NPSVIEWFRAGMENT =
      BASE_PATH + "NpsViewFragment";

  public static final String PROFILE_SMART_CARD = BASE_PATH + "SmartCardWebViewFragment";

  public static final String PROFILE_MEDAL_SHARE_FACTOE = BASE_PATH + "MedalShareFactorFragment";
  public static final String PROFILE_MEDAL_SHARE_LEVEL = BASE_PATH + "MedalShareLevelFragment";


  public static final String PROFILE_REMINDCHAGENAMEFRAGMENT =
      BASE_PATH + "RemindChageNameFragment";

  public static final String PROFILE_IDENTITY =
      BASE_PATH + "identity";
  //  绑定手机号
  public static final String PROFILE_BIND_PHONE =
      BASE_PATH + "bindPhoneNumber";

  public static final void startBindPhoneNumberFragment() {
    ContainerActivity.startActivity(PROFILE_BIND_PHONE, null);
  }

  public static final void startIdentityEditFragment() {
    ContainerActivity.startActivity(PROFILE_IDENTITY, null);
  }

  /**
   * Opens the rename reminder inside FloatingCenterActivity with no extras, for a result tied to
   * requestCode.
   */
  public static final void startRemindChageNameFragment(FragmentX fragmentX, int requestCode) {
    FloatingCenterActivity.startActivityForResult(fragmentX, PROFILE_REMINDCHAGENAMEFRAGMENT,
        null, requestCode);
  }

  public static final void startIdentityDemonFragment(String url) {
    Bundle bundle = new Bundle();
    bundle.putString("url", url);
    ContainerActivity.startActivity(PROFILE_IDENTITYDEMONFRAGMENT, bundle);
  }

  /**
   * The user goes as JSON under "user" and type goes as an int under "type". No value of type is
   * checked here.
   */
  public static final void startUserFollowFragment(User user, int type) {
    Bundle bundle = new Bundle();
    bundle.putString("user", user.toJsonString());
    bundle.putInt("type", type);
    ContainerActivity.startActivity(PROFILE_USERFOLLOWFRAGMENT, bundle);
  }

  public static final void startModifyProfileFragment(FragmentX fragmentX, int requestCode) {
    ContainerActivity.startActivityForResult(fragmentX, PROFILE_MODIFYPROFILEFRAGMENT,
        null, requestCode);
  }

  /**
   * backFromCommunity is stored under the key "fromCommunity".
   */
  public static final void startProfilePersonInfoFragment(FragmentX fragmentX,
                                                    boolean backFromCommunity, int requestCode) {
    Bundle bundle = new Bundle();
    bundle.putBoolean("fromCommunity",backFromCommunity);
    ContainerActivity.startActivityForResult(fragmentX, PROFILE_PROFILEPERSONINFOFRAGMENT,
        bundle, requestCode);
  }

  /**
   * needAction is stored under "bar", the same key as ARG_NEED_ACTION.
   */
  public static final void startStudyViewPostFragment(String json, boolean needAction) {
    Bundle bundle = new Bundle();
    bundle.putString("json", json);
    bundle.putBoolean("bar", needAction);
    ContainerActivity.startActivity(PROFILE_STUDYVIEWPOSTFRAGMENT, bundle);
  }

  public static final void startWebViewFragment(String json) {
    Bundle bundle = new Bundle();
    bundle.putString("json", json);
    ContainerActivity.startActivity(PROFILE_WEBVIEWFRAGMENT, bundle);
  }

  /**
   * The argument is stored under "url", not "json", and goes to the award route.
   */
  public static final void startAwardFragment(String json) {
    Bundle bundle = new Bundle();
    bundle.putString("url", json);
    ContainerActivity.startActivity(PROFILE_AWARDWEBVIEWFRAGMENT, bundle);
  }

  /**
   * showNav is stored under the key "showNag". The target is the WebViewFragmentL route, not
   * PROFILE_WEBVIEWFRAGMENT.
   */
  public static final void startAppWebViewFragment(String json,boolean showNav) {
    Bundle bundle = new Bundle();
    bundle.putString("json", json);
    bundle.putBoolean("showNag",showNav);
    ContainerActivity.startActivity(PROFILE_WEBVIEWFRAGMENTL, bundle);
  }

  /**
   * Same route and "json" key as startWebViewFragment, with tokenJson added under "h5JSON".
   */
  public static final void startWebViewFragmentWithToken(String json, String tokenJson) {
    Bundle bundle = new Bundle();
    bundle.putString("json", json);
    bundle.putString("h5JSON", tokenJson);
    ContainerActivity.startActivity(PROFILE_WEBVIEWFRAGMENT, bundle);
  }

  /**
   * Same extras as startStudyViewPostFragment, opened for a result on behalf of fragmentX.
   */
  public static final void startStudyViewPostFragmentForResoult(
      FragmentX fragmentX, String json, boolean needAction, int requestCode) {
    Bundle bundle = new Bundle();
    bundle.putString("json", json);
    bundle.putBoolean("bar", needAction);
    ContainerActivity.startActivityForResult(fragmentX, PROFILE_STUDYVIEWPOSTFRAGMENT,
        bundle, requestCode);
  }

  public static final void startOverallSearchFragment(String channel) {
    Bundle bundle = new Bundle();
    bundle.putString("channel", channel);
    ContainerActivity.startActivity(PROFILE_OVERALLSEARCHFRAGMENT, bundle);
  }

  /**
   * Shortest overload: the url is empty, so it is built from session data, with no trade config
   * and the personal store not forced.
   */
  public static final void startStoreFragment(Context context) {
    startStoreFragment(context, "",false);
  }

  /**
   * Passes the config through while still letting the URL be built from session data.
   */
  public static final void startStoreFragment(Context context, EtradeConfig etradeConfig) {
    startStoreFragment(context, "", etradeConfig,false);

  }

  public static final void startStoreFragment(Context context, String url, boolean isForceUsePersonalStore) {
    startStoreFragment(context, url, null, isForceUsePersonalStore);
  }

  /**
   * Every overload ends here. A non-empty url is used verbatim, and only an empty or null one
   * triggers placeholder filling.
   */
  public static final void startStoreFragment(
          Context context, String url, EtradeConfig etradeConfig, boolean isForceUsePersonalStore) {
    Session session = Session.getInstance(context);
    Config config = session.getConfig();
    User user = session.getCore().getUser();
    Note note = new Note();
    if (TextUtils.isEmpty(url)) {
      // Uses the company URL from config when config, its company and that URL are all present.
      // Otherwise the fixed template below is used.
      url = config != null && config.company != null && !TextUtils.isEmpty(config.company.url)
              ? config.company.url : "";
      if (TextUtils.isEmpty(url)) {
        url = "https://shop.example/trade-app/#/?{tenantid}&{officeid}&{userid}&{username}";
      }
      // Each placeholder is replaced by key=value, so the template must supply the separators. For
      // example, with tenant 7, user 12, name "A B" and office 3,
      // "?{tenantid}&{officeid}&{userid}&{username}" becomes
      // "?tenantid=7&officeid=3&userid=12&username=A%20B".
      url = url.replace("{tenantid}",
              "tenantid=" + session.getSassUser().getTenantId()).replace("{userid}",
              "userid=" + session.getSassUser().getId());
      // The name is percent-encoded with Uri.encode. When the core user is null, {username} is
      // left in the URL as it was.
      url = user != null ? url.replace("{username}",
              "username=" + Uri.encode(user.getName())) : url;
      // The session must hold a current office and a getSassUser() value before this call, since
      // both are dereferenced while filling placeholders.
      url = url.replace("{officeid}",
              "officeid=" + session.getCurrentOffice().getId());
    }
    // The final URL travels inside a Note serialized as JSON under "json", matching ARG_JSON.
    note.setUrl(url);
    Bundle bundle = new Bundle();
    bundle.putString("json", note.toJsonString());
    bundle.putBoolean("fav", false);
    bundle.putBoolean("bar", false);
    // User data from NavigationUtil goes under "data", the same key as ARG_TRAN_DATA.
    bundle.putString("data", NavigationUtil.getUserData(context));
    bundle.putBoolean("main", true);//是否为第一页
    // etradeConfig may be null here, since the context-only and url overloads pass null.
    bundle.putSerializable("etrade_config", etradeConfig);
    bundle.putBoolean("is_force_use_personal_store", isForceUsePersonalStore);
    ContainerActivity.startActivity(PROFILE_STOREVIEWFRAGMENT, bundle);
  }

  public static final void
      startPlatformViewFragment(String json) {
    Bundle bundle = new Bundle();
    bundle.putString("json",json);
    // The share flag is always false for the platform screen.
    bundle.putBoolean("share",false);
    ContainerActivity.startActivity(PROFILE_PLATFORMVIEWFRAGMENT,bundle);
  }

  public static final void startDiagnoseOnlineFragment(String json) {
    Bundle bundle = new Bundle();
    bundle.putString("json", json);
    ChatContainerActivity.startActivity(PROFILE_DIAGNOSEONLINEFRAGMENT, bundle);
  }

  /**
   * Opens the route held in PROFILE_WORKBOSSPSIWEEK, with the URL under "url".
   */
  public static final void startInvoicingFragment(String url) {
    Bundle bundle = new Bundle();
    bundle.putString("url", url);
    ChatContainerActivity.startActivity(PROFILE_WORKBOSSPSIWEEK, bundle);
  }

  /**
   * The title is stored under the key "showNag", and the screen is started for a result on behalf
   * of fragmentX.
   */
  public static final void startCustomerWebviewFragment(SimpleFragmentX fragmentX, String url, String title, int requestCode) {
    Bundle bundle = new Bundle();
    bundle.putString("url",url);
    bundle.putString("showNag",title);
    ChatContainerActivity.startActivityForResult(fragmentX, PROFILE_CUSTOMERWEBVIEWFRAGMENT,
        bundle, requestCode);
  }

  /**
   * Same extras as the result variant above, opened without a result.
   */
  public static final void startCustomerWebviewFragment(String url, String title) {
    Bundle bundle = new Bundle();
    bundle.putString("url", url);
    bundle.putString("showNag", title);
    ChatContainerActivity.startActivity(PROFILE_CUSTOMERWEBVIEWFRAGMENT, bundle);
  }

  /**
   * Sends an empty Bundle rather than null.
   */
  public static final void startNpsViewFragment() {
    Bundle bundle = new Bundle();
    ChatContainerActivity.startActivity(PROFILE_NPSVIEWFRAGMENT,bundle);
  }

  public static final void startSmartCardFragment(String url) {
    Bundle bundle = new Bundle();
    bundle.putString("url", url);
    ChatContainerActivity.startActivity(PROFILE_SMART_CARD,bundle);
  }

  /**
   * The level goes in through putSerializable under "medal_level", so Medal.Level must remain
   * Serializable.
   */
  public static final void startMedalFactorFragment(Medal.Level level) {
    Bundle bundle = new Bundle();
    bundle.putSerializable("medal_level", level);
    ChatContainerActivity.startActivity(PROFILE_MEDAL_SHARE_FACTOE, bundle);
  }

  /**
   * Same "medal_level" extra, but this route opens through ContainerActivity for a result, while
   * the factor route uses ChatContainerActivity without one.
   */
  public static final void startMedalLevelFragment(SimpleFragmentX fragmentX, Medal.Level level, int requestCode) {
    Bundle bundle = new Bundle();
    bundle.putSerializable("medal_level", level);
    ContainerActivity.startActivityForResult(fragmentX, PROFILE_MEDAL_SHARE_LEVEL, bundle, requestCode);
  }
}
