/*
 * Loads a TodayMedicalRecord through a token-bearing GET whose query holds a task status, a date
 * type and an optional date range and template code. It then parses the reply's data object into
 * that record before passing the wrapper on to the parent parser.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.TodayMedicalRecord;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;

import java.util.Date;

import org.json.JSONException;

public class TodayMedicalRecordFetcher extends RestFetcherWithToken {
	
	public static final int WHAT_NOT = 0x0;
	public static final int WHAT_HAS = 0x1;

	public TodayMedicalRecordFetcher(Context context) {
		super(context);
	}

	/*
	 * @param taskStatus 看诊状态 @param dateType 日期类型 @param startDate 开始日期
	 * @param endDate 截止日期 @param templateCode 请求附加的表单编码
	 */
	public void get(int taskStatus, int dateType, Date startDate, Date endDate, String templateCode) {
		// taskStatus and dateType are always sent; startDate, endDate and templateCode are added
		// only when non-null, with dates formatted by RestHelper.getDateString.
		Uri.Builder builder = RestHelper.URI_PROXY_TODAY_MEDICAL_RECORD.buildUpon().appendQueryParameter("taskStatus", String.valueOf(taskStatus))
				.appendQueryParameter("dateType", String.valueOf(dateType));
		if (startDate != null) {
			builder.appendQueryParameter("startDate", RestHelper.getDateString(startDate));
		}
		if (endDate != null) {
			builder.appendQueryParameter("endDate", RestHelper.getDateString(endDate));
		}
		if (templateCode != null) {
			builder.appendQueryParameter("templateCode", templateCode);
		}
		// taskStatus doubles as the request code, so onDataPase receives it as method; the parsing
		// here ignores that value.
		requestDataWithToken(Request.Method.GET, builder.build(), null, taskStatus);
	}

	@Override
	protected Object onDataPase(DataWrapper dw, int method) {
		if (dw.restResponse.responseBody != null) {
			try {
				// A missing or non-object data field raises JSONException, which leaves data null;
				// the parent parser still runs afterwards.
				dw.data = gson.fromJson(dw.restResponse.responseBody.getJSONObject("data").toString(), TodayMedicalRecord.class);
			} catch (JSONException e) {
				e.printStackTrace();
				dw.data = null;
			}
		}
		return super.onDataPase(dw, method);
	}
}
