/*
 * Holds, as one process-wide instance, the charge configuration of an office and the charge being
 * edited, and it launches the charge screens that work on that state. An entry method such as
 * createNewCharge checks a permission and then calls init to store the creator, the ChargeOrder
 * and a fresh Subtotal. It then sets the create and simple flags and starts a screen. buildConfig
 * turns the server's ConfigCharge into groups and items and replays the order's existing lines
 * into the selection, which is a map from catalog item id to ConfigItem in detail mode and a list
 * of cloned ConfigGroup entries in simple mode. getSubTotal totals whichever selection the simple
 * flag points at, and getAllConfigItems turns that selection back into ChargeItem beans.
 */
package cn.zenrorel.charge.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import cn.zenrorel.charge.fragment.ConfirmChargeFragment;
import cn.zenrorel.charge.fragment.CreateChargeFragment;
import cn.zenrorel.charge.fragment.EditChargedBillFragment;
import cn.zenrorel.charge.fragment.ReceiveRepayFragment;
import cn.zenrorel.charge.fragment.RefundOrderFragment;
import cn.zenrorel.charge.fragment.RefundPriceFragment;
import cn.zenrorel.charge.fragment.SimpleChargeItemFragment;
import cn.zenrorel.service.bean.charge.ChargeGroup;
import cn.zenrorel.service.bean.charge.ChargeItem;
import cn.zenrorel.service.bean.charge.ChargeOrder;
import cn.zenrorel.service.bean.charge.ConfigCharge;
import cn.zenrorel.service.util.NubmerCalculation;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.ValidateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every field below is shared by all callers of getInstance, so each entry method's init replaces
 * the previous charge's creator, order, subtotal and detail selection.
 */
public class ConfigChargeCache {
    /**
     * Created lazily by getInstance; it is public, so code elsewhere can also read or replace it.
     */
    public static ConfigChargeCache instance;

    /**
     * officeId 对象
     */
    private Map<Long, Config> configMap = new HashMap<>();

    /**
     * Filled by buildConfig from the required list of the "detail" charge type; it is cleared only
     * when such a type is found, so otherwise the previous values stay.
     */
    private List<String> required = new ArrayList<String>();

    /**
     * Filled together with required and kept the same way.
     */
    private List<String> combined = new ArrayList<String>();

    /**
     * 选中项
     */
    private HashMap<Long, ConfigItem> _chooseItems = new HashMap<>();

    /**
     * 每个诊所对应的所有项集合
     */
    private HashMap<Long, HashMap<Long, ConfigItem>> _mapItems = new HashMap<>();

    /**
     * 选中的组 用于简单收费的临时存储
     */
    private List<ConfigGroup> _chooseGroups = new ArrayList<>();

    /**
     * 当前收费类型是否为简单收费
     */
    private boolean isSimple = false;

    /**
     * The Context from the first getInstance call; contexts passed on later calls are ignored. It
     * is used for permission checks, toasts and starting every screen.
     */
    Context _context;

    /**
     * Created anew by init; getSubTotal resets and refills this same object rather than making a
     * new one.
     */
    private Subtotal subtotal;

    /**
     * Set by init; its officeId selects the catalog in getNewConfigItem and getAllConfigItems, so
     * those need init first.
     */
    private CreatorInfo creatorInfo;

    /**
     * Set by init; buildConfig replays its items into the selection, and getAllConfigItems matches
     * selected items against them.
     */
    private ChargeOrder chargeOrder;

    /**
     * Set by the entry methods: true when the order id is 0 or the creator asks for it, false for
     * the edit, confirm and refund screens.
     */
    private boolean isCreate;

    private boolean isCheckIn;

    /**
     * Lazily creates the single instance on first use; the context argument only matters on that
     * first call.
     */
    public static ConfigChargeCache getInstance(Context context) {
        if (instance == null)
            instance = new ConfigChargeCache(context);
        return instance;
    }


    private ConfigChargeCache(Context context) {
        _context = context;
    }


    /**
     * Removes the first occurrence of each of two payment type names from the given list in place
     * and returns that same list; a null list is returned as null. Because buildConfig passes the
     * server bean's list, that bean also sees the removal.
     */
    public static List<String> filterPayType(List<String> paymentTypes) {
        if (paymentTypes != null) {
            paymentTypes.remove("积分抵现");
            paymentTypes.remove("不记名卡");
        }
        return paymentTypes;
    }

    /**
     * 配置当前
     *
     * @param officeId
     * @param configCharge
     */

