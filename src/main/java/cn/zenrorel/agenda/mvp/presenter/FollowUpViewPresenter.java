/*
 * Presenter for the follow-up screen. It fetches the plain follow-up list, the wrapped
 * FollowupList, and follow-up statistics for a time range, and passes each to its own ViewFollowUp
 * callback. Start and end arrive as epoch milliseconds and are formatted as local
 * "yyyy-MM-dd'T'HH:mm:ss" strings. Provider ids are joined with commas. All three methods share
 * one AgendaService proxy built in the constructor.
 */
package cn.zenrorel.agenda.mvp.presenter;

import android.text.TextUtils;

import cn.zenrorel.agenda.mvp.model.AgendaService;
import cn.zenrorel.agenda.mvp.view.ViewFollowUp;
import cn.zenrorel.service.bean.Followup;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.followup.FollowupList;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.presenter.XPresenter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

public class FollowUpViewPresenter extends XPresenter<ViewFollowUp> {

    private AgendaService agendaService;

    public FollowUpViewPresenter(ViewFollowUp view) {
        super(view);

        agendaService = Creator.getInstance(_context).createWithToken(AgendaService.class);
    }

    /**
     * Uses the endpoint that returns a bare list. A null list skips the view.
     */
    public void getFollowUps(long start, long end) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        final String startTime = format.format(new Date(start));
        final String endTime = format.format(new Date(end));
        observable(agendaService.getFolloUps(startTime, endTime))
                .subscribe(new Action1<List<Followup>>() {
                    @Override
                    public void call(List<Followup> responseData) {
                        if(responseData!=null)
                        {
                            _view.responseFollowUp(responseData);
                        }


                    }
                });
    }


    /**
     * Uses the wrapped endpoint. The data is forwarded even if null, and only a null wrapper skips
     * the view.
     */
    public void followupList(long start, long end) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        final String startTime = format.format(new Date(start));
        final String endTime = format.format(new Date(end));
        observable(agendaService.followupsList(startTime, endTime))
                .subscribe(new Action1<ResponseData<FollowupList>>() {
                    @Override
                    public void call(ResponseData<FollowupList> responseData) {
                        if (responseData != null) {
                            _view.responseFollowUpList(responseData.getData());
                        }


                    }
                });
    }

    /**
     * When ignoreProviderAndTreatRoom is true, an empty providers string is sent and providerids
     * is not read. Otherwise it must be non-null.
     */
    public void getFollowsStats(long start, long end, boolean ignoreProviderAndTreatRoom, List<Long> providerids) {


        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        final String startTime = format.format(new Date(start));
        final String endTime = format.format(new Date(end));
        String providers = "";
        if (!ignoreProviderAndTreatRoom) {
            for (Long providerid : providerids) {
                // Puts a comma before each id after the first, so [4, 9] becomes "4,9".
                if (!TextUtils.isEmpty(providers)) {
                    providers += ",";
                }
                providers += providerid;
            }

        }
        observable(agendaService.getFollowsStats(startTime, endTime, providers))
                .subscribe(new Action1<ResponseData<HashMap<String, String>>>() {
                    @Override
                    public void call(ResponseData<HashMap<String, String>> responseData) {
                        // Stats reach the view only when both the wrapper and its map are
                        // non-null.
                        if (responseData != null && responseData.getData() != null) {
                            _view.responseFollowsStats(responseData.getData());
                        }


                    }
                });
    }
}
