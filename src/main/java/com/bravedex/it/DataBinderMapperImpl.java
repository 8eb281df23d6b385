/*
 * Maps layout resource ids to generated data-binding classes. custom_color_circle is registered
 * under internal id 1, and a single root view whose tag matches that layout gets a
 * CustomColorCircleBinding. Lookups for any other layout return null here. collectDependencies
 * gives the framework two further mappers to consult.
 */
package com.bravedex.it;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import com.bravedex.maker.wallpaper.creator.R;

import databinding.CustomColorCircleBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Keys are layout resource ids and values are this class's internal ids. SparseIntArray.get
     * returns 0 for an unknown key, which is why both binders test for a value above 0.
     */
    private static final SparseIntArray layoutIds;

    static {
        layoutIds = new SparseIntArray(1);
        layoutIds.put(R.layout.custom_color_circle, 1);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> mappers = new ArrayList<DataBinderMapper>(2);
        mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        mappers.add(new com.ups.adslib.DataBinderMapperImpl());
        return mappers;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int id = layoutIds.get(layoutId);
        if (id > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            if (id == 1) {
                // The tag must be exactly this string; a tag that is present but different throws
                // instead of returning null.
                if ("layout/custom_color_circle_0".equals(tag)) {
                    return new CustomColorCircleBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for custom_color_circle is invalid. Received: " + tag);
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        // Only the first view's tag is checked, and every path ends in null because no layout here
        // has a multi-view binding.
        if (layoutIds.get(layoutId) > 0) {
            if (views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
}
