/*
 * Describes a message list as a tree of nested Serializable holders. Each ItemsBean carries
 * display fields, a notification Setting and a payload that can hold a chat conversation, a
 * community entry, or both. A community entry nests a sender and a payload with an author, a
 * parent post and a root Post, while ConversationBean holds chat counters and ids. The only logic
 * is ConversationBean.getId, which chooses between two ids, and CommunityBean also serves as the
 * item type of CommunityMessageList.
 */
package cn.zenrorel.service.bean;

import cn.zenrorel.imlib.net.bean.NetContent;
import cn.zenrorel.service.bean.community.Post;
import cn.zenrorel.service.bean.logon.User;

import java.io.Serializable;
import java.util.List;

public class NewMessageList implements Serializable {
    public List<ItemsBean> items;

    public static class ItemsBean implements Serializable{
        public String at;
        public String content;
        public int type;
        public String name;
        public String title;
        public User user;
        public PayloadBeanX payload;
        public String iconUrl;
        public String subType;
        public int unreads;
        public boolean up;
        public Setting setting;

        /**
         * Setting is a non-static inner class, so each instance belongs to an enclosing ItemsBean,
         * and serializing a Setting also serializes that ItemsBean.
         */
        public class Setting implements Serializable{
            public boolean dayAttendanceReportDisturb;
            public boolean monthAttendanceReportDisturb;
        }

        public static class PayloadBeanX implements Serializable{
            public ConversationBean chat;
            public CommunityBean community;

            public static class CommunityBean implements Serializable{
                public String at;
                public FromBean from;
                public int id;
                public PayloadBean payload;
                public String type;
                public String tip;
                public static class FromBean implements Serializable{
                    public AvatarBean avatar;
                    public int id;
                    public String nickname;
                    public static class AvatarBean implements Serializable{
                        /**
                         * fullSizeUrl and thumbnailUrl are typed Object here, while AuthorBeanXX's
                         * avatar uses String, so readers must check the runtime type before use.
                         */
                        public Object fullSizeUrl;
                        public Object thumbnailUrl;
                    }
                }

                public static class PayloadBean implements Serializable{
                    public AuthorBean author;
                    public ParentBean parent;
                    public String updatedAt;
                    public String coverImage;
                    /**
                     * tags is a wildcard list, so its elements can be read only as Object.
                     */
                    public List<?> tags;
                    public int imageCount;
                    public int id;
                    public String createdAt;
                    public String summary;
                    public String redirectUrl;
                    public boolean forceWebView;
                    public int status;
                    /**
                     * root uses the shared Post type and chat reuses ConversationBean, so the same
                     * conversation shape appears both here and directly in PayloadBeanX.
                     */
                    public Post root;
                    public ConversationBean chat;

                    public static class ParentBean implements Serializable{
                        public AuthorBeanXX author;
                        public String updatedAt;
                        public int id;
                        public String createdAt;
                        public String summary;
                        public String title;
                        public static class AuthorBeanXX implements Serializable{
                            public AvatarBeanXXX avatar;
                            public int id;
                            public String nickname;
                            public String gender;

                            public static class AvatarBeanXXX implements Serializable{
                                public String fullSizeUrl;
                                public String thumbnailUrl;
                            }
                        }
                    }

                    public static class AuthorBean implements Serializable{
                        public AvatarBeanX avatar;
                        public StatusBean status;
                        public int id;
                        public CertedProfileBean certedProfile;
                        public String nickname;
                        public String name;

                        public static class AvatarBeanX implements Serializable {
                            public Object fullSizeUrl;
                            public Object thumbnailUrl;
                        }
                        /**
                         * StatusBean and CertedProfileBean declare no fields, so these objects
                         * hold no data of their own.
                         */
                        public static class StatusBean implements Serializable{}
                        public static class CertedProfileBean implements Serializable{}
                    }
                }

            }

            public static class ConversationBean implements Serializable {
                /**
                 * groupImg and groupName are declared long, like the ids and counters around them.
                 */
                public long proxyToId;
                public long toId;
                public long groupImg;
                public long groupName;
                public long groupId;
                public String chatType;
                public int unreads;
                public NetContent lastMsg;
                public long cid;
                public long proxyCid;
                public long lastMsgId;
                public boolean up;//置顶
                public boolean disturb;//免打扰
                public long subType;
                /**
                 * Returns cid unless cid is 0, in which case it returns groupId. For example, cid
                 * 0 with groupId 42 gives 42, and cid 7 gives 7 whatever groupId holds; if both
                 * are 0 the result is 0.
                 */
                public long getId(){
                    if(0==cid){
                        return groupId;
                    }
                    return cid;
                }
            }
        }
    }
}