    public void buildConfig(Long officeId, List<ConfigCharge> configCharge) {
        // Rebuilds the office's configuration. configMap is cleared so only this office stays in
        // it, while _mapItems keeps entries for other offices. It reads chargeOrder, and the
        // replay below reaches creatorInfo through getNewConfigItem, so init must run first; the
        // simple flag must also be set already, because it picks how order lines are replayed. An
        // empty configCharge list leaves both maps without this office.
        configMap.clear();
        HashMap<Long, ConfigItem> items = new HashMap<>();
        for (ConfigCharge charge : configCharge) {
            Config config = new Config();
            config.allowAliPay = charge.allowAliPay;//支付宝支持
            config.allowSingleDiscount = charge.allowSingleDiscount;//单项收费打折
            config.allowChangePrice = charge.allowChangePrice;//改价
            config.allowWeixinPay = charge.allowWeixinPay;
            config.enableF2FPay = charge.enableF2FPay;

            config.enabledPaymentType = filterPayType(charge.enabledPaymentType);

            List<ChargeItem> itemList = charge.chargeItems;
            if (itemList != null) {
                Map<Long, ConfigGroup> map = new HashMap<>();

                for (ChargeItem chargeItem : itemList) {
                    // Items are grouped by category id, and a group is appended to config.groups
                    // the first time its category is seen, so groups appear in the order of their
                    // first item.
                    ConfigGroup group = map.get(chargeItem.getItemCatagoryId());
                    if (group == null) {
                        group = new ConfigGroup();
                        map.put(chargeItem.getItemCatagoryId(), group);
                        config.groups.add(group);
                    }

                    // Copying the server id into chargeItemId makes transformationMode give the
                    // ConfigItem that id, which matches the key used in items below and the ids
                    // later looked up by getNewConfigItem.
                    chargeItem.setChargeItemId(chargeItem.id);

                    ConfigItem configItem = transformationMode(chargeItem);
                    group.id = chargeItem.getItemCatagoryId();
                    // The group takes its name and super category from the first item that carries
                    // a non-empty one.
                    if (TextUtils.isEmpty(group.name)) {
                        group.name = chargeItem.getItemCatagoryName();
                    }
                    if (TextUtils.isEmpty(group.superCategoryName)) {
                        group.superCategoryName = chargeItem.getItemSuperCategoryName();

                    }
                    group.items.add(configItem);

                    // The same ConfigItem object goes into the group and into the id map, so later
                    // changes to it, such as those getCacheItems makes, show through both.
                    items.put(chargeItem.id, configItem);
                }

            }

            // simpleGroups come only from the category list, independent of the items above, and
            // are the groups offered in simple mode.
            if (charge.chargeItemCategories != null) {
                for (ChargeGroup chargeGroup : charge.chargeItemCategories) {
                    ConfigGroup group = new ConfigGroup();
                    group.id = chargeGroup.id;
                    group.name = chargeGroup.name;
                    group.superCategoryName = chargeGroup.itemSuperCategoryName;
                    config.simpleGroups.add(group);
                }
            }
            _mapItems.put(officeId, items);
            configMap.put(officeId, config);
            //处理  必填项和组合项
            if (charge.allowedChargeType != null) {
                // Only the first type named "detail" is used; required and combined are cleared
                // and refilled from it.
                for (ConfigCharge.ChargeType type : charge.allowedChargeType) {
                    if (TextUtils.equals(type.type, "detail")) {
                        required.clear();
                        combined.clear();
                        if (type.required != null) {
                            required.addAll(type.required);
                        }

                        if (type.combined != null) {
                            combined.addAll(type.combined);
                        }
                        break;
                    }
                }
            }
            //只处理第一个配置
            break;
        }

        // Simple-mode selections from a previous build are dropped before the order's lines are
        // replayed.
        removeAllGroup();

        // Each existing order line becomes a selected group in simple mode or a selected catalog
        // item in detail mode; in detail mode, resetItem skips a line whose chargeItemId is not in
        // the catalog.
        if (chargeOrder.getItems() != null) {
            for (ChargeItem item : chargeOrder.getItems()) {
                if (isSimple()) {
                    addGroupItem(transformationGroup(item));
                } else {
                    resetItem(transformationMode(item));
                }
            }
        }
    }

    /**
     * 根据诊所id获取缓存数据
     *
     * @param id :诊所id
     * @return Config
     */
    public Config getConfig(long id) {
        return configMap.get(id);
    }

