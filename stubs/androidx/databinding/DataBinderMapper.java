// Stand-in for androidx.databinding.DataBinderMapper of the data-binding runtime, which no
// registry serves.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Turns an inflated layout into its binding. Each module has one mapper; a mapper names the
 * mappers of the modules it depends on through collectDependencies().
 */
public abstract class DataBinderMapper {

    /**
     * Returns the binding for a layout inflated as the single view {@code view}, or null when this
     * mapper does not know {@code layoutId}.
     */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    /**
     * Returns the binding for a layout whose root is a merge tag and that was inflated into the
     * top-level {@code views}, or null when this mapper does not know {@code layoutId}.
     */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId);

    /**
     * The mappers of the modules this one depends on. None by default.
     */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
