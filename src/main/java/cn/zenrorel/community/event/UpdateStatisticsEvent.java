/*
 * Holds a pair of read and visit counts, both set in the constructor.
 */
package cn.zenrorel.community.event;

public class UpdateStatisticsEvent {

    public int read;

    public int visit;

    public UpdateStatisticsEvent(int read, int visit) {
        this.read = read;
        this.visit = visit;
    }
}
