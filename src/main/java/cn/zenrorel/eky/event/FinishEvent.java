/*
 * An empty class whose instances carry no data beyond their type.
 */
package cn.zenrorel.eky.event;

public class FinishEvent {
}
