/*
 * Holds the signed-in user's account, tenant, role, edition and home-screen settings, filled
 * through setters or public fields and read through getters. Role logic is layered: getRole ranks
 * the names in the roles list into one code, getUserType narrows that code to doctor or front
 * desk, and getMainRole uses the same code to pick a matching Role object. The home configuration
 * map is read through six getters, and each copies one keyed list into a new list. Identity in
 * equals and hashCode rests on id alone.
 */
package cn.zenrorel.service.bean;

import android.text.TextUtils;

import cn.zenrorel.service.bean.logon.Address;
import cn.zenrorel.service.bean.logon.Status;
import cn.zenrorel.service.bean.system.DashBoardConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 登录用户信息
 */
public class SassUser extends BaseBean implements Serializable {

    /**
     * Sole basis of equals and hashCode, so two instances with the same id compare equal even when
     * every other field differs.
     */
    private long id;
    private long providerId;
    /**
     * Read back only through getRoleName; it is stored as given and is not derived from the roles
     * list.
     */
    private String roleType;                ///用户角色
    private String account;
    private String tenantId;
    private String type;
    private String businessEdition;
    private String tenantName;
    public String logoImage;
    /**
     * Starts as true, so it stays true unless a setter call or deserialization writes false.
     */
    public boolean pwdChanged = true;        //是否第一次登录 云端模式用
    private Status   status;
    private String password;

