/*
 * Process-wide cache behind the charge screens: it turns an office's charge configuration into
 * groups of ConfigItem templates, tracks the quantities, prices and discounts picked for the order
 * being handled, and computes group and order subtotals. A launcher method (createNewCharge,
 * createBillEditCharge, createRefundCharge, createRefundPrice, createReceiveOwe) calls init with
 * the creator info and order and then starts a screen. buildConfig must come after init because it
 * reads the order's items to seed the selection. Selections live in _chooseItems as copies made
 * from the templates in _mapItems, and getSubTotal and getCacheItems read them back against the
 * configuration groups.
 */
package cn.zenrorel.eky.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import cn.zenrorel.common.bean.charge.ChargeItem;
import cn.zenrorel.common.bean.charge.ChargeOrder;
import cn.zenrorel.common.bean.charge.ConfigCharge;
import cn.zenrorel.common.util.Session;
import cn.zenrorel.eky.fragment.charge.CreateChargeFragment;
import cn.zenrorel.eky.fragment.charge.EditChargedBillFragment;
import cn.zenrorel.eky.fragment.charge.ReceiveOweFragment;
import cn.zenrorel.eky.fragment.charge.RefundOrderFragment;
import cn.zenrorel.eky.fragment.charge.RefundPriceFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 配置收费算法缓存
 *
 */
public class ConfigChargeCache {
    /**
     * Built configurations keyed by office id; buildConfig clears it first, so only the latest
     * office's configuration is held.
     */
    private Map<Long, Config> configMap = new HashMap<>();
    /**
     * Required and combined lists come from the "detail" charge type; they are cleared and
     * refilled only when buildConfig finds such a type, otherwise earlier values stay.
     */
    private List<String> required = new ArrayList<>();
    private List<String> combined = new ArrayList<>();//合并

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    public static ConfigChargeCache instance = null;

    /**
     * Current selection keyed by item id; entries are copies from getNewConfigItem, so changing
     * them leaves the templates alone. init clears it.
     */
    private HashMap<Long, ConfigItem> _chooseItems = new HashMap<>(); //选中的项目
    /**
     * Office id to item id to template; these are the same ConfigItem objects held in the Config
     * groups, so writes through either path show in both.
     */
    private HashMap<Long, HashMap<Long, ConfigItem>> _mapItems = new HashMap<>();//所有的项目

    private CreatorInfo creatorInfo;
    private ChargeOrder chargeOrder;
    private Subtotal subtotal;
    /**
     * True when the launched screen works on a new order; set by the launcher methods after init.
     */
    private boolean isCreate;
    Context _context;//上下文

    /**
     * Keeps the context from the first getInstance call; it is later used for Session,
     * ValidateUtil, toasts and startActivity.
     */
    private ConfigChargeCache(Context context) {
        this._context = context;
    }

    /**
     * Contexts passed after the first call are ignored, since the existing instance keeps its
     * original context.
     */
    public static ConfigChargeCache getInstance(Context context) {

        if (instance == null) {
            instance = new ConfigChargeCache(context);
        }

        return instance;
    }

    /**
     * Per-office settings copied from a ConfigCharge, with its items regrouped by category.
     */
    public static class Config {
        public boolean allowSingleDiscount;
        public boolean allowAliPay;//支付宝
        public boolean allowWeixinPay;//微信
        public List<ConfigGroup> groups = new ArrayList<ConfigGroup>();
        public List<String> enabledPaymentType = new ArrayList<>();
        public boolean enableF2FPay;
    }

    /**
     * Items of one category; price, discountPrice and count are rewritten by every getSubTotal
     * call.
     */
    public static class ConfigGroup {
        public long id;
        public String name;
        public List<ConfigItem> items = new ArrayList<ConfigItem>();
        public float price;
        public float discountPrice;
        public float count;
        public int index;
    }

    /**
     * One charge item; discount is a fraction where 1.0 means no discount, unlike the percent held
     * in ChargeItem.
     */
    public static class ConfigItem {
        public long id;
        public String itemName;//名称
        public String itemCode;//编号
        public String pinyin;//拼音
        public boolean allowDiscount;//允许打折
        public long displayOrder;//顺序
        public String procedureCode;
        public boolean isDeductionEnabled;//抵扣
        public String unit;//计量单位
        public float totalPrice;//总额
        public float price;//单价
        public float discount = 1.0f;
        public float discountPrice;//折后价格
        public float count;//数量
    }

