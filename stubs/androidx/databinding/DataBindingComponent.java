// Stand-in for the androidx data binding runtime (not served by any registry): only the members the app calls.
package androidx.databinding;

/**
 * The app's binding adapters are all static, so a component carries no adapter instances; the
 * bindings only pass it along.
 */
public interface DataBindingComponent {
}
