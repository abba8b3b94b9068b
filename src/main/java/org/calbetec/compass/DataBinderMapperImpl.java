/*
 * Maps inflated views to this module's generated data-binding classes. A static table turns the
 * activity_main layout resource into the internal index 1. getDataBinder looks the resource up,
 * checks the root view's tag and builds a CompassBinding, returning null for any layout not in the
 * table. collectDependencies lists the base-adapters and common-module mappers so those are
 * consulted as well.
 */
package org.calbetec.compass;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import app.databinding.CompassBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
    private static final SparseIntArray layoutIds = new SparseIntArray(1);
    static {
        layoutIds.put(R.layout.activity_main, 1);
    }

    @Override
    public List collectDependencies() {
        List mapperList = new ArrayList(2);
        mapperList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        mapperList.add(new org.calbetec.common.DataBinderMapperImpl());
        return mapperList;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutIdRes) {
        // SparseIntArray.get returns 0 for a missing key, so an unknown layout falls to the
        // default branch and yields null.
        int layoutId = layoutIds.get(layoutIdRes);
        switch (layoutId) {
            case 1:
                Object tag = view.getTag();
                if (tag == null) {
                    // A known layout whose root has no tag is treated as an error rather than an
                    // unknown layout, so it throws instead of returning null.
                    throw new RuntimeException("view must have a tag");
                } else if ("layout/activity_main_0".equals(tag)) {
                    return new CompassBinding(bindingComponent, view);
                } else {
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                }
            default:
                return null;
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutIdRes) {
        // Returns null for a null or empty array, a layout outside the table, or a tagged first
        // view; only a known layout whose first view lacks a tag reaches the throw.
        if (views == null || views.length == 0 || layoutIds.get(layoutIdRes) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }
}
