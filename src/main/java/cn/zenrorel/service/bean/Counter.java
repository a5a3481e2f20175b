/*
 * Post statistics with read, comment, like and favourite totals, plus a count and section name
 * used for new-content numbers.
 */
package cn.zenrorel.service.bean;

/**
 * 帖子的统计数，也用于各栏目的新内容数
 */
public class Counter extends BaseBean {

    private long read;
    private long comment;
    private long like;
    private long fav;
    private int count;
    private String programaName;

    public long getRead() {
        return read;
    }

    public long getComment() {
        return comment;
    }

    public long getLike() {
        return like;
    }

    /**
     * Only like and fav can be set, so these two can change locally after a toggle while read and
     * comment stay as loaded.
     */
    public void setLike(long like) {
        this.like = like;
    }

    public long getFav() {
        return fav;
    }

    public void setFav(long fav) {
        this.fav = fav;
    }

    public int getCount() {
        return count;
    }

    public String getProgramaName() {
        return programaName;
    }
}