    /**
     * Order totals; totalDiscount is the order discount as a fraction, set by init, and the other
     * fields are recomputed by getSubTotal.
     */
    public static class Subtotal {
        public float count;//数量
        public float totalPrice;//总额
        public float totalDiscount = 1.0f;//总折扣
        public float discountPrice;//折后总价
    }

    /**
     * Builds the office's Config from the list, grouping items by category id, then seeds the
     * selection from the current order's items. Requires init first, since chargeOrder is read,
     * and officeId should equal creatorInfo.officeId because the seeding looks items up under that
     * id.
     */
    public void buildConfig(Long officeId, List<ConfigCharge> configChargeList) {
        configMap.clear();
        HashMap<Long, ConfigItem> mapItems = new HashMap<>();
        // 只处理第一个配置
        for (ConfigCharge configCharge : configChargeList) {
            Config conf = new Config();
            conf.allowAliPay = configCharge.allowAliPay;
            conf.allowSingleDiscount = configCharge.allowSingleDiscount;
            conf.allowWeixinPay = configCharge.allowWeixinPay;
            conf.enableF2FPay = configCharge.enableF2FPay;
            conf.enabledPaymentType = ConfigChargeCache.filterPayType(configCharge.enabledPaymentType);
            List<ChargeItem> chargeItems = configCharge.chargeItems;
            if (chargeItems != null) {
                Map<Long, ConfigGroup> gmap = new HashMap<>();

                for (ChargeItem item : chargeItems) {
                    // A group is created on the first item of each category and appended to
                    // conf.groups, so group order follows item order.
                    ConfigGroup configGroup = gmap.get(item.getItemCatagoryId());
                    if (configGroup == null) {
                        configGroup = new ConfigGroup();
                        gmap.put(item.getItemCatagoryId(), configGroup);
                        conf.groups.add(configGroup);
                    }
                    // Copies id into chargeItemId because transformationMode reads the id from
                    // getChargeItemId.
                    item.setChargeItemId(item.id);

                    ConfigItem configItem = transformationMode(item);

                    configGroup.id = item.getItemCatagoryId();
                    // The group keeps the first non-empty category name seen.
                    if (TextUtils.isEmpty(configGroup.name)) {
                        configGroup.name = item.getItemCatagoryName();
                    }

                    configGroup.items.add(configItem);

                    mapItems.put(item.id, configItem);
                }
            }

            // The item map is stored even when chargeItems is null, leaving an empty map for the
            // office.
            _mapItems.put(officeId, mapItems);
            configMap.put(officeId, conf);
            if (configCharge.allowedChargeType != null) {
                for (ConfigCharge.ChargeType chargeType : configCharge.allowedChargeType) {
                    if (TextUtils.equals(chargeType.type, "detail")) {
                        required.clear();
                        combined.clear();

                        if (chargeType.required != null) {
                            required.addAll(chargeType.required);
                        }
                        if (chargeType.combined != null) {
                            combined.addAll(chargeType.combined);
                        }
                        break;
                    }
                }
            }
            break;
        }


        // Each existing order item becomes a selection entry via resetItem, carrying over its
        // count, discount and price; items absent from the configuration are dropped.
        if (chargeOrder.getItems() != null) {
            for (ChargeItem chargeItem : chargeOrder.getItems()) {
                ConfigItem configItem = transformationMode(chargeItem);
                resetItem(configItem);
            }

        }
    }

    public Config getConfig(long officeId) {
        return configMap.get(officeId);
    }

    /**
     * Copies a ChargeItem into a new ConfigItem; the bean's percent discount is divided by 100 to
     * give the fraction, and a discount of 0 leaves the default 1.0.
     */
    public ConfigItem transformationMode(ChargeItem chargeItem) {
        ConfigItem configItem = new ConfigItem();
        configItem.id = chargeItem.getChargeItemId();
        configItem.itemName = chargeItem.itemName;
        configItem.itemCode = chargeItem.itemCode;
        configItem.pinyin = chargeItem.getPinyin();
        configItem.allowDiscount = chargeItem.allowDiscount;//允许打折
        configItem.displayOrder = chargeItem.getDisplayOrder();
        configItem.procedureCode = chargeItem.getProcedureCode();//助记码
        configItem.isDeductionEnabled = chargeItem.isDeductionEnabled();//抵扣
        configItem.unit = chargeItem.getUnit();//计量单位
        configItem.price = chargeItem.getPrice();//单价
        if (chargeItem.getDiscount() != 0) {
            configItem.discount = chargeItem.getDiscount() / 100;
        }
        configItem.discountPrice = chargeItem.getDiscountPrice();
        configItem.count = chargeItem.getCount();
        configItem.totalPrice = chargeItem.getTotalPrice();
        return configItem;
    }

