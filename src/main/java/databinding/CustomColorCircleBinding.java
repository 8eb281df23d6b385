/*
 * Keeps direct references to two views of the colour picker layout, looked up once in the
 * constructor.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bravedex.maker.wallpaper.creator.R;

/**
 * Binding of layout custom_color_circle: the colour picker dialog's content.
 */
public class CustomColorCircleBinding extends ViewDataBinding {
    public final View extraLayout;
    public final LinearLayout pickerContainer;

    public CustomColorCircleBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 means the binding tracks no observable fields.
        super(bindingComponent, root, 0);
        // If the layout lacks an id, its field is left null, and nothing checks for that.
        extraLayout = root.findViewById(R.id.extraLayout);
        pickerContainer = root.findViewById(R.id.pickerContainer);
    }
}
