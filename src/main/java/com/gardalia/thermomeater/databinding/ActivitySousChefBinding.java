/*
 * Binds the views of the activity_sous_chef layout to typed fields. Callers obtain an instance
 * through inflate, which either passes the layout to DataBindingUtil or inflates it and calls
 * bind, or through bind on an existing view, which must carry this layout's tag. The constructor
 * has mapBindings collect the views into 21 slots by the id table from the static block and casts
 * each slot to its field. With no variables, the remaining methods only manage the pending-rebind
 * flag.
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

public class ActivitySousChefBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * View id to array slot for mapBindings. Slots 1 to 20 are assigned, and slot 0 is the root,
     * which has no id entry here.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.linearLayout3, 2);
        sViewsWithIds.put(R.id.txtTargetRealTime, 3);
        sViewsWithIds.put(R.id.txtTargetTime, 4);
        sViewsWithIds.put(R.id.llTargetTemp, 5);
        sViewsWithIds.put(R.id.lblTargetTemp, 6);
        sViewsWithIds.put(R.id.txtTargetTemp, 7);
        sViewsWithIds.put(R.id.linearLayout4, 8);
        sViewsWithIds.put(R.id.lblCountDown, 9);
        sViewsWithIds.put(R.id.txtRemainingTime, 10);
        sViewsWithIds.put(R.id.btnStop, 11);
        sViewsWithIds.put(R.id.LayoutLevel, 12);
        sViewsWithIds.put(R.id.level, 13);
        sViewsWithIds.put(R.id.tempScale, 14);
        sViewsWithIds.put(R.id.LayoutLog, 15);
        sViewsWithIds.put(R.id.StartingTimeLog, 16);
        sViewsWithIds.put(R.id.DurationTimeLog, 17);
        sViewsWithIds.put(R.id.ButtonLog, 18);
        sViewsWithIds.put(R.id.LayoutPlot, 19);
        sViewsWithIds.put(R.id.PlotSLMHistory, 20);
    }

    public final Button ButtonLog;

    public final TextView DurationTimeLog;

    public final LinearLayout LayoutLevel;

    public final LinearLayout LayoutLog;

    public final LinearLayout LayoutPlot;

    public final PlotHistory PlotSLMHistory;

    public final TextView StartingTimeLog;

    /**
     * Held as a TextView, matching the cast in the constructor. A layout that makes this view
     * something that is not a TextView would fail that cast.
     */
    public final TextView btnStop;

    public final TextView lblCountDown;

    public final TextView lblTargetTemp;

    public final TextView level;

    public final LinearLayout linearLayout3;

    public final LinearLayout linearLayout4;

    public final LinearLayout llTargetTemp;

    /**
     * Root LinearLayout, read from slot 0.
     */
    private final LinearLayout mboundView0;

    public final TextView tempScale;

    public final Toolbar toolbar;

    public final TextView txtRemainingTime;

    public final TextView txtTargetRealTime;

    public final TextView txtTargetTemp;

    public final TextView txtTargetTime;
    /**
     * -1 before construction finishes, then 1 after invalidateAll, then 0 once executeBindings has
     * run.
     */
    private long mDirtyFlags = -1;

    /**
     * Delegates with the default component. The nullable return type is carried through from the
     * DataBindingUtil overload below.
     */
    @Nullable
    public static ActivitySousChefBinding inflate(@NonNull final LayoutInflater inflater,
                                                  @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    @Nullable
    public static ActivitySousChefBinding inflate(@NonNull final LayoutInflater inflater,
                                                  @Nullable final ViewGroup root, final boolean attachToRoot,
                                                  @Nullable final DataBindingComponent bindingComponent) {
        // Passes the layout id and the attach choice to DataBindingUtil rather than inflating
        // here.
        return (ActivitySousChefBinding) DataBindingUtil.<ActivitySousChefBinding>inflate(inflater,
                R.layout.activity_sous_chef, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivitySousChefBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater,
                DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent, so layout parameters that need a parent are not applied, and the
     * root is not attached anywhere.
     */
    @NonNull
    public static ActivitySousChefBinding inflate(@NonNull final LayoutInflater inflater,
                                                  @Nullable final DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_sous_chef, null, false), bindingComponent);
    }

    @NonNull
    public static ActivitySousChefBinding bind(@NonNull final View view) {
        return bind(view,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySousChefBinding bind(@NonNull final View view,
                                               @Nullable final DataBindingComponent bindingComponent) {
        // A root without this exact tag, including one from a similar layout such as
        // sous_chef_activity, is rejected with an exception that names its tag.
        if (!"layout/activity_sous_chef_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySousChefBinding(bindingComponent, view);
    }

    public ActivitySousChefBinding(@Nullable final DataBindingComponent bindingComponent,
                            @NonNull final View root) {
        super(bindingComponent, root, 0);
        // 21 slots cover indices 0 to 20. The largest index, 20 for PlotSLMHistory, must stay
        // below this count.
        final Object[] bindings = mapBindings(bindingComponent, root,
                21, sIncludes, sViewsWithIds);
        // Each cast reads the slot given to that id above. For example, R.id.ButtonLog maps to 18,
        // so the button comes from bindings[18]. A wrong index gives the wrong view or a
        // ClassCastException.
        this.ButtonLog = (Button) bindings[18];
        this.DurationTimeLog = (TextView) bindings[17];
        this.LayoutLevel = (LinearLayout) bindings[12];
        this.LayoutLog = (LinearLayout) bindings[15];
        this.LayoutPlot = (LinearLayout) bindings[19];
        this.PlotSLMHistory = (PlotHistory) bindings[20];
        this.StartingTimeLog = (TextView) bindings[16];
        // R.id.btnStop is mapped to slot 11.
        this.btnStop = (TextView) bindings[11];
        this.lblCountDown = (TextView) bindings[9];
        this.lblTargetTemp = (TextView) bindings[6];
        this.level = (TextView) bindings[13];
        this.linearLayout3 = (LinearLayout) bindings[2];
        this.linearLayout4 = (LinearLayout) bindings[8];
        this.llTargetTemp = (LinearLayout) bindings[5];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's tag once slot 0 has been read.
        this.mboundView0.setTag(null);
        this.tempScale = (TextView) bindings[14];
        this.toolbar = (Toolbar) bindings[1];
        this.txtRemainingTime = (TextView) bindings[10];
        this.txtTargetRealTime = (TextView) bindings[3];
        this.txtTargetTemp = (TextView) bindings[7];
        this.txtTargetTime = (TextView) bindings[4];
        setRootTag(root);
        // Forces one pending rebind after setup.
        invalidateAll();
    }

    /**
     * Writes the flag under the lock, then schedules the rebind outside it.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reports true until executeBindings has cleared the flags.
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
     * Accepts no variable id and returns false, so callers can tell that the variable was not set.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = false;
        return variableSet;
    }

    /**
     * No observed fields exist, so the answer is always false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The snapshot is taken and cleared atomically under the lock. No view is updated, because the
     * layout has no binding expressions.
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
