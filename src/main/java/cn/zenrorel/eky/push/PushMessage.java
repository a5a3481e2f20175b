package cn.zenrorel.eky.push;

/**
 * One push as the handlers read it: the message id, its kind ("name", e.g. "msg.saas.appt"), the
 * alert text, when it was sent, the JSON body, the eky:// or http link it opens and its title.
 */
public class PushMessage {
    private String id;
    private String name;
    private String alert;
    private long timestamp;
    private String body;
    private String link;
    private String title;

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

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