    /**
     * Writes a ConfigItem into a ChargeItem, updating the given bean in place or creating one when
     * null. The bean's discountPrice receives totalPrice minus discountPrice via
     * NubmerCalculation.sub, its totalPrice receives the discounted amount, and its discount the
     * fraction times 100 as a percent.
     */
    public ChargeItem transformationBean(ChargeItem chargeItem, ConfigItem configItem) {
        if (chargeItem == null) {
            chargeItem = new ChargeItem();
        }
        chargeItem.setChargeItemId(configItem.id);
        chargeItem.setItemName(configItem.itemName);
        chargeItem.setItemCode(configItem.itemCode);
        chargeItem.setPinyin(configItem.pinyin);
        chargeItem.setAllowDiscount(configItem.allowDiscount);//允许打折
        chargeItem.setDisplayOrder(configItem.displayOrder);
        chargeItem.setProcedureCode(configItem.procedureCode);//助记码
        chargeItem.setIsDeductionEnabled(configItem.isDeductionEnabled);//抵扣
        chargeItem.setUnit(configItem.unit);//计量单位
        chargeItem.setPrice(configItem.price);//单价
        chargeItem.setDiscountPrice(NubmerCalculation.create(configItem.totalPrice).sub(configItem.discountPrice).getValue());
        chargeItem.setTotalPrice(configItem.discountPrice);
        chargeItem.setCount(configItem.count);

        chargeItem.setDiscount(configItem.discount * 100);

        return chargeItem;
    }


    /**
     * Returns a fresh copy of the template for id under creatorInfo.officeId, or null when the id
     * is not in that office's map. discountPrice and totalPrice are not copied and stay 0.
     */
    public ConfigItem getNewConfigItem(long id) {
        ConfigItem configItem = new ConfigItem();

        if (_mapItems.get(creatorInfo.officeId).get(id) == null) {
            configItem = null;
        } else {
            ConfigItem item = _mapItems.get(creatorInfo.officeId).get(id);
            configItem.count = item.count;
            configItem.price = item.price;
            configItem.discount = item.discount;
            configItem.id = item.id;
            configItem.itemName = item.itemName;
            configItem.itemCode = item.itemCode;
            configItem.pinyin = item.pinyin;
            configItem.allowDiscount = item.allowDiscount;
            configItem.displayOrder = item.displayOrder;
            configItem.procedureCode = item.procedureCode;//助记码
            configItem.isDeductionEnabled = item.isDeductionEnabled;//抵扣
            configItem.unit = item.unit;//计量单位
            configItem.price = item.price;//单价
        }

        return configItem;
    }

    /**
     * Converts each item selected with count above 0 to a ChargeItem, reusing the order's bean
     * with the same chargeItemId so its other fields survive, or a new bean otherwise.
     */
    public List<ChargeItem> getAllConfigItems() {
        List<ChargeItem> configCharges = new ArrayList<ChargeItem>();

        List<ConfigItem> configItems = getCacheItems(creatorInfo.officeId);

        for (ConfigItem configItem : configItems) {
            ChargeItem chargeItem = null;
            if (chargeOrder.getItems() != null) {
                for (ChargeItem ci : chargeOrder.getItems()) {
                    if (ci.getChargeItemId() == configItem.id) {
                        chargeItem = ci;
                        break;
                    }
                }
            }
            configCharges.add(transformationBean(chargeItem, configItem));
        }
        return configCharges;
    }


    /**
     * Case-sensitive substring match on item name or pinyin across all groups; an empty text
     * matches every item. Returns the template objects themselves, not copies.
     */
    public List<ConfigItem> searchItems(long officeId, String text) {
        List<ConfigItem> configItems = new ArrayList<>();

        ConfigChargeCache.Config config = getConfig(officeId);
        for (ConfigChargeCache.ConfigGroup group : config.groups) {

            for (ConfigChargeCache.ConfigItem item : group.items) {
                if ((item.itemName != null && item.itemName.contains(text)) ||
                        (item.pinyin != null && item.pinyin.contains(text))) {
                    configItems.add(item);
                }
            }

        }

        return configItems;
    }

    /**
     * Increments the selected count, starting from a template copy on first use; that copy's count
     * starts at the template's count, not at zero.
     */
    public void addItem(long id) {
        ConfigItem item;

        if (_chooseItems.get(id) == null) {
            item = getNewConfigItem(id);
        } else {
            item = _chooseItems.get(id);
        }

        item.count += 1;
        _chooseItems.put(id, item);

    }

