// Stand-in for Icepick 3 (not served by any registry): only the members the app calls.
package icepick;

import android.os.Bundle;
import android.os.Parcelable;
import java.util.HashMap;
import java.util.Map;

/** Saves and restores @State fields through the committed X$$Icepick classes, found by class name. */
public final class Icepick {
    private static final Map<Class<?>, Injector> INJECTORS = new HashMap<>();

    private Icepick() {
    }

    public static <T> void saveInstanceState(T target, Bundle state) {
        Injector.Object<T> injector = injector(target.getClass());
        if (injector != null && state != null) injector.save(target, state);
    }

    public static <T> void restoreInstanceState(T target, Bundle state) {
        Injector.Object<T> injector = injector(target.getClass());
        if (injector != null) injector.restore(target, state);
    }

    public static <T extends android.view.View> Parcelable saveInstanceState(T target, Parcelable state) {
        Injector.View<T> injector = injector(target.getClass());
        return injector == null ? state : injector.save(target, state);
    }

    public static <T extends android.view.View> Parcelable restoreInstanceState(T target, Parcelable state) {
        Injector.View<T> injector = injector(target.getClass());
        return injector == null ? state : injector.restore(target, state);
    }

    /** The injector of the class or of its nearest superclass that has one; null if none has. */
    @SuppressWarnings("unchecked")
    private static synchronized <I extends Injector> I injector(Class<?> cls) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            if (INJECTORS.containsKey(c)) return (I) INJECTORS.get(c);
            try {
                Injector injector = (Injector) Class.forName(c.getName() + "$$Icepick", true, c.getClassLoader())
                        .getDeclaredConstructor().newInstance();
                INJECTORS.put(cls, injector);
                return (I) injector;
            } catch (ClassNotFoundException ignored) {
                // try the superclass
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Unable to create " + c.getName() + "$$Icepick", e);
            }
        }
        INJECTORS.put(cls, null);
        return null;
    }
}
