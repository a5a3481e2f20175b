/*
 * One off-duty slot, given as top and bottom fractions of the window, with its name.
 */
package cn.zenrorel.agenda.view.model;

public class WorkTimeCell {
    public float top;
    public float bottom;
    public String name;
}
