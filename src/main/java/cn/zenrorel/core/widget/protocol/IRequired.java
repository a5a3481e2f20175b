/*
 * Contract that switches a widget between required and optional with one boolean flag.
 */
package cn.zenrorel.core.widget.protocol;

public interface IRequired {

    void setRequired(boolean isRequired);
}
