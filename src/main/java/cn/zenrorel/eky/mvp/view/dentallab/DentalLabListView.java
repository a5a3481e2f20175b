/*
 * Callbacks for the dental lab list. They deliver dealers, orders and status options.
 */
package cn.zenrorel.eky.mvp.view.dentallab;

import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.dentallab.DentalLabDealer;
import cn.zenrorel.service.bean.dentallab.DentalLabOrder;
import cn.zenrorel.service.bean.dentallab.DentalLabStatus;
import cn.zenrorel.service.mvp.View;

import java.util.List;

public interface DentalLabListView extends View {

    void responseDealerList(List<DentalLabDealer> items);

    /**
     * Orders arrive wrapped in PageWrap, while dealers and statuses come as plain lists.
     */
    void responseOrderList(PageWrap<DentalLabOrder> data);

    /**
     * Status options, likely used for filtering orders.
     */
    void responseStatusList(List<DentalLabStatus> items);
}
