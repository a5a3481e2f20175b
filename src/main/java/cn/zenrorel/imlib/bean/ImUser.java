/*
 * A Serializable holder for a chat user's fields, where Gson reads and writes the server's
 * imageUrl key as avatar. Equality and hashing use only id, so two objects with the same id count
 * as one user in sets and maps whatever their other fields hold.
 */
package cn.zenrorel.imlib.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A chat user. Its JSON form is the server's user object: {"id", "name", "imageUrl"}. Two users
 * are the same user when their ids match.
 */
public class ImUser implements Serializable {

    private String id;
    private String name;
    /**
     * Gson uses imageUrl as the JSON key for this field in both directions.
     */
    @SerializedName("imageUrl")
    private String avatar;
    private String tenantId;
    private String note;
    /** 0 male, 1 female. */
    private int sex;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ImUser)) return false;
        // A user whose id is null equals only itself, because the identity check above comes
        // first.
        return id != null && id.equals(((ImUser) o).id);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which stays consistent with equals.
        return id != null ? id.hashCode() : 0;
    }
}
