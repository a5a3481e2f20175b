package privivex.api;

import android.view.View;

/**
 * Entry point of the view binding: runs the generated CLASS$$ViewInject of the host's class and of
 * each superclass that has one (superclasses first), which assign the host's view fields from the
 * given root view.
 */
public class BindView {

    private static final Finder FINDER = new Finder();

    public static void bindView(Object host, View view) {
        bind(host.getClass(), host, view);
    }

    @SuppressWarnings("unchecked")
    private static void bind(Class<?> c, Object host, View view) {
        // Framework classes have no generated binder.
        if (c == null || c.getName().startsWith("android") || c.getName().startsWith("java")) return;
        bind(c.getSuperclass(), host, view);
        Class<?> inject;
        try {
            inject = Class.forName(c.getName() + "$$ViewInject", true, c.getClassLoader());
        } catch (ClassNotFoundException e) {
            return;
        }
        try {
            ((Bind<Object>) inject.newInstance()).bindView(host, view, FINDER);
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException("Unable to bind views for " + c.getName(), e);
        }
    }
}
