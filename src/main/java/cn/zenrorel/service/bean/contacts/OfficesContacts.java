/*
 * Wraps a list of contact entries under items, reusing Contacts.RecentUsersBean and its id-based
 * equality.
 */
package cn.zenrorel.service.bean.contacts;

import java.io.Serializable;
import java.util.List;

public class OfficesContacts implements Serializable {

    public List<Contacts.RecentUsersBean> items;

}
