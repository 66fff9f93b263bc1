// Stands in for the androidx data-binding runtime (databinding-runtime), which no registry serves.
package androidx.databinding;

/**
 * Handed to the bindings as they are built. This app declares no binding adapters that need
 * instances, so it has no members.
 */
public interface DataBindingComponent {
}