    /**
     * 解析服务器配置类型ChargeItem -> ConfigItem
     *
     * @param chargeItem
     * @return
     */
    public ConfigItem transformationMode(ChargeItem chargeItem) {

        // Copies the server item field by field; the id comes from chargeItemId, not from the
        // bean's own id.
        ConfigItem item = new ConfigItem();

        item.id = chargeItem.getChargeItemId();
        item.itemName = chargeItem.itemName;
        item.itemCode = chargeItem.itemCode;
        item.pinyin = chargeItem.getPinyin();
        item.allowDiscount = chargeItem.allowDiscount;
        item.displayOrder = chargeItem.getDisplayOrder();
        item.procedureCode = chargeItem.getProcedureCode();
        item.isDeductionEnabled = chargeItem.isDeductionEnabled();
        item.unit = chargeItem.getUnit();
        item.price = chargeItem.getPrice();
        item.allowOrderDiscount = chargeItem.allowOrderDiscount;
        // Server discounts are percentages, so 85 becomes 0.85, while 0 keeps the default factor
        // of 1.
        if (chargeItem.getDiscount() != 0) {
            item.discount = chargeItem.getDiscount() / 100;
        }
        item.discountPrice = chargeItem.getDiscountPrice();
        item.count = chargeItem.getCount();
        item.totalPrice = chargeItem.getTotalPrice();
        item.itemCatagoryName = chargeItem.itemCatagoryName;
        item.itemSuperCategoryName = chargeItem.itemSuperCategoryName;
        item.sourceDetailId = chargeItem.sourceDetailId;
        item.itemCatagoryId = chargeItem.itemCatagoryId;
        item.chargeItemId = chargeItem.chargeItemId;
        item.minPrice = chargeItem.minPrice;
        item.maxPrice = chargeItem.maxPrice;
        return item;
    }

    /**
     * 解析服务器配置类型ChargeItem -> ConfigGroup
     *
     * @param chargeItem
     * @return
     */
    public ConfigGroup transformationGroup(ChargeItem chargeItem) {

        // Builds a selected simple-mode group from an order line with count 1; its id is the
        // line's own id and its name is the line's category name.
        ConfigGroup item = new ConfigGroup();

        item.id = chargeItem.getId();
        item.name = chargeItem.itemCatagoryName;
        item.superCategoryName = chargeItem.itemSuperCategoryName;
        item.isSelect = true;
        item.count = 1;
        item.price = chargeItem.getPrice();
        // The percentage becomes a factor, 90 giving 0.9; there is no zero check here as in
        // transformationMode, so 0 gives a factor of 0.
        item.discount = chargeItem.getDiscount() / 100;
        item.discountPrice = chargeItem.getDiscountPrice();

        return item;
    }

    /**
     * Converts a simple-mode group into a ChargeItem; the group id is written as both chargeItemId
     * and category id, and the factor goes back to a percentage, 0.9 giving 90.
     */
    public ChargeItem transformationBean(ConfigGroup item) {

        ChargeItem chargeItem = new ChargeItem();

        chargeItem.setChargeItemId(item.id);
        chargeItem.setPrice(item.price);
        chargeItem.setDiscount(item.discount * 100d);

        // This overwrites the group's own discountPrice, so converting also refreshes the group.
        // On the ChargeItem, discountPrice is price sub that value and totalPrice is that value,
        // so the two fields carry different meanings in the two classes.
        item.discountPrice = NubmerCalculation.create(item.price).ride(item.discount).getValue();
        chargeItem.setDiscountPrice(NubmerCalculation.create(item.price).sub(item.discountPrice).getValue());
        chargeItem.setTotalPrice(item.discountPrice);
        chargeItem.allowDiscount = true;

        chargeItem.setCount(item.count);
        chargeItem.setItemCatagoryId(item.id);

        chargeItem.setItemCatagoryName(item.getName());
        chargeItem.setItemSuperCategoryName(item.superCategoryName);

        chargeItem.setSourceDetailId(chargeItem.sourceDetailId);


        return chargeItem;
    }

    /**
     * 解析配置选择类型ConfigItem -> ChargeItem
     *
     * @return
     */
    public ChargeItem transformationBean(ChargeItem chargeItem, ConfigItem item) {
        // Fills an existing order line when one is passed, keeping the fields this method does not
        // set; otherwise it fills a new ChargeItem. item must not be null.
        if (chargeItem == null) {
            chargeItem = new ChargeItem();
        }
        chargeItem.allowOrderDiscount = item.allowOrderDiscount;

        chargeItem.setChargeItemId(item.id);
        chargeItem.setItemName(item.itemName);
        chargeItem.setItemCode(item.itemCode);
        chargeItem.setPinyin(item.pinyin);
        chargeItem.setAllowDiscount(item.allowDiscount);
        chargeItem.setDisplayOrder(item.displayOrder);
        chargeItem.setProcedureCode(item.procedureCode);
        chargeItem.setIsDeductionEnabled(item.isDeductionEnabled);
        chargeItem.setUnit(item.unit);
        chargeItem.setPrice(item.price);
        // ConfigItem.discountPrice holds the discounted amount set by getCacheItems, so the
        // ChargeItem's totalPrice takes it and its discountPrice becomes totalPrice sub that
        // amount.
        chargeItem.setDiscountPrice(NubmerCalculation.create(item.totalPrice).sub(item.discountPrice).getValue());
        chargeItem.setTotalPrice(item.discountPrice);
        chargeItem.setCount(item.count);
        chargeItem.setDiscount(item.discount * 100d);
        chargeItem.setItemCatagoryName(item.itemCatagoryName);
        chargeItem.setItemSuperCategoryName(item.itemSuperCategoryName);
        chargeItem.setSourceDetailId(item.sourceDetailId);
        chargeItem.setItemCatagoryId(item.itemCatagoryId);
        return chargeItem;
    }

