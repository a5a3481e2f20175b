/*
 * An event carrying a callback whose no-argument callBack method a receiver can invoke.
 */
package cn.zenrorel.eky.event;

public class AliveEvent {

    public static interface AliveCallBack {
        public void callBack();
    }

    public AliveCallBack callBack;
}