    /**
     * Decrements without going below zero; the entry is stored even at zero, so it stays in the
     * selection.
     */
    public void subItem(long id) {
        ConfigItem item;

        if (_chooseItems.get(id) == null) {
            item = getNewConfigItem(id);
        } else {
            item = _chooseItems.get(id);
        }

        if (item.count > 0) {
            item.count -= 1;
        }

        if (item.count < 0) {
            item.count = 0;
        }

        _chooseItems.put(id, item);
    }

    public void removeItem(long id) {
        _chooseItems.remove(id);
    }

    /**
     * 重置项目信息
     */
    public void resetItem(ConfigItem configItem) {
        // Copies count, discount and price from the given item into the selection, first creating
        // the entry from the template; ids unknown to the office are ignored.
        ConfigItem item;
        if (_chooseItems.get(configItem.id) == null) {
            item = getNewConfigItem(configItem.id);
            if (item == null) {
                return;
            }
            _chooseItems.put(configItem.id, item);
        } else {
            item = _chooseItems.get(configItem.id);
        }

        item.count = configItem.count;
        item.discount = configItem.discount;
        item.price = configItem.price;
    }

    /**
     * Reads without storing: an item not yet selected reports its template's count from a
     * temporary copy.
     */
    public float getItemCount(long id) {

        ConfigItem item;

        if (_chooseItems.get(id) == null) {
            item = getNewConfigItem(id);
        } else {
            item = _chooseItems.get(id);
        }

        return item.count;
    }

    /**
     * Returns the live selection entry, or an unstored template copy whose changes are not kept.
     */
    public ConfigItem getItem(long id) {

        if (_chooseItems.get(id) == null) {
            return getNewConfigItem(id);
        }

        return _chooseItems.get(id);
    }

    /**
     * Recomputes every group and the order subtotal from the selection and returns the shared
     * Subtotal object; with no config for the office it returns the values set by init unchanged.
     * Prices come from the template, while counts and discounts come from the selection.
     */
    public Subtotal getSubTotal(long officeId) {

        ConfigChargeCache.Config config = ConfigChargeCache.getInstance(_context).getConfig(officeId);

        if (config == null) {
            return subtotal;
        }
        // totalDiscount is not reset; it keeps the order discount set by init.
        subtotal.count = 0;
        subtotal.totalPrice = 0;
        subtotal.discountPrice = 0;

        for (ConfigChargeCache.ConfigGroup group : config.groups) {

            group.count = 0;
            group.price = 0;
            group.discountPrice = 0;

            for (ConfigChargeCache.ConfigItem item : group.items) {
                ConfigChargeCache.ConfigItem cacheItem = getItem(item.id);
                group.count = NubmerCalculation.create(group.count).add(cacheItem.count).getValue();
                // group.price includes the item's own discount but never the order discount.
                group.price = NubmerCalculation.create(group.price).add(NubmerCalculation.create(cacheItem.count).ride(item.price).ride(cacheItem.discount).getValue()).getValue();
                float temp;
                // Only discountable items get the order discount on top of the item discount;
                // others contribute count and price alone, with neither discount applied.
                if (item.allowDiscount == true) { //打折
                    temp = NubmerCalculation.create(cacheItem.count).ride(item.price).ride(cacheItem.discount).ride(subtotal.totalDiscount).getValue();
                } else {
                    temp = NubmerCalculation.create(cacheItem.count).ride(item.price).getValue();
                }
                group.discountPrice = NubmerCalculation.create(group.discountPrice).add(NubmerCalculation.create(temp).getValue()).getValue();
            }

            // Order sums use plain float addition, unlike the NubmerCalculation chain used within
            // each group.
            subtotal.count += group.count;
            subtotal.totalPrice += group.price;
            subtotal.discountPrice += group.discountPrice;
        }
        return subtotal;
    }

    /**
     * Returns the config's own template objects for items selected with count above 0, after
     * writing the selection's count, discount and computed prices into them; since _mapItems
     * shares these objects, later template copies carry these values.
     */
    public List<ConfigChargeCache.ConfigItem> getCacheItems(long officeId) {
        List<ConfigChargeCache.ConfigItem> cacheItems = new ArrayList<>();

        ConfigChargeCache.Config config = getConfig(officeId);

        if (config == null) {
            return cacheItems;
        }

        for (ConfigChargeCache.ConfigGroup group : config.groups) {
            for (ConfigChargeCache.ConfigItem item : group.items) {
                ConfigChargeCache.ConfigItem cacheItem = getItem(item.id);
                if (cacheItem.count > 0) {
                    item.discount = cacheItem.discount;
                    item.count = cacheItem.count;
                    item.discountPrice = NubmerCalculation.create(cacheItem.count).ride(cacheItem.price).ride(cacheItem.discount).getValue();
                    item.totalPrice = NubmerCalculation.create(cacheItem.count).ride(cacheItem.price).getValue();
                    cacheItems.add(item);
                }
            }
        }


        return cacheItems;
    }

