/*
 * Carries one public int type value, set once through the constructor.
 */
package cn.zenrorel.visit.event;

public class ChooseDisEvent {
    public int type;

    public ChooseDisEvent(int type) {
        this.type = type;
    }
}
