/*
 * Maps each community screen to an ARouter path under "/community/" and gives static launchers for
 * them. The three get methods ask ARouter for a fragment instance that the caller embeds itself.
 * Each start method packs its arguments into a Bundle and hands the path and Bundle to
 * ContainerActivity or ChatContainerActivity, which opens the screen. Model objects travel as JSON
 * strings from toJsonString or Gson, and ids travel as longs, so the receiving fragment must read
 * the same keys this class writes.
 */
package cn.zenrorel.service.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import cn.zenrorel.service.app.ChatContainerActivity;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.community.Image;
import cn.zenrorel.service.bean.community.PostV2;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.util.GSONUtil;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

public class FragmentHelpCommunity {

  /**
   * Prefix shared by every route in this class. Changing it moves all of them, so it must match
   * the paths the target fragments are registered under.
   */
  public static final String BASE_PATH = "/community/";
  public static final String COMMUNITY_MAIN_FRAGMENT = BASE_PATH + "CommunityFragment";
  public static final String COMMUNITY_OVERALLTRAINNINGFRAGMENT =
      BASE_PATH + "OverallTrainningFragment";
  public static final String COMMUNITY_OVERALLPOSTFRAGMENT = BASE_PATH + "OverallPostFragment";
  //视频笔记
  public static final String COMMUNITY_NATIVEVIDEOFRAGMENT = BASE_PATH + "NativeVideoFragment";
  //笔记详情
  public static final String COMMUNITY_NOTE_DETAIL_USUALLY = BASE_PATH + "NoteDetailUsuallyFragment";
  public static final String COMMUNITY_NOTEDETAILNATIVEFRAGMENT =
      BASE_PATH + "NoteDetailNativeFragment";
  //课程详情
  public static final String COMMUNITY_TRAININGDETAIL = BASE_PATH +
      "TrainingDetailFragment";
  public static final String COMMUNITY_TRAININGDETAIL_V2 = BASE_PATH + "TrainingDetailV2Fragment";
  //个人主页
  public static final String COMMUNITY_USER_DETAIL = BASE_PATH + "UserDetail2Fragment";
  //修改图片
  public static final String COMMUNITY_MODIFYIMAGE = BASE_PATH + "ModifyImageFragment";
  //社区消息
  public static final String COMMUNITY_MESSAGEFRAGMENT = BASE_PATH + "MessageFragment";
  //我的发帖
  public static final String COMMUNITY_MINEPOSTFRAGMENT = BASE_PATH + "MinePostFragment";
  //我的点赞和收藏
  public static final String COMMUNITY_MINESUPPORTANDFAVFRAGMENT =
      BASE_PATH + "MineSupportAndFavFragment";
  //我的培训
  public static final String COMMUNITY_TRAININGMINEFRAGMENT = BASE_PATH + "TrainingMineFragment";
  //满意度调查
  public static final String COMMUNITY_SATISFIED_FRAGMENT = BASE_PATH + "SatisfiedFragment";
  //用于生成详情海报
  public static final String COMMUNITY_SHAREWEBPOSTERFRAGMENT = BASE_PATH + "ShareWebPosterFragment";

  public static final String COMMUNITY_POST_LIST = BASE_PATH + "PostListFragment";

  public static final String
      COMMUNITY_ACTIVITY_FRAGMENT = BASE_PATH + "activityFragment";

  /**
   * ARouter looks the path up and returns an instance of its target typed as Object, and the cast
   * assumes that target is a Fragment. Unlike the start methods, nothing is launched here: the
   * caller must add the returned fragment to its own layout.
   */
  public static final Fragment getMainFragment() {
    return (Fragment) ARouter.getInstance().build(COMMUNITY_MAIN_FRAGMENT).navigation();
  }

  /**
   * Same lookup as getMainFragment, for the training overview route.
   */
  public static final Fragment getOverallTrainningFragment() {
    return (Fragment) ARouter.getInstance().build(COMMUNITY_OVERALLTRAINNINGFRAGMENT).navigation();
  }

  /**
   * Same lookup as getMainFragment, for the post overview route.
   */
  public static final Fragment getOverallPostFragment() {
    return (Fragment) ARouter.getInstance().build(COMMUNITY_OVERALLPOSTFRAGMENT).navigation();
  }

  /**
   * The post travels as one JSON string under "post". A null post throws on toJsonString before
   * anything opens.
   */
  public static final void startNoteDetailUsuallyFragment(PostV2 post) {
    Bundle bundle = new Bundle();
    bundle.putString("post", post.toJsonString());
    ContainerActivity.startActivity(COMMUNITY_NOTE_DETAIL_USUALLY, bundle);
  }

