/*
 * Holds an account-center user, who is also the author type in the community: identity, contact,
 * avatar, status, bindings, certified profile, work and education details, skills and medals.
 * Three follow flags are public fields set directly. Two derived getters serve display:
 * getSpecialName picks the name to show, and getHeaderUrl turns the avatar thumbnail into an
 * address through RestClient.
 */
package cn.zenrorel.service.bean.logon;

import android.content.Context;
import android.text.TextUtils;

import cn.zenrorel.service.bean.BaseBean;
import cn.zenrorel.service.bean.certification.PersonalCertification;
import cn.zenrorel.service.bean.medal.Medal;
import cn.zenrorel.service.rest.RestClient;

import java.util.List;

/**
 * 账号中心的用户（社区里的作者也是User）；gender为"m"或"f"
 */
public class User extends BaseBean {

    private long id;
    private String name;
    private String nickname;
    private String tel;
    private String gender;
    private Avatar avatar;
    private Status status;
    private List<Binding> bindings;
    private PersonalCertification certedProfile;//已通过的认证资料
    private String organization;
    private String department;
    private String job;
    private String highestEduc;
    private String educBkg;
    private String educBkg2;
    private String educBkg3;
    private String enterWorkTime;
    private String introduction;
    private String skills;
    private List<Medal> medals;
    private boolean isPersonal;//个人账号（未加入机构）
    /**
     * The follow flags are public and have no accessors, so code reads and writes them directly.
     */
    public boolean isFollow;
    public boolean isFollowedByCurUser;
    public boolean isMutualFollowed;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTel() {
        return tel;
    }

    public String getGender() {
        return gender;
    }

    public Avatar getAvatar() {
        return avatar;
    }

    public Status getStatus() {
        return status;
    }

    public List<Binding> getBindings() {
        return bindings;
    }

    public PersonalCertification getCertedProfile() {
        return certedProfile;
    }

    public String getOrganization() {
        return organization;
    }

    public String getDepartment() {
        return department;
    }

    public String getJob() {
        return job;
    }

    public String getHighestEduc() {
        return highestEduc;
    }

    public String getEducBkg() {
        return educBkg;
    }

    public String getEducBkg2() {
        return educBkg2;
    }

    public String getEducBkg3() {
        return educBkg3;
    }

    public String getEnterWorkTime() {
        return enterWorkTime;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getSkills() {
        return skills;
    }

    public void setSkills(String skills) {
        this.skills = skills;
    }

    public List<Medal> getMedals() {
        return medals;
    }

    public boolean isPersonal() {
        return isPersonal;
    }


    /**
     * 显示用的名字：有昵称用昵称，否则用姓名，都没有时为""。
     */
    public String getSpecialName() {
        // TextUtils.isEmpty treats null and "" alike, so a nickname of "" falls back to the name
        // just like a null one does.
        if (!TextUtils.isEmpty(nickname)) {
            return nickname;
        }
        // A null name becomes "", so this method never returns null: nickname null and name null
        // give "".
        return name != null ? name : "";
    }

    /**
     * 头像缩略图地址，没有头像时为null。
     */
    public String getHeaderUrl(Context context) {
        // With no avatar, or with a null or empty thumbnail address, the result is null, so
        // callers must handle a missing header image.
        if (avatar == null || TextUtils.isEmpty(avatar.getThumbnailUrl())) {
            return null;
        }
        // The RestClient instance is looked up from the given context on each call, and the
        // thumbnail address is returned only after its rewriteUrl.
        return RestClient.getInstance(context).rewriteUrl(avatar.getThumbnailUrl());
    }

    public static class Avatar extends BaseBean {
        /**
         * Both addresses come from the server; getHeaderUrl reads only the thumbnail.
         */
        private String thumbnailUrl;
        private String fullSizeUrl;

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        public String getFullSizeUrl() {
            return fullSizeUrl;
        }
    }
}
