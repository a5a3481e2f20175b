/*
 * Drives the user profile screen: a combined load of posts, counters, follow status and follow
 * lists, then paged posts, follow and unfollow, full user info and the medal list. The zip- and
 * subscriber-based methods run requests on an io thread, deliver on the main thread and are tied
 * to the view lifecycle through bindView. getUserFull and getMedalList go through the inherited
 * observable helper instead. The combined load and the follow actions pair showProgress in onStart
 * with dismissProgress when the stream ends.
 */
package cn.zenrorel.service.mvp.presenter.user;

import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.UserMessage;
import cn.zenrorel.service.bean.community.PostV2;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.model.core.UserService;
import cn.zenrorel.service.mvp.presenter.XPresenter;
import cn.zenrorel.service.mvp.view.user.UserView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func5;
import rx.schedulers.Schedulers;

public class UserPresenter extends XPresenter<UserView> {

    UserService mUserService;

    public UserPresenter(UserView view) {
        super(view);
        mUserService = Creator.getInstance(_context).createWithToken(UserService.class);
    }

    /**
     * Five requests run in parallel under Observable.zip, and the view gets a single UserMessage
     * only after all of them have emitted. An error in any one skips onNext and dismisses progress
     * with false. Posts here always start at page 0, and later pages come from getPostByUser.
     */
    public void getUserMessage(long userId) {
        Observable.zip(mUserService.getPostByUser(userId, 0)
                , mUserService.getCounter(userId)
                , mUserService.isFollow(userId)
                , mUserService.getFollows(userId)
                , mUserService.getFollowers(userId)
                , new Func5<ResponseData<PageWrap<PostV2>>, UserMessage.UserCounter, Boolean, List<User>, List<User>, UserMessage>() {
                    @Override
                    public UserMessage call(ResponseData<PageWrap<PostV2>> pageWrapResponseData, UserMessage.UserCounter userCounter, Boolean aBoolean, List<User> userFollows, List<User> userFollowers) {
                        UserMessage userMessage;
                        // The has-more flag is pageIndex + 1 < pageCount. For example, pageIndex 0
                        // with pageCount 3 gives true, and pageIndex 2 with pageCount 3 gives
                        // false. Missing data gives an empty post list and false. The follow and
                        // follower counts are list sizes, 0 when a list is null.
                        userMessage = new UserMessage((pageWrapResponseData.getData() != null ? pageWrapResponseData.getData().items : new ArrayList<PostV2>())
                                , pageWrapResponseData.getData() != null && (pageWrapResponseData.getData().pageIndex + 1 < pageWrapResponseData.getData().pageCount)
                                , userCounter
                                ,aBoolean
                                ,userFollows != null ? userFollows.size() : 0
                                ,userFollowers != null ? userFollowers.size() : 0);

                        return userMessage;
                    }
                }).compose(_view.<UserMessage>bindView())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserMessage>() {
                    @Override
                    public void onCompleted() {
                        _view.dismissProgress(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        _view.dismissProgress(false);
                    }

                    @Override
                    public void onNext(UserMessage userMessage) {
                        _view.getUserMessage(userMessage);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        _view.showProgress();
                    }
                });

    }

    /**
     * Loads one more page of the user's posts while the list is paging. No progress is shown, and
     * errors and completion do nothing, so the view gets no callback when a request fails.
     */
    public void getPostByUser(long userId, final int pageIndex) {
        mUserService.getPostByUser(userId, pageIndex)
                .compose(_view.<ResponseData<PageWrap<PostV2>>>bindView())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseData<PageWrap<PostV2>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ResponseData<PageWrap<PostV2>> pageWrapResponseData) {
                        // Missing data is reported as an empty list with no further pages, so the
                        // list stops asking for more.
                        if (pageWrapResponseData.getData() == null) {
                            _view.getPosts(new ArrayList<PostV2>(), false);
                            return;
                        }
                        // The flag follows the same pageIndex + 1 < pageCount rule as
                        // getUserMessage.
                        _view.getPosts(pageWrapResponseData.getData().items, pageWrapResponseData.getData().pageIndex + 1 < pageWrapResponseData.getData().pageCount);
                    }
                });
    }

    /**
     * isDelete picks the branch. True unfollows by calling deleteFollow with the id. False follows
     * by posting the id as a form value. Both branches share identical subscriber handling and
     * call followSuccess whichever action ran, so the view must track which state it asked for.
     */
    public void deleteOrFollows(boolean isDelete, long userId) {
        if (isDelete) {
            mUserService.deleteFollow(userId)
                    .compose(_view.<Object>bindView())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Object>() {
                        @Override
                        public void onCompleted() {
                            _view.dismissProgress(true);

                        }

                        @Override
                        public void onError(Throwable e) {
                            // An error closes the progress the same way as completion, with true.
                            // Only the followSuccess call is skipped.
                            _view.dismissProgress(true);
                        }

                        @Override
                        public void onNext(Object o) {
                            _view.followSuccess();
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                            _view.showProgress();
                        }
                    });
        } else {
            Map<String, String> params = new HashMap<>();
            // The follow endpoint takes the target user id as a string form value under
            // followedId.
            params.put("followedId", String.valueOf(userId));
            mUserService.postFollow(params)
                    .compose(_view.<Object>bindView())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Object>() {
                        @Override
                        public void onCompleted() {
                            _view.dismissProgress(true);

                        }

                        @Override
                        public void onError(Throwable e) {
                            _view.dismissProgress(true);
                        }

                        @Override
                        public void onNext(Object o) {
                            _view.followSuccess();
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                            _view.showProgress();
                        }
                    });
        }
    }

    /**
     * The view receives the user data, or null when the response or its data is missing.
     */
    public void getUserFull(long userId) {
        observable(mUserService.getUserFull(userId))
                .subscribe(data -> {
                    if (data != null && data.getData() != null) {
                        _view.getUserFull(data.getData());
                    } else {
                        _view.getUserFull(null);
                    }
                });
    }

    /**
     * Unlike the other single calls, the whole medal response is passed to the view rather than
     * its data field. The userId goes into the params map boxed as a Long.
     */
    public void getMedalList(long userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        observable(mUserService.getMedalList(params))
                .subscribe(data -> {
                    if (data != null) {
                        _view.getMedalList(data);
                    } else {
                        _view.getMedalList(null);
                    }
                });
    }


}
