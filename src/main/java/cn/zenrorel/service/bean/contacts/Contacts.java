/*
 * Models a contacts listing: recently contacted users, plus tenants with their offices, all
 * Serializable. RecentUsersBean bases its identity on getId, which picks contactId or userId. Both
 * equals and hashCode use that id, so entries with the same id match in sets and lists.
 */
package cn.zenrorel.service.bean.contacts;

import java.io.Serializable;
import java.util.List;

public class Contacts implements Serializable {

    public List<RecentUsersBean> recentUsers;
    public List<TenantsBean> tenants;

    public static class RecentUsersBean implements Serializable {

        public String name;
        public String nickname;
        public int cid;
        public AvatarBean avatar;
        public boolean manager;
        public long contactId;
        public long userId;
        public long groupId;
        public String tid;
        public String nickName;
        public String tenantName;
        public long tuid;

        // Falls back to userId when no contactId is set
        public long getId() {
            // A zero contactId counts as unset: contactId 0 with userId 42 yields 42, while
            // contactId 7 yields 7 whatever userId holds.
            if (contactId == 0) {
                return userId;
            } else {
                return contactId;
            }
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof RecentUsersBean) {
                RecentUsersBean recentUsersBean = (RecentUsersBean) obj;
                // Only getId is compared, so name, avatar and isSelect play no part; a bean with
                // contactId 0 and userId 5 equals another with contactId 5.
                return getId() == recentUsersBean.getId();
            }
            return super.equals(obj);
        }

        @Override
        public int hashCode() {
            // Folds the 64-bit id into an int as Long.hashCode does, which keeps it consistent
            // with equals; changing contactId or userId while the bean sits in a hash set moves
            // its hash.
            long id = getId();
            return (int) (id ^ (id >>> 32));
        }

        public boolean isSelect;

        public static class AvatarBean implements Serializable {

            public String thumbnailUrl;
            public Object fullSizeUrl;
        }
    }

    public static class TenantsBean implements Serializable {

        public String tenantId;
        public String tenantName;
        public String logoImage;
        public int count;
        public String type;
        public int tuid;
        public List<OfficesBean> offices;

        public static class OfficesBean implements Serializable {

            public int id;
            public String name;
            public String abbreviation;
            public String address;
            public String phoneNumber;
            public int pictureId;
            public int point;
            public int officeType;
            public boolean hasLoadContacts = false;
        }
    }
}
