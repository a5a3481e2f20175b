/*
 * Holds the body of a training post: descriptive text, type and form items, images, periods, sale
 * options, teachers, sponsors, orders and a video series. Two methods derive availability from the
 * sale options against the current clock. isDeadline tells whether buying is closed, and
 * getAvaliableSale counts the places still on offer. The public isOverTime and isSellOut fields
 * are separate and are set by the client.
 */
package cn.zenrorel.service.bean.training;

import cn.zenrorel.service.bean.BaseBean;
import cn.zenrorel.service.bean.community.Image;
import cn.zenrorel.service.bean.community.Item;
import cn.zenrorel.service.bean.logon.User;

import java.util.List;

/**
 * 培训帖的正文；价格单位为分
 */
public class TrainingDetail extends BaseBean {

    public long id;
    private String title;
    private String text;
    public String address;
    private String target;//培训对象
    private String coursebook;//教材
    private String credit;//学分
    private String complimentary;//赠品
    private Item type;
    public Item form;//形式，value为"2"、"4"等
    public List<Image> images;
    public List<Peroid> peroids;
    public List<Sale> sales;
    public List<Teacher> teachers;
    private List<User> sponsors;
    private List<Order> orders;
    private List<VideoCell> video_series;
    public long minPrice;
    public String relatedTags;
    public String relatedTrainIds;
    public boolean isOverTime;//本地用：规格都已截止
    public boolean isSellOut;//本地用：规格都已售罄

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public String getAddress() {
        return address;
    }

    public String getTarget() {
        return target;
    }

    public String getCoursebook() {
        return coursebook;
    }

    public String getCredit() {
        return credit;
    }

    public String getComplimentary() {
        return complimentary;
    }

    public Item getType() {
        return type;
    }

    public Item getForm() {
        return form;
    }

    public List<Image> getImages() {
        return images;
    }

    public List<Peroid> getPeroids() {
        return peroids;
    }

    public List<Sale> getSales() {
        return sales;
    }

    public List<Teacher> getTeachers() {
        return teachers;
    }

    public List<User> getSponsors() {
        return sponsors;
    }

    public List<Order> getOrders() {
        return orders;
    }

    public List<VideoCell> getVideo_series() {
        return video_series;
    }


    /**
     * 有售卖规格且全部已过截止时间。
     */
    public boolean isDeadline() {
        // A training with no sale options is never treated as closed, so callers need other checks
        // for that case.
        if (sales == null || sales.isEmpty()) {
            return false;
        }
        long now = System.currentTimeMillis();
        for (Sale sale : sales) {
            // One option still open is enough to return false; a deadline equal to now already
            // counts as passed.
            if (sale.deadline > now) {
                return false;
            }
        }
        return true;
    }

    /**
     * 还能购买的名额：未截止规格的剩余名额之和。
     */
    public int getAvaliableSale() {
        // Sums remaining places over options that are still open and have places left; no options
        // gives 0.
        int count = 0;
        if (sales != null) {
            long now = System.currentTimeMillis();
            for (Sale sale : sales) {
                // Example with now at 1000: options (deadline 2000, 3 left), (500, 5 left) and
                // (3000, 0 left) add up to 3, because the second is past and the third is empty.
                if (sale.deadline > now && sale.getNumber() > 0) {
                    count += sale.getNumber();
                }
            }
        }
        return count;
    }
}
