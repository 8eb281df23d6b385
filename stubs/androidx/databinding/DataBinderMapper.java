// Stand-in for androidx data binding (its runtime is not served here): turns an inflated layout
// into its binding.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {

    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId);

    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
