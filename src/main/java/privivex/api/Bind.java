/*
 * Contract for binding views onto a host of type T, using a Finder and an extra object.
 */
package privivex.api;

public interface Bind<T> {

    void bindView(T host, Object object, Finder finder);
}
