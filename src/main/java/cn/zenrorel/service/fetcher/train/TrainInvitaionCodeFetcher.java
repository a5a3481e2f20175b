/*
 * Looks up an invitation code for one training: getInvitaionNumber sends an authenticated GET
 * tagged RESP_NUMBER, and onDataPase turns the JSON reply for that code into a
 * ResponseData<InvitaionCode> on the wrapper before handing it to the parent class.
 */
package cn.zenrorel.service.fetcher.train;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.training.InvitaionCode;
import cn.zenrorel.service.fetcher.RestFetcherWithToken;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;
import com.google.common.reflect.TypeToken;

import java.lang.reflect.Type;

public class TrainInvitaionCodeFetcher extends RestFetcherWithToken {

    public static final int RESP_NUMBER = 1;
    public TrainInvitaionCodeFetcher(Context context) {
        super(context);
    }

    public void getInvitaionNumber(long trainId, String invitationCode) {
        // The path is the train base URI plus the trainId, the literal "invitation", then the
        // code; appendPath encodes the code as one segment, so a '/' inside it does not split the
        // path.
        Uri uri = RestHelper.URI_CORE_V2_TRAIN.buildUpon()
                .appendPath(String.valueOf(trainId))
                .appendPath("invitation")
                .appendPath(invitationCode)
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, RESP_NUMBER);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Object onDataPase(DataWrapper respData, int what) {
        // A null body skips parsing and leaves respData.data as it was, but the parent hook still
        // runs.
        if (respData.restResponse.responseBody != null) {
            String json = respData.restResponse.responseBody.toString();
            if (what == RESP_NUMBER) {
                Type typeOfT = new TypeToken<ResponseData<InvitaionCode>>(){}.getType();
                respData.data = gson.fromJson(json, typeOfT);
            }
        }
        return super.onDataPase(respData, what);
    }

}