    /**
     * Per-office settings read from the first ConfigCharge: payment switches, the enabled payment
     * types after filterPayType, the detail-mode groups and the simple-mode groups.
     */
    public static class Config {
        public boolean allowAliPay;

        public boolean allowSingleDiscount;

        public boolean allowChangePrice;

        public boolean allowWeixinPay;

        public boolean enableF2FPay;

        public List<ConfigGroup> groups = new ArrayList<>();

        public List<ConfigGroup> simpleGroups = new ArrayList<>();

        public List<String> enabledPaymentType = new ArrayList();
    }

    /**
     * One category. In detail mode it holds its catalog items and getSubTotal writes its totals;
     * in simple mode a clone of it is one selected line.
     */
    public static class ConfigGroup implements ItemChargeValue {

        public long id;
        public String name;
        public int index;
        /**
         * In detail mode getSubTotal sets count to the sum of its items' counts and itemCount to
         * how many items have a non-zero count, e.g. counts 2, 0 and 1 give count 3 and itemCount
         * 2.
         */
        public double count = 0;
        public double itemCount = 0;
        public double price;
        public double discountPrice;
        /**
         * A factor, not a percentage, with 1 as the default.
         */
        public double discount = 1;
        public boolean isSelect;
        public String superCategoryName;
        public List<ConfigItem> items = new ArrayList<>();//有效的子类 包含数量 和折扣

        @Override
        public double getDisCount() {
            return discount;
        }

        @Override
        public double getCount() {
            return count;
        }

        @Override
        public double getPrice() {
            return price;
        }

        @Override
        public String getName() {
            return name;
        }

        /**
         * ConfigItem returns 1, so this value tells the two ItemChargeValue implementations apart.
         */
        public int getType() {
            return 0;
        }

        @Override
        public boolean isDeductionEnabled() {
            return false;
        }

        @Override
        public String getUnit() {
            return null;
        }

        @Override
        public String toString() {
            return "name = " + name + " price = " + price + " count = " + count + " discount = " + discount;
        }

        /**
         * Groups are equal when their names match, whatever their id or price; removeGroupItem
         * relies on this.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof ConfigGroup) {
                return TextUtils.equals(name, ((ConfigGroup) o).getName());
            }
            return super.equals(o);
        }

        @Override
        protected ConfigGroup clone() throws CloneNotSupportedException {

            // Copies only identity, selection, count, price and discount; items, discountPrice and
            // itemCount start fresh in the copy.
            ConfigGroup item = new ConfigGroup();
            item.id = id;
            item.isSelect = isSelect;
            item.count = count;
            item.name = name;
            item.price = price;
            item.discount = discount;
            item.superCategoryName = superCategoryName;
            return item;
        }
    }

    /**
     * One catalog item or one selected quantity of it; the same class serves both, and
     * getNewConfigItem makes the selected copies.
     */
    public static class ConfigItem implements ItemChargeValue {

        public long itemCatagoryId;
        public String itemCatagoryName;
        public String itemSuperCategoryName;
        public long id;
        public String itemName;
        public String itemCode;
        public String pinyin;
        public boolean allowDiscount;
        public boolean allowOrderDiscount;
        public long displayOrder;
        public String procedureCode;
        public boolean isDeductionEnabled;
        public String unit;
        public double price;
        /**
         * A factor; it stays 1 when the server sends 0.
         */
        public double discount = 1;
        /**
         * Set by getCacheItems to the discounted amount for the whole count, not the amount saved.
         */
        public double discountPrice;
        public double count;
        public double totalPrice;
        public long chargeItemId;
        public int sourceDetailId;
        public int minPrice;
        public int maxPrice;
        public boolean isSelect;

        @Override
        public double getDisCount() {
            return discount;
        }

