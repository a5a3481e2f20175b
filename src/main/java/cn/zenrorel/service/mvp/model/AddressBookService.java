/*
 * Retrofit contract for address-book contact lookups; both methods send GET query parameters and
 * emit a page of recent-user contacts wrapped in ResponseData.
 */
package cn.zenrorel.service.mvp.model;

import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.contacts.Contacts;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface AddressBookService {

    /**
     * The paths lack a leading slash, so Retrofit resolves them under the base URL path that
     * Creator sets; this constant also feeds the getContacts annotation.
     */
    String GET_CORE_V1_ADDRESSBOOK = "core/v1/addressbook/contactsOfOffice";

    /**
     * 搜索当前登录用户所在医院下所有联系人
     * @param nameOrNickname
     * @param tenantId
     * @param tenantUserId
     * @return
     */
    @GET("core/v1/addressbook/searchContactsInOneTenant")
    Observable<ResponseData<PageWrap<Contacts.RecentUsersBean>>> searchContacts(
            @Query("nameOrNickname") String nameOrNickname,
            @Query("type") String type,
            @Query("tenantId") String tenantId,
            @Query("tenantUserId") long tenantUserId);

    /**
     * 获取某院某科室下的联系人
     * @param type
     * @param tenantId
     * @param tenantUserId
     * @param officeId
     * @return
     */
    @GET(GET_CORE_V1_ADDRESSBOOK)
    Observable<ResponseData<PageWrap<Contacts.RecentUsersBean>>> getContacts(
            @Query("type") String type,
            @Query("tenantId") String tenantId,
            @Query("tenantUserId") long tenantUserId,
            @Query("officeId") long officeId);
}
