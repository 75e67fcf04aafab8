/*
 * Binds the views of the activity_settings layout (spinners, a switch, a text field and a button)
 * to typed fields. The static block assigns each view id a slot, the constructor reads every field
 * from the array that mapBindings fills, and bind refuses any root whose tag is not this layout's.
 * The layout has no bound variables, so the binding's state is just a dirty flag that
 * invalidateAll sets and executeBindings clears.
 */
package com.gardalia.thermomeater.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardalia.thermomeater.R;

public class ActivitySettingsBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * View id to slot index in the mapBindings array. Slots 1 to 9 are used, and 0 is the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.txtTempScale, 2);
        sViewsWithIds.put(R.id.temperature_spinner, 3);
        sViewsWithIds.put(R.id.appFunctionSpinner, 4);
        sViewsWithIds.put(R.id.rlSavingData, 5);
        sViewsWithIds.put(R.id.dataSwitch, 6);
        sViewsWithIds.put(R.id.txtDeviceIdentity, 7);
        sViewsWithIds.put(R.id.etDeviceIdentity, 8);
        sViewsWithIds.put(R.id.btnCalibrateNow, 9);
    }

    public final AppCompatSpinner appFunctionSpinner;

    public final Button btnCalibrateNow;

    public final SwitchCompat dataSwitch;

    public final EditText etDeviceIdentity;

    /**
     * The root layout, held only so its tag can be cleared in the constructor.
     */
    private final LinearLayout mboundView0;

    public final RelativeLayout rlSavingData;

    public final AppCompatSpinner temperatureSpinner;

    public final Toolbar toolbar;

    public final TextView txtDeviceIdentity;

    public final TextView txtTempScale;
    /**
     * Holds -1 until the constructor's invalidateAll sets it to 1. Nonzero means a rebind is
     * pending.
     */
    private long mDirtyFlags = -1;

    @Nullable
    public static ActivitySettingsBinding inflate(@NonNull final LayoutInflater inflater,
                                                  @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    @Nullable
    public static ActivitySettingsBinding inflate(@NonNull final LayoutInflater inflater,
                                                  @Nullable final ViewGroup root, final boolean attachToRoot,
                                                  @Nullable final DataBindingComponent bindingComponent) {
        return (ActivitySettingsBinding) DataBindingUtil.<ActivitySettingsBinding>inflate(inflater,
                R.layout.activity_settings, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull final LayoutInflater inflater,
                                                  @Nullable final DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_settings, null, false), bindingComponent);
    }

    @NonNull
    public static ActivitySettingsBinding bind(@NonNull final View view) {
        return bind(view,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySettingsBinding bind(@NonNull final View view,
                                               @Nullable final DataBindingComponent bindingComponent) {
        // Guards against binding a view from a different layout. A mismatch throws a
        // RuntimeException that names the tag found.
        if (!"layout/activity_settings_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySettingsBinding(bindingComponent, view);
    }

    public ActivitySettingsBinding(@Nullable final DataBindingComponent bindingComponent,
                            @NonNull final View root) {
        super(bindingComponent, root, 0);
        // The slot count of 10 has to exceed the largest slot index, 9, that is assigned in the
        // static block.
        final Object[] bindings = mapBindings(bindingComponent, root,
                10, sIncludes, sViewsWithIds);
        // Indices mirror the static block. For example, R.id.appFunctionSpinner is mapped to 4, so
        // it is read from bindings[4]. Changing a slot in one place without the other breaks the
        // cast.
        this.appFunctionSpinner = (AppCompatSpinner) bindings[4];
        this.btnCalibrateNow = (Button) bindings[9];
        this.dataSwitch = (SwitchCompat) bindings[6];
        this.etDeviceIdentity = (EditText) bindings[8];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's layout tag after the views have been collected.
        this.mboundView0.setTag(null);
        this.rlSavingData = (RelativeLayout) bindings[5];
        // The field for R.id.temperature_spinner reads slot 3, as assigned in the static block.
        this.temperatureSpinner = (AppCompatSpinner) bindings[3];
        this.toolbar = (Toolbar) bindings[1];
        this.txtDeviceIdentity = (TextView) bindings[7];
        this.txtTempScale = (TextView) bindings[2];
        setRootTag(root);
        // Leaves the binding dirty so the first frame runs executeBindings.
        invalidateAll();
    }

    /**
     * The flag is written under the instance lock. requestRebind runs outside it.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reads the flag under the same lock that executeBindings uses to clear it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Always false, because this layout has no variables to accept.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = false;
        return variableSet;
    }

    /**
     * Always false, because no observable fields are registered.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only resets the dirty flag. There are no expressions to evaluate, so the views keep whatever
     * values callers set on them directly.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