        @Override
        public double getCount() {
            return count;
        }

        @Override
        public double getPrice() {
            return price;
        }

        @Override
        public String getName() {
            return itemName;
        }

        public int getType() {
            return 1;
        }

        @Override
        public boolean isDeductionEnabled() {
            return isDeductionEnabled;
        }

        @Override
        public String getUnit() {
            return unit;
        }
    }

    /**
     * 重置选中项
     */
    public void resetItem(ConfigItem item) {
        // Applies an order line to the selection. An existing selection takes the line's count,
        // discount and price; otherwise, if the id is in the current office's catalog, the passed
        // item itself is stored.
        ConfigItem configItem = _chooseItems.get(item.id);
        if (configItem == null) {
            configItem = getNewConfigItem(item.id);
            if (configItem == null) {
                return;
            }
            _chooseItems.put(item.id, item);
        }

        configItem.count = item.count;
        configItem.discount = item.discount;
        configItem.price = item.price;
    }

    /**
     * 删除当前收费
     */
    public void removeAllGroup() {
        _chooseGroups.clear();
    }

    /**
     * 删除当前收费
     *
     * @param item
     */
    public void removeGroupItem(ConfigGroup item) {
        // Uses List.remove, which goes by ConfigGroup.equals, so the first selected group with the
        // same name is removed and any others with that name stay.
        _chooseGroups.remove(item);
    }


