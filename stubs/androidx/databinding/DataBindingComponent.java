// Stand-in for androidx.databinding.DataBindingComponent of the data-binding runtime, which no
// registry serves. The app declares no binding adapters, so the component carries no getters.
package androidx.databinding;

/**
 * The component that a binding hands to its binding adapters. Nothing in this app implements it;
 * bindings receive null unless a default component is set.
 */
public interface DataBindingComponent {
}
