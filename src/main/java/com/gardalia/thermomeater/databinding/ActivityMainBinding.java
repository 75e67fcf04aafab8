/*
 * Binds the views of the activity_main layout to typed fields, so callers reach them without id
 * lookups. inflate either hands the layout to DataBindingUtil or inflates it itself and calls
 * bind, and bind checks the root's tag before constructing. The constructor has mapBindings fill a
 * slot array using the id-to-slot table built in the static block, then copies each slot into its
 * field. The layout has no variables or expressions, so the dirty-flag methods only record whether
 * a rebind was requested.
 */
package com.gardalia.thermomeater.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardalia.thermomeater.R;
import com.gardalia.thermomeater.widget.PlotHistory;

public class ActivityMainBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its index in the array that mapBindings returns. Index 0 is left for
     * the root view, which has no entry, so slots run 1 to 25.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.linearLayout4, 2);
        sViewsWithIds.put(R.id.LayoutLevel, 3);
        sViewsWithIds.put(R.id.level, 4);
        sViewsWithIds.put(R.id.tempScale, 5);
        sViewsWithIds.put(R.id.LayoutLog, 6);
        sViewsWithIds.put(R.id.StartingTimeLog, 7);
        sViewsWithIds.put(R.id.DurationTimeLog, 8);
        sViewsWithIds.put(R.id.ButtonLog, 9);
        sViewsWithIds.put(R.id.LayoutPlot, 10);
        sViewsWithIds.put(R.id.PlotSLMHistory, 11);
        sViewsWithIds.put(R.id.lblSaving, 12);
        sViewsWithIds.put(R.id.linearLayout1, 13);
        sViewsWithIds.put(R.id.llCountDown, 14);
        sViewsWithIds.put(R.id.lblCountDown, 15);
        sViewsWithIds.put(R.id.txtRemainingTime, 16);
        sViewsWithIds.put(R.id.llTargetTemp, 17);
        sViewsWithIds.put(R.id.lblTargetTemp, 18);
        sViewsWithIds.put(R.id.txtTargetTemp, 19);
        sViewsWithIds.put(R.id.linearLayout3, 20);
        sViewsWithIds.put(R.id.txtTargetRealTime, 21);
        sViewsWithIds.put(R.id.txtTargetTime, 22);
        sViewsWithIds.put(R.id.txtRecordStart, 23);
        sViewsWithIds.put(R.id.txtRecordStop, 24);
        sViewsWithIds.put(R.id.txtSelectTempScale, 25);
    }

    public final Button ButtonLog;

    public final TextView DurationTimeLog;

    public final LinearLayout LayoutLevel;

    public final LinearLayout LayoutLog;

    public final LinearLayout LayoutPlot;

    public final PlotHistory PlotSLMHistory;

    public final TextView StartingTimeLog;

    public final TextView lblCountDown;

    public final TextView lblSaving;

    public final TextView lblTargetTemp;

    public final TextView level;

    public final LinearLayout linearLayout1;

    public final LinearLayout linearLayout3;

    public final LinearLayout linearLayout4;

    public final LinearLayout llCountDown;

    public final LinearLayout llTargetTemp;

    /**
     * The layout's root, taken from slot 0 rather than through an id entry.
     */
    private final LinearLayout mboundView0;

    public final TextView tempScale;

    public final Toolbar toolbar;

    public final TextView txtRecordStart;

    public final TextView txtRecordStop;

    public final TextView txtRemainingTime;

    public final TextView txtSelectTempScale;

    public final TextView txtTargetRealTime;

    public final TextView txtTargetTemp;

    public final TextView txtTargetTime;
    /**
     * Starts with every bit set. The constructor's invalidateAll replaces this with 1, and
     * executeBindings clears it to 0.
     */
    private long mDirtyFlags = -1;

    @Nullable
    public static ActivityMainBinding inflate(@NonNull final LayoutInflater inflater,
                                              @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    @Nullable
    public static ActivityMainBinding inflate(@NonNull final LayoutInflater inflater,
                                              @Nullable final ViewGroup root, final boolean attachToRoot,
                                              @Nullable final DataBindingComponent bindingComponent) {
        return (ActivityMainBinding) DataBindingUtil.<ActivityMainBinding>inflate(inflater,
                R.layout.activity_main, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater,
                DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and without attaching, then goes through bind, so the tag check
     * applies to the freshly inflated root.
     */
    @NonNull
    public static ActivityMainBinding inflate(@NonNull final LayoutInflater inflater,
                                              @Nullable final DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_main, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull final View view) {
        return bind(view,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull final View view,
                                           @Nullable final DataBindingComponent bindingComponent) {
        // Only a view inflated from activity_main carries this tag. Any other view throws, and the
        // exception message shows the tag the view actually had.
        if (!"layout/activity_main_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMainBinding(bindingComponent, view);
    }

    public ActivityMainBinding(@Nullable final DataBindingComponent bindingComponent,
                        @NonNull final View root) {
        super(bindingComponent, root, 0);
        // 26 is the array size, which must be larger than the highest slot in sViewsWithIds (25).
        // Otherwise that view would have no place in the array.
        final Object[] bindings = mapBindings(bindingComponent, root,
                26, sIncludes, sViewsWithIds);
        // Each index must equal the slot given to that id in the static block. For example,
        // R.id.ButtonLog maps to 9, so the button is read from bindings[9]. A mismatch gives a
        // wrong view or a ClassCastException.
        this.ButtonLog = (Button) bindings[9];
        this.DurationTimeLog = (TextView) bindings[8];
        this.LayoutLevel = (LinearLayout) bindings[3];
        this.LayoutLog = (LinearLayout) bindings[6];
        this.LayoutPlot = (LinearLayout) bindings[10];
        this.PlotSLMHistory = (PlotHistory) bindings[11];
        this.StartingTimeLog = (TextView) bindings[7];
        this.lblCountDown = (TextView) bindings[15];
        this.lblSaving = (TextView) bindings[12];
        this.lblTargetTemp = (TextView) bindings[18];
        this.level = (TextView) bindings[4];
        this.linearLayout1 = (LinearLayout) bindings[13];
        this.linearLayout3 = (LinearLayout) bindings[20];
        this.linearLayout4 = (LinearLayout) bindings[2];
        this.llCountDown = (LinearLayout) bindings[14];
        this.llTargetTemp = (LinearLayout) bindings[17];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Once the root has been taken from slot 0, its layout tag is cleared.
        this.mboundView0.setTag(null);
        this.tempScale = (TextView) bindings[5];
        this.toolbar = (Toolbar) bindings[1];
        this.txtRecordStart = (TextView) bindings[23];
        this.txtRecordStop = (TextView) bindings[24];
        this.txtRemainingTime = (TextView) bindings[16];
        this.txtSelectTempScale = (TextView) bindings[25];
        this.txtTargetRealTime = (TextView) bindings[21];
        this.txtTargetTemp = (TextView) bindings[19];
        this.txtTargetTime = (TextView) bindings[22];
        setRootTag(root);
        // Marks the new binding dirty and schedules its first rebind, so hasPendingBindings
        // reports true until executeBindings runs.
        invalidateAll();
    }

    /**
     * Sets the flag under the lock but calls requestRebind after releasing it, so the lock is not
     * held while the rebind is scheduled.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True from construction, or from any invalidateAll, until executeBindings resets the flags.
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
     * No variables are declared for this layout, so every id is reported as not handled by
     * returning false.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = false;
        return variableSet;
    }

    /**
     * No observable fields are tracked, so no field change ever triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The snapshot-and-clear under the lock is the only effect. Afterwards hasPendingBindings
     * returns false until the next invalidateAll.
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
