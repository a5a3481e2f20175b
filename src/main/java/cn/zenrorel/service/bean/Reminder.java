/*
 * Wraps any payload object as a reminder with an id, type, timestamp and read and cancel flags,
 * and orders reminders by timestamp.
 */
package cn.zenrorel.service.bean;

/**
 * 预约、回访等提醒，payload为提醒的对象
 */
public class Reminder<T> extends BaseBean implements Comparable<Reminder> {

    private long id;
    private String type;
    private long timestamp;
    private boolean read;
    private boolean cancel;
    private T payload;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    public T getPayload() {
        return payload;
    }

    public void setPayload(T payload) {
        this.payload = payload;
    }

    /**
     * 新的提醒排在前面。
     */
    @Override
    public int compareTo(Reminder another) {
        // The arguments are swapped so larger timestamps sort first: for timestamps 200 and 100,
        // Long.compare(100, 200) gives -1 for the 200 reminder, so it goes ahead. Long.compare
        // avoids the overflow that subtracting two longs could hit.
        return Long.compare(another.timestamp, timestamp);
    }
}
