/*
 * Event carrying an id plus follow and snotify flags. All three fields are set through the
 * constructor.
 */
package cn.zenrorel.service.event;

public class FollowEvent {
    public long id;
    public boolean follow;
    public boolean snotify;

    public FollowEvent(long id, boolean follow, boolean snotify) {
        this.id = id;
        this.follow = follow;
        this.snotify = snotify;
    }
}
