// Stand-in for androidx data binding (its runtime is not served here): inflates a layout and asks
// the app's mapper, and the mappers it depends on, for its binding.
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {
    private static final DataBinderMapper mapper = new com.bravedex.it.DataBinderMapperImpl();

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true this binds the returned parent, whereas androidx binds the
        // children just added to it.
        View view = inflater.inflate(layoutId, parent, attachToParent);
        return (T) bind(mapper, view, layoutId);
    }

    private static ViewDataBinding bind(DataBinderMapper from, View view, int layoutId) {
        ViewDataBinding binding = from.getDataBinder(null, view, layoutId);
        for (DataBinderMapper dependency : from.collectDependencies()) {
            if (binding == null) {
                binding = bind(dependency, view, layoutId);
            }
        }
        return binding;
    }
}
