/*
 * A patient image with its appointment, category, instance UID, three image URLs of different
 * sizes and a description, plus two public fields for list selection. A static table maps the
 * built-in category ids to display names.
 */
package cn.zenrorel.service.bean;

/**
 * 患者影像
 */
public class Imaging extends BaseBean {

    private int id;
    private long appointmentId;
    private int categoryId;
    private String instanceUID;
    private String thumbnailUrl;
    private String mediumSizeImageUrl;
    private String fullImageUrl;
    private String des;//描述
    public boolean isSeclect;//本地用：是否选中
    public int itemPosition;//本地用：在列表中的位置

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getAppointmentId() {
        return appointmentId;
    }

    public void setAppointmentId(long appointmentId) {
        this.appointmentId = appointmentId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getInstanceUID() {
        return instanceUID;
    }

    public void setInstanceUID(String instanceUID) {
        this.instanceUID = instanceUID;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getMediumSizeImageUrl() {
        return mediumSizeImageUrl;
    }

    public void setMediumSizeImageUrl(String mediumSizeImageUrl) {
        this.mediumSizeImageUrl = mediumSizeImageUrl;
    }

    public String getFullImageUrl() {
        return fullImageUrl;
    }

    public void setFullImageUrl(String fullImageUrl) {
        this.fullImageUrl = fullImageUrl;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }


    /**
     * 内置的影像分类，第一项-1为全部。
     */
    public static final int[] ALL_CATEGORY_IDS = {-1, 1, 2, 3, 4, 5, 0};

    /**
     * Parallel to ALL_CATEGORY_IDS: the name at index i belongs to the id at index i, so both
     * arrays must keep the same length and order.
     */
    private static final String[] ALL_CATEGORY_NAMES = {"全部", "口内照", "面像照", "X光片", "CT", "模型", "其他"};

    /**
     * 内置分类的名称，未知的分类返回""。
     */
    public static String getCategoryName(int categoryId) {
        // Linear scan over the seven ids; e.g. 3 sits at index 3 and gives "X光片", 0 is last and
        // gives "其他", and an id such as 7 finds no match and falls through to "".
        for (int i = 0; i < ALL_CATEGORY_IDS.length; i++) {
            if (ALL_CATEGORY_IDS[i] == categoryId) {
                return ALL_CATEGORY_NAMES[i];
            }
        }
        return "";
    }
}
