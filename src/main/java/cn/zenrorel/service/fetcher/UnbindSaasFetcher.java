/*
 * Unbinds a user from several tenants in one token-bearing POST, turning each UnbindSaasBean into
 * a JSON entry with its type, tenantId and tuids.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.UnbindSaasBean;
import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnbindSaasFetcher extends RestFetcherWithToken {
  public UnbindSaasFetcher(Context context) {
    super(context);
  }

  public void unBind(ArrayList<UnbindSaasBean> arrayList) {
    Uri uri = RestHelper.URI_CORE_V2_ACCOUNT_UNBIND_MUTISAASEX.buildUpon().build();
    JSONObject object = new JSONObject();

    try {
      JSONArray tenantUsersArray = new JSONArray();
      // Builds a body like {"tenantUsers":[{"type":..., "tenantId":..., "tuids":[...]}]}, with one
      // entry per bean in list order; an empty list sends an empty tenantUsers array.
      for (UnbindSaasBean bean : arrayList) {
        JSONObject tenantUsers = new JSONObject();
        tenantUsers.put("type", bean.type);
        tenantUsers.put("tenantId", bean.tenantId);
        JSONArray tuidsArray = new JSONArray();
        for (int i = 0; i < bean.tuids.size(); i++) {
          tuidsArray.put(bean.tuids.get(i));
        }
        tenantUsers.put("tuids", tuidsArray);

        tenantUsersArray.put(tenantUsers);
      }
      object.put("tenantUsers", tenantUsersArray);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    // No request code is passed, so this uses the three-argument overload.
    requestDataWithToken(Request.Method.POST, uri, object);

  }
}
