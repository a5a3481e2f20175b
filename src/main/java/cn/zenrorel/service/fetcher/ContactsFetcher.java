/*
 * Loads the address book: the full contact list, a name search, and the contacts of one office.
 * The list and search requests carry isPwdLogin, which is true when the Session login mode is
 * sass. The office request carries explicit ids instead. The tagged parser reads the data cell
 * into Contacts or OfficesContacts according to the tag. The untagged parser only attaches the raw
 * RestResponse, and the search is sent without a tag.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.zenrorel.service.bean.contacts.Contacts;
import cn.zenrorel.service.bean.contacts.OfficesContacts;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;
import cn.zenrorel.service.util.Session;

import com.android.volley.Request;

public class ContactsFetcher extends RestFetcherWithToken {

    /**
     * Tags that choose the parse type in onDataPase. searchContactsList sends neither.
     */
    public final static int WHAT_CONTACTS_LIST = 100;
    public final static int WHAT_OFFICE_CONTACTS = 101;

    public ContactsFetcher(Context ctx) {
        super(ctx);
    }

    //获取联系人列表
    public void getContactsList() {
        // Calling equals on the literal makes a null login mode give false instead of throwing. A
        // mode of sass gives isPwdLogin=true in the query.
        boolean isPwdLogin = "sass".equals(Session.getInstance(getContext()).getLoginMode());

        Uri uri = RestHelper.URI_ADDRESSBOOK.buildUpon()
                .appendQueryParameter("isPwdLogin", String.valueOf(isPwdLogin))
                .build();

        requestDataWithToken(Request.Method.GET, uri, null, WHAT_CONTACTS_LIST);
    }

    public void searchContactsList( String queryName) {

        Session session = Session.getInstance(getContext());

        boolean isPwdLogin = "sass".equals(session.getLoginMode());

        // session.getSassUser() must return an object here, or the call throws before any request
        // is built. appendQueryParameter encodes the search text.
        Uri uri = RestHelper.URI_ADDRESSBOOK.buildUpon()
                .appendPath("searchContacts")
                .appendQueryParameter("tenantId", session.getSassUser().getTenantId())
                .appendQueryParameter("nameOrNickname", queryName)
                .appendQueryParameter("isPwdLogin", String.valueOf(isPwdLogin))
                .build();

        requestDataWithToken(Request.Method.GET, uri, null);
    }


    public void getOfficeContactsList( String type, String tenantId,
                                      int tenantUserId, int officeId) {
        // The ids become query values. For example, tenantUserId 5 and officeId 9 give
        // tenantUserId=5&officeId=9.
        Uri uri = RestHelper.URI_ADDRESSBOOK.buildUpon()
                .appendPath("contactsOfOffice")
                .appendQueryParameter("type", type)
                .appendQueryParameter("tenantId", tenantId)
                .appendQueryParameter("tenantUserId", String.valueOf(tenantUserId))
                .appendQueryParameter("officeId", String.valueOf(officeId))
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, WHAT_OFFICE_CONTACTS);
    }

    @Override
    protected Object onDataPase(DataWrapper dataWrapper, int what) {
        if (dataWrapper.restResponse.responseBody != null) {
            if (what == WHAT_CONTACTS_LIST) {
                String s = RestHelper.getCellJSON(dataWrapper.restResponse.responseBody, "data");
                // An empty data cell returns the wrapper without data and skips the superclass
                // call.
                if (TextUtils.isEmpty(s)) return dataWrapper;
                dataWrapper.data = gson.fromJson(s, Contacts.class);
            } else if (what == WHAT_OFFICE_CONTACTS) {
                String s = RestHelper.getCellJSON(dataWrapper.restResponse.responseBody, "data");
                if (TextUtils.isEmpty(s)) return dataWrapper;
                dataWrapper.data = gson.fromJson(s, OfficesContacts.class);
            }
        }
        // A null body or any other tag reaches the superclass with data untouched.
        return super.onDataPase(dataWrapper, what);
    }


    @Override
    protected Object onDataPase(RestResponse restResponse) {
        // Only attaches the response to a fresh wrapper, without parsing.
        DataWrapper<Object> dataWrapper = obtainDataWrapper();
        dataWrapper.restResponse = restResponse;
        return dataWrapper;
    }

}
