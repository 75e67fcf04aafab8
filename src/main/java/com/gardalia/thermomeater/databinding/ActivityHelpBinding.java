package com.gardalia.thermomeater.databinding;

import android.view.View;

/**
 * Binding for R.layout.activity_help. The layout declares no variables and no id'd views, so this
 * class holds only the root.
 */
public class ActivityHelpBinding extends android.databinding.ViewDataBinding  {

    private final android.widget.LinearLayout mboundView0;

    // runtime flag
    private long mDirtyFlags = -1;

    public ActivityHelpBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, null, null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
            return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    public static ActivityHelpBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/activity_help_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityHelpBinding(bindingComponent, view);
    }
}
