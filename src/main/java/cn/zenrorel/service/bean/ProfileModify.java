/*
 * Collects the edited profile fields before they are submitted. Every field is a String with a
 * plain getter and setter and no checks, so null or empty values pass through as given.
 */
package cn.zenrorel.service.bean;

/**
 * 个人资料修改提交的内容
 */
public class ProfileModify extends BaseBean {

    private String nickname;
    private String gender;//"m"或"f"
    private String skills;
    private String introduction;
    /**
     * The three education background entries are separate fields rather than a list, so a fourth
     * entry would need a new field and accessor pair.
     */
    private String educBkg;
    private String educBkg2;
    private String educBkg3;
    private String highestEduc;
    /**
     * Stored as text; no date format is parsed or enforced here.
     */
    private String enterWorkTime;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getSkills() {
        return skills;
    }

    public void setSkills(String skills) {
        this.skills = skills;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getEducBkg() {
        return educBkg;
    }

    public void setEducBkg(String educBkg) {
        this.educBkg = educBkg;
    }

    public String getEducBkg2() {
        return educBkg2;
    }

    public void setEducBkg2(String educBkg2) {
        this.educBkg2 = educBkg2;
    }

    public String getEducBkg3() {
        return educBkg3;
    }

    public void setEducBkg3(String educBkg3) {
        this.educBkg3 = educBkg3;
    }

    public String getHighestEduc() {
        return highestEduc;
    }

    public void setHighestEduc(String highestEduc) {
        this.highestEduc = highestEduc;
    }

    public String getEnterWorkTime() {
        return enterWorkTime;
    }

    public void setEnterWorkTime(String enterWorkTime) {
        this.enterWorkTime = enterWorkTime;
    }
}