    public void setRoleType(String roleType)
    {
        this.roleType = roleType;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    private String salt;
    private boolean isRoot;

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    private boolean isInactive;            ///是否离职



    public boolean isInactive() {
        return isInactive;
    }

    public void setIsInactive(boolean inactive) {
        isInactive = inactive;
    }

    public long getProviderId() {
        return providerId;
    }

    public void setProviderId(long providerId) {
        this.providerId = providerId;
    }

    private List<Office> loginOffices;

    public List<Office> getLoginOffices() {
        return loginOffices;
    }

    public void setLoginOffices(List<Office> offices) {
        this.loginOffices = offices;
    }

    /**
     * Input to getRole, getUserType and getMainRole; when it is null, getRole yields OTHERS_TYPE
     * and getMainRole yields null.
     */
    private List<Role> roles;

    public List<Role> getRoles() {
        return roles;
    }

    public void setRoles(List<Role> roles) {
        this.roles = roles;
    }

    private long officeId;

    public long getOfficeId() {
        return officeId;
    }

    public void setOfficeId(long officeId) {
        this.officeId = officeId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    private Doctor provider;

    public Doctor getProvider() {
        return provider;
    }

    public void setProvider(Doctor provider) {
        this.provider = provider;
    }

    public boolean isRoot() {
        return isRoot;
    }

    public void setIsRoot(boolean root) {
        isRoot = root;
    }


    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTenantName() {
        // A null or empty tenant name is replaced by the fixed text "个人账户", so this getter never
        // returns null or empty.
        if (TextUtils.isEmpty(tenantName)) {
            return "个人账户";
        }
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    // 只有牙医算医生，其它角色都按前台处理
    public int getUserType() {
        // Only a getRole result of TYPE_DOCTOR gives TYPE_DOCTOR; company manager, clinic manager,
        // front desk and OTHERS_TYPE all fall to TYPE_FRONT. When roles is null the check is
        // skipped and the result is also TYPE_FRONT, so this method never returns the manager
        // codes or OTHERS_TYPE. Example: roles named "牙医" and "前台" rank as TYPE_FRONT in getRole,
        // so the user counts as front desk, not as a doctor.
        if (roles != null) {
            switch (getRole()) {
                case TYPE_DOCTOR:
                    return TYPE_DOCTOR;
                case COMPANY_MANAGER:
                case OFFICE_MANAGER:
                case TYPE_FRONT:
                default:
                    return TYPE_FRONT;
            }
        }
        return TYPE_FRONT;
    }

    /**
     * 角色优先级 =
     * 公司>诊所>前台>医生>其它
     */
    public int getRole() {
        // The names are collected first so that each priority check is an exact, whole-name match
        // against the list. The first check that hits wins, in the order company manager, clinic
        // manager, front desk, dentist. Example: names ["牙医", "诊所管理员"] return OFFICE_MANAGER even
        // though "牙医" comes first in the list. Roles with none of the four names, an empty list
        // and a null list all end at OTHERS_TYPE.
        if (roles != null) {
            ArrayList<String> names = new ArrayList<>();
            for (Role role : roles) {
                names.add(role.getName());
            }
            if (names.contains("公司管理员")) {
                return COMPANY_MANAGER;
            } else if (names.contains("诊所管理员")) {
                return OFFICE_MANAGER;
            } else if (names.contains("前台")) {
                return TYPE_FRONT;
            } else if (names.contains("牙医")) {
                return TYPE_DOCTOR;
            }
        }
        return OTHERS_TYPE;
    }

    /**
     * Picks the Role object behind the code that getRole returns, so it follows getRole's ranking;
     * it returns null when no role matches or roles is null.
     */
    public Role getMainRole() {
        Role mainRole = null;
        switch (getRole()) {
            case COMPANY_MANAGER:
                // Unlike getRole, these loops test each name with String.contains. The first role
                // in list order whose name includes the keyword is chosen, and that can be a
                // longer name listed before the exact match getRole found.
                for (Role role : roles) {
                    if (role.getName().contains("公司管理员")) {
                        mainRole = role;
                        break;
                    }
                }
                break;
            case OFFICE_MANAGER:
                for (Role role : roles) {
                    if (role.getName().contains("诊所管理员")) {
                        mainRole = role;
                        break;
                    }
                }
                break;
            case TYPE_FRONT:
                for (Role role : roles) {
                    if (role.getName().contains("前台")) {
                        mainRole = role;
                        break;
                    }
                }
                break;
            case TYPE_DOCTOR:
                for (Role role : roles) {
                    if (role.getName().contains("牙医")) {
                        mainRole = role;
                        break;
                    }
                }
                break;
            default:
                // Reached for OTHERS_TYPE: the first role in list order, if any, becomes the main role.
                if (roles != null && !roles.isEmpty()) {
                    mainRole = roles.get(0);
                }
                break;
        }
        return mainRole;
    }

    public String getRoleName() {
        return roleType;
    }

    private Address address;
    private String accountStatus;
    private boolean toggle;
    private boolean isCreator;

    /**
     * Keyed lists of dashboard entries; the getters below read the keys "main", "menu",
     * "dashboard", "all", "other" and "all_dashboard".
     */
    private Map<String, List<DashBoardConfig>> homeConfig;

    public Map<String, List<DashBoardConfig>> getHomeConfig() {
        return homeConfig;
    }

    public void setHomeConfig(Map<String, List<DashBoardConfig>> homeConfig) {
        this.homeConfig = homeConfig;
    }

    public boolean isToggle() {
        return toggle;
    }

    public void setToggle(boolean toggle) {
        this.toggle = toggle;
    }

    public boolean isCreator() {
        return isCreator;
    }

    public void setCreator(boolean isCreator) {
        this.isCreator = isCreator;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    /**
     * Plain strings compared by content. The notes beside them split them into cloud-side and
     * local-side meanings: departure shows as "left" in the cloud and through isInactive locally.
     */
    public static final String ACCOUNT_STATUS_DELETED   = "deleted";     //已删除
    public static final String ACCOUNT_STATUS_PWDCHANGED= "pwdChanged";  //已被登账户修改密码(云端用)
    public static final String ACCOUNT_STATUS_ACTIVE    = "active";      //已被激活
    public static final String ACCOUNT_STATUS_INACTIVE  = "inactive";    //离职(本地用)
    public static final String ACCOUNT_STATUS_ABNORMAL  = "abnormal";    //用户转移到其他诊所(本地用)
    public static final String ACCOUNT_STATUS_LEFT      = "left";        //已离职(云端离职status字段，本地离职isInactive字段)
    public static final String ACCOUNT_STATUS_FORBIDDEN = "forbidden";   //禁用
    public static final String ACCOUNT_STATUS_NONE      = "none";
    /**
     * Account type codes; their values are the lowercase strings "saas", "saasp" and "saasf", even
     * though the constant names spell SASS.
     */
    public static final String ACCOUNT_TYPE_SASS        = "saas";        //自由诊所
    public static final String ACCOUNT_TYPE_SASSP       = "saasp";       //私有云诊所
    public static final String ACCOUNT_TYPE_SASSF       = "saasf";       //多点诊所

    /**
     * 用户账号状态
     */
    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public int getSaasVersion() {
        return saasVersion;
    }

    public void setSaasVersion(int saasVersion) {
        this.saasVersion = saasVersion;
    }

    /**
     * Edition codes for saasVersion. The values are not contiguous (0, 1, 2, then 10, 11), so they
     * cannot serve as array indexes. A saasVersion that is never set stays 0, which reads as
     * SASS_VERSION_FLAGSHIP.
     */
    public static final int    SASS_VERSION_FLAGSHIP   = 0;            ///旗舰版
    public static final int    SASS_VERSION_NOMAL      = 1;            ///普通版
    public static final int    SASS_VERSION_ENTERPRISE = 2;            ///企业版
    public static final int    SASS_VERSION_FREE       = 10;           ///免费版
    public static final int    SASS_VERSION_PERSION    = 11;           ///个人版
    private             int    saasVersion;                            ///SAAS版本标识

    @Override
    public boolean equals(Object that) {
        // A SassUser argument is compared by id only; any other argument, null included, goes to
        // BaseBean's equals.
        if (that instanceof SassUser) {
            return this.id == ((SassUser) that).id;
        } else {
            return super.equals(that);
        }
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XOR-ing its high and low halves, the same mix
        // Long.hashCode uses, so equal ids give equal hashes as equals requires. Example: id
        // 4294967297 has high half 1 and low half 1, so it hashes to 0.
        return (int) (id ^ (id >>> 32));
    }

    /**
     * Role codes returned by getRole and getUserType. getRole's priority runs from COMPANY_MANAGER
     * 3 down to TYPE_DOCTOR 0, and OTHERS_TYPE 4 is the fallback, not the top rank.
     */
    public static final int TYPE_DOCTOR = 0;
    public static final int TYPE_FRONT = 1;
    public static final int OFFICE_MANAGER = 2;
    public static final int COMPANY_MANAGER = 3;
    public static final int OTHERS_TYPE = 4;


    //首页仪表盘、工作台、更多页功能相关信息
    public static final String Freemium            = "Edition.Freemium";             //免费版
    /**
     * Several later constants are aliases holding this same string. Equals comparisons therefore
     * cannot tell EnterprisePlus, Hospital, HospitalUltimate, ProfessionalPlus, Hospital40 or
     * Professional40 apart from Enterprise, and no two of them can be case labels in the same
     * string switch.
     */
    public static final String Enterprise          = "Edition.Enterprise";           //企业版
    public static final String FreeSupplychain     = "Edition.FreeSupplychain";      //供应链
    public static final String EnterprisePlus      = Enterprise;                     //企业版+
    public static final String Hospital            = Enterprise;                     //永康版
    public static final String HospitalUltimate    = Enterprise;                     //永康第三批
    public static final String Professional        = "Edition.Professional";
    public static final String ProfessionalPlus    = Enterprise;
    public static final String Ultimate            = "Edition.Ultimate";
    public static final String Ultimate40          = "Edition.Ultimate40";
    public static final String Hospital40          = Enterprise;                     //永康第三批4.0
    public static final String Enterprise40        = "Edition.Enterprise40";         //企业版4.0
    public static final String Professional40      = Enterprise;                     //专业版4.0(实际走企业版代码)
    public static final String Basic40             = "Edition.Basic40";              //基础版4.0

    /**
     * Returns a new list holding the entries under key "main", or an empty list when the map or
     * that entry is null. Callers can change the result without touching homeConfig, though the
     * DashBoardConfig objects inside are shared. The five getters after this one work the same
     * way, each with its own key.
     */
    public List<DashBoardConfig> getDashBoardConfigs() {
        List<DashBoardConfig> result = new ArrayList<>();
        if (homeConfig != null && homeConfig.get("main") != null) {
            result.addAll(homeConfig.get("main"));
        }
        return result;
    }

    public List<DashBoardConfig> getMenuConfigs() {
        List<DashBoardConfig> result = new ArrayList<>();
        if (homeConfig != null && homeConfig.get("menu") != null) {
            result.addAll(homeConfig.get("menu"));
        }
        return result;
    }

    public List<DashBoardConfig> getWorksConfigs() {
        List<DashBoardConfig> result = new ArrayList<>();
        // The works list reads key "dashboard", while getDashBoardConfigs above reads "main".
        if (homeConfig != null && homeConfig.get("dashboard") != null) {
            result.addAll(homeConfig.get("dashboard"));
        }
        return result;
    }

    public List<DashBoardConfig> getAllDashBoardConfigs() {
        List<DashBoardConfig> result = new ArrayList<>();
        if (homeConfig != null && homeConfig.get("all") != null) {
            result.addAll(homeConfig.get("all"));
        }
        return result;
    }

    public List<DashBoardConfig> getOtherDashBoardConfigs() {
        List<DashBoardConfig> result = new ArrayList<>();
        if (homeConfig != null && homeConfig.get("other") != null) {
            result.addAll(homeConfig.get("other"));
        }
        return result;
    }

    public List<DashBoardConfig> getAllWorksConfigs() {
        List<DashBoardConfig> result = new ArrayList<>();
        // "all_dashboard" is read as a key of its own, not as a merge of the "all" and "dashboard"
        // lists.
        if (homeConfig != null && homeConfig.get("all_dashboard") != null) {
            result.addAll(homeConfig.get("all_dashboard"));
        }
        return result;
    }

    private boolean isBoundScrm2;    //是否绑定了scrm2.0

    public boolean isBoundScrm2() {
        return isBoundScrm2;
    }

    public void setBoundScrm2(boolean boundScrm2) {
        isBoundScrm2 = boundScrm2;
    }

    private List<String> permissions;

    /**
     * Returns the stored list reference itself, or null if it was never set.
     */
    public List<String> getPermissions() {
        return permissions;
    }

    public void setPermissions(List<String> permissions) {
        this.permissions = permissions;
    }

    /**
     * 当前是否健康在线诊所管理员
     */
    private boolean isOnlineConsultant;

    public boolean isOnlineConsultant() {
        return isOnlineConsultant;
    }

    public void setOnlineConsultant(boolean onlineConsultant) {
        isOnlineConsultant = onlineConsultant;
    }

    public String getBusinessEdition() {
        return businessEdition;
    }

    public void setBusinessEdition(String businessEdition) {
        this.businessEdition = businessEdition;
    }
}