  /**
   * Same payload as startNoteDetailUsuallyFragment, sent to the native note-detail route instead.
   */
  public static final void startNoteDetailNativeFragment(PostV2 post) {
    Bundle bundle = new Bundle();
    bundle.putString("post", post.toJsonString());
    ContainerActivity.startActivity(COMMUNITY_NOTEDETAILNATIVEFRAGMENT, bundle);
  }

  /**
   * Also sends the post as JSON under "post", but opens through ChatContainerActivity rather than
   * ContainerActivity.
   */
  public static final void startNativeVideoFragment(PostV2 post) {
    Bundle bundle = new Bundle();
    bundle.putString("post", post.toJsonString());
    ChatContainerActivity.startActivity(COMMUNITY_NATIVEVIDEOFRAGMENT, bundle);
  }

  /**
   * Only the numeric id is passed, under "id". Unlike the post screens, no JSON is sent.
   */
  public static final void startTrainingDetailFragment(long id) {
    Bundle bundle = new Bundle();
    bundle.putLong("id", id);
    ContainerActivity.startActivity(COMMUNITY_TRAININGDETAIL, bundle);
  }

  /**
   * Same id payload as startTrainingDetailFragment, sent to the V2 route through
   * ChatContainerActivity.
   */
  public static final void startTrainingDetailV2Fragment(long id) {
    Bundle bundle = new Bundle();
    bundle.putLong("id", id);
    ChatContainerActivity.startActivity(COMMUNITY_TRAININGDETAIL_V2, bundle);
  }

  /**
   * The user goes as JSON under the generic key "json", not under "user" as in
   * FragmentHelpProfile.startUserFollowFragment.
   */
  public static final void startUserDetailFragment(User user) {
    Bundle bundle = new Bundle();
    bundle.putString("json", user.toJsonString());
    ContainerActivity.startActivity(COMMUNITY_USER_DETAIL, bundle);
  }

  public static final void startModifyImageFragment(
      List<Image> imageList, int index, boolean showDelEdit, int importWay) {
    Bundle bundle = new Bundle();
    // The keys index and edit are written only when imageList is non-null. With a null list the
    // Bundle holds import_way alone, so the screen sees the Bundle defaults of 0 and false for the
    // rest. For example, the call (null, 2, true, 1) sends only import_way=1.
    if (imageList != null) {
      // The whole list is serialized with the shared Gson builder, so the receiver can rebuild the
      // images from one string.
      bundle.putString("images", GSONUtil.buildGson().toJson(imageList));
      bundle.putInt("index", index);
      bundle.putBoolean("edit", showDelEdit);
    }
    bundle.putInt("import_way", importWay);
    ContainerActivity.startActivity(COMMUNITY_MODIFYIMAGE, bundle);
  }

  public static final void startMessageFragment() {
    // Passes null rather than an empty Bundle, so the screen gets no extras.
    ContainerActivity.startActivity(COMMUNITY_MESSAGEFRAGMENT, null);
  }

  public static final void startMinePostFragment() {
    ContainerActivity.startActivity(COMMUNITY_MINEPOSTFRAGMENT, null);
  }

  public static final void startMineSupportAndFavFragment(int type) {
    Bundle bundle = new Bundle();
    //    type 0 点赞 1 收藏
    bundle.putInt("type", type);
    ContainerActivity.startActivity(COMMUNITY_MINESUPPORTANDFAVFRAGMENT, bundle);
  }

  public static final void startTrainingMineFragment() {
    ContainerActivity.startActivity(COMMUNITY_TRAININGMINEFRAGMENT, null);
  }

  public static final void startSatisfiyFragment() {
    ContainerActivity.startActivity(COMMUNITY_SATISFIED_FRAGMENT, null);
  }

  /**
   * The type is a free string stored under "arg_type", and no value is checked here.
   */
  public static final void startActivityFragment(String type) {
    Bundle bundle = new Bundle();
    bundle.putString("arg_type", type);
    ContainerActivity.startActivity(COMMUNITY_ACTIVITY_FRAGMENT, bundle);
  }

  /**
   * Opens the poster screen for a result. The share detail goes as JSON under "ARG_POST", and
   * requestCode is handed to ChatContainerActivity with fragmentX as the caller.
   */
  public static final void startShareWebPosterFragment(
      FragmentX fragmentX,
      String title,
      PostV2.ShareDetail shareDetail,
      int requestCode) {
        Bundle bundle=new Bundle();
        bundle.putString("ARG_POST",shareDetail.toJsonString());
      ChatContainerActivity.startActivityForResult(fragmentX,COMMUNITY_SHAREWEBPOSTERFRAGMENT,
      bundle,requestCode);
  }
}