    /**
     * 添加选择项
     */
    public void addGroupItem(ConfigGroup item) {
        // Stores a clone so later changes to the caller's group do not touch the selection; the
        // clone's count is forced to 1 whatever the source held.
        try {
            ConfigGroup configGroup = item.clone();
            configGroup.count = 1;
            _chooseGroups.add(configGroup);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前项对象
     *
     * @param inexId
     * @return
     */
    public ConfigItem getNewConfigItem(long inexId) {
        // Returns a fresh copy of the catalog item with this id for the office in creatorInfo, or
        // null when the office's map has no such id. It needs init and a buildConfig for that
        // office first. The copy leaves out category name, sourceDetailId, price limits,
        // discountPrice and totalPrice.
        ConfigItem item = new ConfigItem();
        if (_mapItems.get(creatorInfo.officeId).get(inexId) == null) {
            return null;
        }

        ConfigItem configItem = _mapItems.get(creatorInfo.officeId).get(inexId);

        item.count = configItem.count;
        item.price = configItem.price;
        item.discount = configItem.discount;
        item.id = configItem.id;
        item.itemName = configItem.itemName;
        item.itemCode = configItem.itemCode;
        item.pinyin = configItem.pinyin;
        item.allowDiscount = configItem.allowDiscount;
        item.allowOrderDiscount = configItem.allowOrderDiscount;
        item.displayOrder = configItem.displayOrder;
        item.procedureCode = configItem.procedureCode;
        item.isDeductionEnabled = configItem.isDeductionEnabled;
        item.unit = configItem.unit;
        item.price = configItem.price;
        item.itemCatagoryId = configItem.itemCatagoryId;
        item.chargeItemId = configItem.chargeItemId;
        return item;
    }

    /**
     * 添加项数量
     *
     * @param itemIndx
     */
    public void addItem(long itemIndx) {
        // An unselected id starts from a catalog copy, so the first call stores the catalog count
        // plus one; the id must be in the catalog.
        ConfigItem item = _chooseItems.get(itemIndx);
        if (item == null) {
            item = getNewConfigItem(itemIndx);
        }
        item.count += 1;
        _chooseItems.put(itemIndx, item);
    }

    /**
     * 删除项数量
     *
     * @param itemIndx
     */
    public void subItem(long itemIndx) {
        // Decrements but stops at 0, e.g. 1 becomes 0 and 0 stays 0; the item stays in the
        // selection at count 0, and getCacheItems then leaves it out.
        ConfigItem item = _chooseItems.get(itemIndx);
        if (item == null) {
            item = getNewConfigItem(itemIndx);
        }
        if (item.count > 0) {
            item.count -= 1;
        }

        if (item.count < 0) {
            item.count = 0;
        }
        _chooseItems.put(itemIndx, item);
    }

    /**
     * 删除项
     *
     * @param itemIndx
     */
    public void removeItem(long itemIndx) {
        // After removal, getItem and getItemCount fall back to the catalog copy again.
        _chooseItems.remove(itemIndx);
    }

    /**
     * 获取该组项数量
     *
     * @param itemIndx
     * @return
     */
    public double getItemCount(long itemIndx) {
        // For an unselected id the catalog count is returned without storing anything.
        ConfigItem item = _chooseItems.get(itemIndx);
        if (item == null) {
            item = getNewConfigItem(itemIndx);
        }
        return item.count;
    }


    /**
     * 获取该组项
     *
     * @param itemIndx
     * @return
     */
    public ConfigItem getItem(long itemIndx) {
        // An unselected id yields a new catalog copy on each call, and that copy is not stored, so
        // changes to it are lost unless it is stored, as resetItem does.
        ConfigItem item = _chooseItems.get(itemIndx);
        if (item == null) {
            item = getNewConfigItem(itemIndx);
        }
        return item;
    }


    /**
     * 获取合计
     *
     * @param id 诊所id
     * @return
     */
    public Subtotal getSubTotal(long id) {
        //获取本地缓存
        Config instance = ConfigChargeCache.getInstance(_context).getConfig(id);
        // With no config for the office, the subtotal is returned as init left it, holding the
        // order's own totals; otherwise its sums are reset and rebuilt from the selection.
        if (instance == null) {
            return subtotal;
        }

        subtotal.count = 0;
        subtotal.totalPrice = 0;
        subtotal.discountPrice = 0;

        // Detail mode walks every catalog item, not just selected ones. It takes count and
        // discount from the selection and price from the catalog item, whose price getCacheItems
        // may have replaced.
        if (!isSimple) {

            for (ConfigGroup group : instance.groups) {
                group.count = 0;
                group.price = 0;
                group.discountPrice = 0;
                group.itemCount = 0;

                for (ConfigItem item : group.items) {
                    ConfigItem configItem = getItem(item.id);
                    group.count = NubmerCalculation.create(group.count).add(configItem.count).getValue();
                    group.itemCount += configItem.count == 0 ? 0 : 1;
                    group.price = NubmerCalculation.create(group.price).add(NubmerCalculation.create(configItem.count).ride(item.price).ride(configItem.discount).getValue()).getValue();

                    double v = 0;

                    // Items that allow discount also take the order-wide factor from init, e.g.
                    // 0.9 for an order discount of 90; items that do not take neither their own
                    // discount nor the order factor.
                    if (item.allowDiscount) {
                        //允许打折的项计入整单折扣
                        v = NubmerCalculation.create(configItem.count).ride(item.price).ride(configItem.discount).ride(subtotal.totalDiscount).getValue();
                    } else {
                        v = NubmerCalculation.create(configItem.count).ride(item.price).getValue();
                    }

                    group.discountPrice = NubmerCalculation.create(group.discountPrice).add(NubmerCalculation.create(v).getValue()).getValue();
                }

                subtotal.count += group.count;
                subtotal.totalPrice += group.price;
                subtotal.discountPrice += group.discountPrice;
            }
        } else {
            // Simple mode recomputes each selected group's discountPrice from its price and
            // discount; totalPrice sums those values and discountPrice sums them after the
            // order-wide factor.
            for (ConfigGroup group : _chooseGroups) {
                group.discountPrice = NubmerCalculation.create(group.price).ride(group.discount).getValue();
                subtotal.count += group.count;
                subtotal.totalPrice += group.discountPrice;
                subtotal.discountPrice += NubmerCalculation.create(group.discountPrice).ride(subtotal.totalDiscount).getValue();
            }
        }


        return subtotal;
    }


    /**
     * Needs init and a matching buildConfig. Simple mode converts each selected group; detail mode
     * converts each item getCacheItems lists with a count above 0, reusing the order line with the
     * same chargeItemId so its other fields carry over.
     */
    public List<ChargeItem> getAllConfigItems() {
        List<ChargeItem> items = new ArrayList<>();
        if (isSimple) {
            for (ConfigGroup group : _chooseGroups) {
                items.add(transformationBean(group));
            }
        } else {
            for (ConfigItem configItem : getCacheItems(creatorInfo.officeId)) {
                ChargeItem chargeItem = null;

                if (chargeOrder.getItems() != null) {
                    for (ChargeItem item : chargeOrder.getItems()) {
                        if (item.getChargeItemId() == configItem.id) {
                            chargeItem = item;
                            break;
                        }
                    }
                }

                items.add(transformationBean(chargeItem, configItem));
            }
        }
        return items;
    }

    /**
     * 按名称或拼音搜索本地缓存项
     */
    public List<ConfigItem> searchItems(long id, String key) {
        // Case-sensitive substring match on name or pinyin over the office's catalog; the returned
        // objects are the catalog items themselves, so changing them changes the catalog. A config
        // for the id must exist.
        List<ConfigItem> items = new ArrayList<>();
        Config instance = getConfig(id);
        for (ConfigGroup group : instance.groups) {
            for (ConfigItem item : group.items) {
                if ((item.itemName != null && item.itemName.contains(key)) || item.pinyin != null && item.pinyin.contains(key)) {
                    items.add(item);
                }
            }
        }
        return items;
    }

    /**
     * 获取本地缓存数据
     */
    public List<ConfigItem> getCacheItems(long id) {
        // Writes each selected item's state onto its catalog item and returns the catalog items
        // with a selected count above 0. Later copies from getNewConfigItem take the updated
        // price, count and discount. A selected price of 0 or less leaves the catalog price, and
        // an office with no config gives an empty list.
        List<ConfigItem> items = new ArrayList<>();
        Config instance = getConfig(id);
        if (instance == null)
            return items;
        for (ConfigGroup group : instance.groups) {
            for (ConfigItem item : group.items) {
                ConfigItem configItem = getItem(item.id);
                if (configItem.price > 0) {
                    item.price = configItem.price;
                }
                if (configItem.count > 0) {
                    item.discount = configItem.discount;
                    item.count = configItem.count;
                    // discountPrice is the amount after the item discount and totalPrice the
                    // amount before it; transformationBean reads both.
                    item.discountPrice = NubmerCalculation.create(configItem.count).ride(configItem.price).ride(configItem.discount).getValue();
                    item.totalPrice = NubmerCalculation.create(configItem.count).ride(configItem.price).getValue();
                    item.allowOrderDiscount = configItem.allowOrderDiscount;
                    items.add(item);
                }

            }
        }
        return items;
    }


    /**
     * The id is ignored and the live selection list is returned, so changes to it change the
     * selection directly.
     */
    public List<ConfigGroup> getCacheGroup(long id) {
        return _chooseGroups;
    }

    /**
     * Order totals; getSubTotal refills count, totalPrice and discountPrice, while totalDiscount
     * keeps what init set.
     */
    public static class Subtotal {
        /**
         * Order-wide factor, 1 unless the order carries a non-zero discount percentage.
         */
        public double totalDiscount = 1;
        public double count;
        public double totalPrice;
        public double discountPrice;
    }


    /**
     * Implemented by ConfigGroup and ConfigItem; getDisCount returns a factor, not a percentage.
     */
    public interface ItemChargeValue {
        double getDisCount();

        double getCount();

        double getPrice();

        String getName();

        String getUnit();

        /**
         * 0 for ConfigGroup, 1 for ConfigItem.
         */
        int getType();

        boolean isDeductionEnabled();
    }

    /**
     * Who the charge is for, passed to init; officeId picks the catalog.
     */
    public static class CreatorInfo {
        public long officeId;
        public long patientId;
        public long apptId;
        /**
         * When true, the entry methods treat the charge as new even if the order already has an
         * id; when false, the order id decides.
         */
        public boolean isCreate;
    }

    public List<String> getRequired() {
        return required;
    }

    public List<String> getCombined() {
        return combined;
    }

    public CreatorInfo getCreatorInfo() {
        return creatorInfo;
    }

    public ChargeOrder getChargeOrder() {
        return chargeOrder;
    }

    public void setIsCreate(boolean isCreate) {
        this.isCreate = isCreate;
    }

    public boolean isCreate() {
        return isCreate;
    }


    public boolean isSimple() {
        return isSimple;
    }

    public void setIsSimple(boolean isSimple) {
        this.isSimple = isSimple;
    }

    public boolean isCheckIn() {
        return isCheckIn;
    }

    public void setCheckIn(boolean checkIn) {
        isCheckIn = checkIn;
    }

    /**
     * Must run before buildConfig, getSubTotal and the item methods. It clears the detail
     * selection but not the simple-mode groups, which buildConfig clears. The order's discount
     * percentage becomes the factor, 80 giving 0.8, and 0 keeps 1.
     */
    public void init(CreatorInfo info, ChargeOrder chargeOrder) {
        this.creatorInfo = info;
        this.chargeOrder = chargeOrder;
        subtotal = new ConfigChargeCache.Subtotal();
        _chooseItems.clear();

        if (chargeOrder.getDiscount() != 0) {
            subtotal.totalDiscount = chargeOrder.getDiscount() / 100d;
        }
        subtotal.discountPrice = chargeOrder.getDiscountPrice();
        subtotal.totalPrice = chargeOrder.getTotalPrice();
    }

    /**
     * Like the other creation methods, it shows a toast and leaves state untouched when the
     * current office lacks the permission; otherwise init runs before the flags are set and the
     * screen is started.
     */
    public void createSimpleCharge(CreatorInfo creator, ChargeOrder chargeOrder) {
        Session session = Session.getInstance(_context);
        if (!ValidateUtil.getInstance(_context).isHasPermissionPatientChargeCreate(session.getCurrentOffice().getId())) {
            Toast.makeText(_context, "暂无权限", Toast.LENGTH_SHORT).show();
            return;
        }
        init(creator, chargeOrder);
        // isCreate ends true when the order id is 0 or the creator sets it, e.g. id 0 or creator
        // true give true, and id 7 with creator false gives false.
        boolean isCreate = chargeOrder.getId() == 0;
        if (creator.isCreate) {
            isCreate = creator.isCreate;
        }
        setIsCreate(isCreate);
        setIsSimple(true);
        _context.startActivity(SimpleChargeItemFragment.buildPickIntent(_context));
    }

    /**
     * Requires the same create permission as new charges; the mode follows the order and is simple
     * only when its order type equals "simple".
     */
    public void receiveRepay(CreatorInfo creator, ChargeOrder chargeOrder) {
        Session session = Session.getInstance(_context);
        if (!ValidateUtil.getInstance(_context).isHasPermissionPatientChargeCreate(session.getCurrentOffice().getId())) {
            Toast.makeText(_context, "暂无权限", Toast.LENGTH_SHORT).show();
            return;
        }

        init(creator, chargeOrder);

        boolean isCreate = chargeOrder.getId() == 0;
        if (creator.isCreate) {
            isCreate = creator.isCreate;
        }
        boolean isSimple = false;
        if (TextUtils.equals("simple", chargeOrder.getOrderType())) {
            isSimple = true;
        }
        setIsCreate(isCreate);
        setIsSimple(isSimple);
        _context.startActivity(ReceiveRepayFragment.buildIntent(_context));
    }


    /**
     * Starts a charge in detail mode.
     */
    public void createNewCharge(CreatorInfo creator, ChargeOrder chargeOrder) {
        Session session = Session.getInstance(_context);
        if (!ValidateUtil.getInstance(_context).isHasPermissionPatientChargeCreate(session.getCurrentOffice().getId())) {
            Toast.makeText(_context, "暂无权限", Toast.LENGTH_SHORT).show();
            return;
        }
        init(creator, chargeOrder);
        boolean isCreate = chargeOrder.getId() == 0;
        if (creator.isCreate) {
            isCreate = creator.isCreate;
        }
        setIsCreate(isCreate);
        setIsSimple(false);
        _context.startActivity(CreateChargeFragment.buildIntent(_context));
    }

    /**
     * Checks the edit-detail permission, marks the charge as not new and keeps the simple flag the
     * previous call left.
     */
    public void createBillEditCharge(CreatorInfo creator, ChargeOrder chargeOrder) {
        Session session = Session.getInstance(_context);
        if (!ValidateUtil.getInstance(_context).isHasPermissionPatientChargeEditChargeDetail(session.getCurrentOffice().getId())) {
            Toast.makeText(_context, "暂无权限", Toast.LENGTH_SHORT).show();
            return;
        }
        init(creator, chargeOrder);
        setIsCreate(false);

        _context.startActivity(EditChargedBillFragment.buildIntent(_context));
    }

    /**
     * Checks the bill permission; the caller chooses the mode.
     */
    public void createConfirmCharge(CreatorInfo creator, ChargeOrder chargeOrder, boolean isSimple) {
        Session session = Session.getInstance(_context);
        if (!ValidateUtil.getInstance(_context).isHasPermissionPatientChargeBill(session.getCurrentOffice().getId())) {
            Toast.makeText(_context, "暂无权限", Toast.LENGTH_SHORT).show();
            return;
        }
        init(creator, chargeOrder);
        setIsCreate(false);
        setIsSimple(isSimple);

        _context.startActivity(ConfirmChargeFragment.buildIntent(_context));
    }

    /**
     * Runs without the permission check the creation methods make; it marks the charge as not new
     * and keeps the previous simple flag.
     */
    public void createRefundCharge(CreatorInfo creator, ChargeOrder chargeOrder) {
        init(creator, chargeOrder);
        setIsCreate(false);

        _context.startActivity(RefundOrderFragment.buildIntent(_context));
    }


    /**
     * Same as createRefundCharge but opens the refund price screen.
     */
    public void createRefundPrice(CreatorInfo creator, ChargeOrder chargeOrder) {
        init(creator, chargeOrder);
        setIsCreate(false);

        _context.startActivity(RefundPriceFragment.buildIntent(_context));
    }


    public void createReceiveOwe(CreatorInfo creator, ChargeOrder chargeOrder) {
        init(creator, chargeOrder);
        setIsCreate(false);

    }

}
