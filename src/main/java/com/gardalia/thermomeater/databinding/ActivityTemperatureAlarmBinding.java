/*
 * Wraps the inflated temperature-alarm layout so an activity can reach its toolbar, two seek bars
 * with their value and min/max labels, and four image views through typed fields instead of
 * repeated lookups. The static inflate and bind factories build an instance, and the constructor
 * maps each tagged view into an array and casts every slot into its field. The dirty-flag methods
 * follow the base class's rebind cycle. No variables or observable fields are accepted, so a
 * rebind only clears the flag and writes nothing to any view.
 */
package com.gardalia.thermomeater.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gardalia.thermomeater.R;

public class ActivityTemperatureAlarmBinding extends android.databinding.ViewDataBinding  {

    /**
     * The layout includes no sub-layouts, so mapBindings receives null for them.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings returns; slot 0 belongs to the
     * root, which has no entry, so the ids start at 1.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.txtTargetTemperature, 2);
        sViewsWithIds.put(R.id.seekBarTemp, 3);
        sViewsWithIds.put(R.id.txtMinTempVal, 4);
        sViewsWithIds.put(R.id.txtMaxTempVal, 5);
        sViewsWithIds.put(R.id.txtCookingTime, 6);
        sViewsWithIds.put(R.id.seekBarCook, 7);
        sViewsWithIds.put(R.id.txtMinCookTime, 8);
        sViewsWithIds.put(R.id.txtMaxCookTime, 9);
        sViewsWithIds.put(R.id.imgPoultry, 10);
        sViewsWithIds.put(R.id.imgGroundMeat, 11);
        sViewsWithIds.put(R.id.imgBeef, 12);
        sViewsWithIds.put(R.id.imgFish, 13);
    }
    // views
    public final android.widget.ImageView imgBeef;
    public final android.widget.ImageView imgFish;
    public final android.widget.ImageView imgGroundMeat;
    public final android.widget.ImageView imgPoultry;
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.SeekBar seekBarCook;
    public final android.widget.SeekBar seekBarTemp;
    public final android.support.v7.widget.Toolbar toolbar;
    public final android.widget.TextView txtCookingTime;
    public final android.widget.TextView txtMaxCookTime;
    public final android.widget.TextView txtMaxTempVal;
    public final android.widget.TextView txtMinCookTime;
    public final android.widget.TextView txtMinTempVal;
    public final android.widget.TextView txtTargetTemperature;

    // runtime flag
    private long mDirtyFlags = -1;

    public ActivityTemperatureAlarmBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The 14 slots hold the root plus the 13 id-mapped views, and each cast below must match
        // the view type in the layout or it throws a ClassCastException here.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.imgBeef = (android.widget.ImageView) bindings[12];
        this.imgFish = (android.widget.ImageView) bindings[13];
        this.imgGroundMeat = (android.widget.ImageView) bindings[11];
        this.imgPoultry = (android.widget.ImageView) bindings[10];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout marker tag from the root once mapping is done; setRootTag then links
        // the root view to this binding.
        this.mboundView0.setTag(null);
        this.seekBarCook = (android.widget.SeekBar) bindings[7];
        this.seekBarTemp = (android.widget.SeekBar) bindings[3];
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[1];
        this.txtCookingTime = (android.widget.TextView) bindings[6];
        this.txtMaxCookTime = (android.widget.TextView) bindings[9];
        this.txtMaxTempVal = (android.widget.TextView) bindings[5];
        this.txtMinCookTime = (android.widget.TextView) bindings[8];
        this.txtMinTempVal = (android.widget.TextView) bindings[4];
        this.txtTargetTemperature = (android.widget.TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One dirty bit is enough because the layout declares no variables.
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
            // Rejects every variable id, so the base class reports that nothing was set.
            return false;
    }



    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers 0 observable fields, so no field change is ever handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and reset share the lock with invalidateAll, so an invalidation that
        // arrives during a rebind is not lost; the snapshot then goes unused because there is
        // nothing to write.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ActivityTemperatureAlarmBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityTemperatureAlarmBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityTemperatureAlarmBinding)android.databinding.DataBindingUtil.<ActivityTemperatureAlarmBinding>inflate(inflater, R.layout.activity_temperature_alarm, root, attachToRoot, bindingComponent);
    }
    public static ActivityTemperatureAlarmBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityTemperatureAlarmBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so the root's XML layout params are not
        // resolved against a container before binding.
        return bind(inflater.inflate(R.layout.activity_temperature_alarm, null, false), bindingComponent);
    }
    public static ActivityTemperatureAlarmBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityTemperatureAlarmBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects a view that was not inflated from this layout, such as the root of a different
        // layout, whose tag string differs.
        if (!"layout/activity_temperature_alarm_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityTemperatureAlarmBinding(bindingComponent, view);
    }
}
