/*
 * Requests a user's medal list from MedalService and passes the whole paged response wrapper to
 * the view through getMedalList.
 */
package cn.zenrorel.eky.mvp.presenter.medal;

import cn.zenrorel.eky.mvp.model.medal.MedalService;
import cn.zenrorel.eky.mvp.view.medal.MedalListView;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.medal.Medal;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Action1;

public class MedalListPresenter extends XPresenter<MedalListView> {

    MedalService medalService;
    public MedalListPresenter(MedalListView view) {
        super(view);
        medalService = Creator.getInstance(_context).createWithToken(MedalService.class);
    }

    public void getMedalList(long userId) {

        // Raw HashMap whose only entry is the userId, autoboxed as a Long.
        HashMap map = new HashMap();
        map.put("userId", userId);
        Observable<ResponseData<PageWrap<Medal>>> o = medalService.getMedalList(map);

        observable(o).subscribe(new Action1<ResponseData<PageWrap<Medal>>>() {
            @Override
            public void call(ResponseData<PageWrap<Medal>> rt) {

                if (rt != null) {
                    // Only the wrapper is null-checked, so a response with null data still reaches
                    // the view as a non-null object.
                    _view.getMedalList(rt);
                } else {
                    _view.getMedalList(null);
                }

            }
        });
    }
}
