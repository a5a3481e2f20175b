/*
 * Serves both as a tag and as a choice entry, and turns lists of items into TagsView tags. getName
 * bridges the two uses by falling back to displayName, so list widgets that use ListItemNameGet
 * and the tag conversion both get a label in either case.
 */
package cn.zenrorel.service.bean.community;

import cn.zenrorel.core.widget.TagsView;
import cn.zenrorel.core.widget.inf.ListItemNameGet;
import cn.zenrorel.service.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的选项/标签：作标签时有id、name、图标和颜色，作选项时有displayName和value
 */
public class Item extends BaseBean implements ListItemNameGet {

    private long id;
    private String name;
    private String image;
    private String color;
    private boolean needShowIcon;
    private int contentCount;
    private int followerCount;
    private int followed;//1为已关注
    private boolean isActivity;//是否为活动标签
    private ActivityExt activityExt;
    private String displayName;
    public String value;
    public String url;

    public long getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getColor() {
        return color;
    }

    public boolean isNeedShowIcon() {
        return needShowIcon;
    }

    public int getContentCount() {
        return contentCount;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public int getFollowed() {
        return followed;
    }

    public void setFollowed(int followed) {
        this.followed = followed;
    }

    public boolean isActivity() {
        return isActivity;
    }

    public ActivityExt getActivityExt() {
        return activityExt;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }


    /**
     * 标签名；作选项时没有name，用displayName。
     */
    @Override
    public String getName() {
        // A non-null name wins even when it is empty: name "" with displayName "A" gives "", while
        // a null name gives "A".
        return name != null ? name : displayName;
    }

    /**
     * 转成TagsView显示用的标签，顺序不变。
     */
    public static List<TagsView.Tag> convertToTag(List<Item> items) {
        // A null input gives an empty list, never null.
        List<TagsView.Tag> tags = new ArrayList<>();
        if (items != null) {
            for (Item item : items) {
                // Uses getName rather than name, so choice entries without a name still get a
                // label; id, color, image and the icon flag are copied as stored.
                tags.add(new TagsView.Tag(item.id, item.getName(), item.color, item.image, item.needShowIcon));
            }
        }
        return tags;
    }

    /**
     * 活动标签的扩展信息
     */
    public static class ActivityExt extends BaseBean {
        /**
         * Whether the activity can be shared as a mini program, and the background image URL for
         * that share.
         */
        public boolean canShareMiniProgram;
        public String shareMiniProgramBkgUrl;
    }
}
