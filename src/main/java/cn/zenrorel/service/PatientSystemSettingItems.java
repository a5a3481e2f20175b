/*
 * Serializable bean holding five lists of setting items, each with a getter that turns item names
 * into a cached list of strings. Every getter works the same way. A null source returns the empty
 * cache. An empty cache is filled once from the source, and the same cache list is returned on
 * each later call. After the first fill, later changes to the source list are not reflected, and
 * callers that modify the returned list change what later calls see.
 */
package cn.zenrorel.service;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.service.bean.BaseBean;
import cn.zenrorel.service.bean.followup.SystemSettingItems;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PatientSystemSettingItems extends BaseBean implements Serializable {

    public List<SystemSettingItems.Item> apptChiefComplaint;
    public List<SystemSettingItems.Item> consultItem;
    public List<SystemSettingItems.Item> communicationMethod;
    public List<SystemSettingItems.Item> intentionDesc;
    public List<SystemSettingItems.Item> dealWill;
    /**
     * Name caches, one for each source list, filled lazily by the matching getter.
     */
    private List<String> chiefs = new ArrayList<>();
    private List<String> consults = new ArrayList<>();
    private List<String> communications = new ArrayList<>();
    private List<String> intentionDescs = new ArrayList<>();
    private List<String> dealWills = new ArrayList<>();


    /**
     * With two consult items named A and B, the first call fills consults with A and B. A second
     * call finds it non-empty and returns the same two names without adding them again.
     */
    public List<String> getConsultItems() {
        if (consultItem == null) {
            return consults;
        }
        // An empty source leaves the cache empty, so the check and the loop run again on each
        // call.
        if (ListUtils.isEmpty(consults)) {
            for (SystemSettingItems.Item item : consultItem) {
                consults.add(item.itemName);
            }
        }
        return consults;
    }

    public List<String> getChiefItems() {
        if (apptChiefComplaint == null) {
            return chiefs;
        }
        if (ListUtils.isEmpty(chiefs)) {
            for (SystemSettingItems.Item item : apptChiefComplaint) {
                chiefs.add(item.itemName);
            }
        }

        return chiefs;
    }



    public List<String> getCommunicationItems() {
        if (communicationMethod == null) {
            return communications;
        }
        if (ListUtils.isEmpty(communications)) {
            for (SystemSettingItems.Item item : communicationMethod) {
                communications.add(item.itemName);
            }
        }

        return communications;
    }



    public List<String> getIntentionDescItems() {
        if (intentionDesc == null) {
            return intentionDescs;
        }
        if (ListUtils.isEmpty(intentionDescs)) {
            for (SystemSettingItems.Item item : intentionDesc) {
                intentionDescs.add(item.itemName);
            }
        }

        return intentionDescs;
    }



    public List<String> getDealWillItems() {
        if (dealWill == null) {
            return dealWills;
        }
        if (ListUtils.isEmpty(dealWills)) {
            for (SystemSettingItems.Item item : dealWill) {
                dealWills.add(item.itemName);
            }
        }

        return dealWills;
    }

}