    /**
     * Returns the live list; buildConfig clears and refills it in place, so holders see the
     * change.
     */
    public List<String> getRequired() {
        return required;
    }

    public List<String> getCombined() {
        return combined;
    }


    public static class CreatorInfo {
        public long officeId; //机构
        public long patientId;  //病人
        public long apptId;   //预约id
        public boolean isCreate; //是否新建
    }

    public CreatorInfo getCreatorInfo() {
        return creatorInfo;
    }

    public ChargeOrder getChargeOrder() {
        return chargeOrder;
    }

    public boolean isCreate() {
        return isCreate;
    }

    /**
     * Resets per-order state: a new Subtotal, an empty selection, and the order's discount
     * (percent divided by 100, 0 keeping 1.0), discounted price and total price.
     */
    public void init(CreatorInfo info, ChargeOrder order) {
        creatorInfo = info;
        chargeOrder = order;
        subtotal = new ConfigChargeCache.Subtotal();
        _chooseItems.clear();
        if (order.getDiscount() != 0) {
            subtotal.totalDiscount = order.getDiscount() / 100;
        }
        subtotal.discountPrice = order.getDiscountPrice();
        subtotal.totalPrice = order.getTotalPrice();
    }

    /**
     * 创建新的收费单
     */
    public void createNewCharge(CreatorInfo info, ChargeOrder order) {
        // Checks the create permission for the session's current office; without it a toast is
        // shown and nothing else happens, init included.
        Session _session = Session.getInstance(_context);

        if (!ValidateUtil.getInstance(_context).isHasPermissionPatientChargeCreate(_session.getCurrentOffice().getId())) {
            Toast.makeText(_context, "暂无权限", Toast.LENGTH_SHORT).show();
            return;
        }

        init(info, order);

        // An order id of 0 opens the screen in create mode; info.isCreate can force create mode
        // for a saved order but never turns it off.
        if (order.getId() == 0) {
            isCreate = true;
        } else {
            isCreate = false;
        }

        //强制设置为新建
        if (info.isCreate) {
            isCreate = info.isCreate;
        }
        _context.startActivity(CreateChargeFragment.buildIntent(_context));
    }

    /**
     * 编辑收费单
     */
    public void createBillEditCharge(CreatorInfo info, ChargeOrder order) {
        Session _session = Session.getInstance(_context);

        // Same permission gate as createNewCharge but for editing charge details; this screen
        // always opens in non-create mode.
        if (!ValidateUtil.getInstance(_context).isHasPermissionPatientChargeEditChargeDetail(_session.getCurrentOffice().getId())) {
            Toast.makeText(_context, "暂无权限", Toast.LENGTH_SHORT).show();
            return;
        }

        init(info, order);
        isCreate = false;
        _context.startActivity(EditChargedBillFragment.buildIntent(_context));
    }

    /**
     * 部分退款
     */
    public void createRefundCharge(CreatorInfo info, ChargeOrder order) {
        // The refund and owe-collection launchers skip any permission check and always open in
        // non-create mode.
        init(info, order);
        isCreate = false;
        _context.startActivity(RefundOrderFragment.buildIntent(_context));
    }

    /**
     * 退款
     */
    public void createRefundPrice(CreatorInfo info, ChargeOrder order) {
        init(info, order);
        isCreate = false;
        _context.startActivity(RefundPriceFragment.buildIntent(_context));
    }

    /**
     * 收取欠款
     */
    public void createReceiveOwe(CreatorInfo info, ChargeOrder order) {
        init(info, order);
        isCreate = false;
        _context.startActivity(ReceiveOweFragment.buildIntent(_context));
    }

    /**
     * Removes the two payment labels from the list in place, so the caller's list changes;
     * List.remove drops only the first occurrence of each, and null is returned as is.
     */
    public static List<String> filterPayType(List<String> list) {
        if (list != null) {
            list.remove("积分抵现");
            list.remove("不记名卡");
        }
        return list;
    }
}
