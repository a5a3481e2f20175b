/*
 * Stateless Runnable that calls HomeNewFragment._lambda$onEventMainThread$0; lambdaFactory$
 * returns one shared instance instead of allocating one per use.
 */
package cn.zenrorel.eky.fragment.main;

final /* synthetic */ class HomeNewFragment$$Lambda$1 implements Runnable {
    private static final HomeNewFragment$$Lambda$1 instance = new HomeNewFragment$$Lambda$1();

    private HomeNewFragment$$Lambda$1() {
    }

    public static Runnable lambdaFactory$() {
        return instance;
    }

    @Override
    public void run() {
        HomeNewFragment._lambda$onEventMainThread$0();
    }
}
