/*
 * Gives the sous-chef screen typed access to its toolbar, target and remaining time labels, level
 * and scale text, log controls and a PlotHistory chart, all taken from a single inflated layout. A
 * factory call (inflate or bind) checks the root's tag and then runs the constructor, which
 * collects the views into a 17-slot array and casts each one into a public field. The inherited
 * rebind machinery is driven only by a single dirty bit. No variable or observable field is
 * accepted, so executing bindings resets that bit and changes no view, and activity code sets the
 * view contents itself.
 */
package com.gardalia.thermomeater.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gardalia.thermomeater.R;

public class SousChefActivityBinding extends android.databinding.ViewDataBinding  {

    /**
     * No included layouts are present, so this stays null.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives each tagged view id its array index for mapBindings; index 0 is the root, so ids are
     * numbered 1 to 16.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.linearLayout3, 2);
        sViewsWithIds.put(R.id.txtTargetRealTime, 3);
        sViewsWithIds.put(R.id.txtTargetTime, 4);
        sViewsWithIds.put(R.id.linearLayout4, 5);
        sViewsWithIds.put(R.id.txtRemainingTime, 6);
        sViewsWithIds.put(R.id.LayoutLevel, 7);
        sViewsWithIds.put(R.id.level, 8);
        sViewsWithIds.put(R.id.tempScale, 9);
        sViewsWithIds.put(R.id.LayoutLog, 10);
        sViewsWithIds.put(R.id.StartingTimeLog, 11);
        sViewsWithIds.put(R.id.DurationTimeLog, 12);
        sViewsWithIds.put(R.id.ButtonLog, 13);
        sViewsWithIds.put(R.id.LayoutPlot, 14);
        sViewsWithIds.put(R.id.PlotSLMHistory, 15);
        sViewsWithIds.put(R.id.plot_label, 16);
    }
    // views
    public final android.widget.Button ButtonLog;
    public final android.widget.TextView DurationTimeLog;
    public final android.widget.LinearLayout LayoutLevel;
    public final android.widget.LinearLayout LayoutLog;
    public final android.widget.LinearLayout LayoutPlot;
    /**
     * A custom chart widget, held by its concrete class so callers can use its own methods without
     * casting.
     */
    public final com.gardalia.thermomeater.widget.PlotHistory PlotSLMHistory;
    public final android.widget.TextView StartingTimeLog;
    public final android.widget.TextView level;
    public final android.widget.LinearLayout linearLayout3;
    public final android.widget.LinearLayout linearLayout4;
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView plotLabel;
    public final android.widget.TextView tempScale;
    public final android.support.v7.widget.Toolbar toolbar;
    public final android.widget.TextView txtRemainingTime;
    public final android.widget.TextView txtTargetRealTime;
    public final android.widget.TextView txtTargetTime;

    // runtime flag
    private long mDirtyFlags = -1;

    public SousChefActivityBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 17 is the root plus 16 id-mapped views; each slot's cast assumes the view type declared
        // in the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.ButtonLog = (android.widget.Button) bindings[13];
        this.DurationTimeLog = (android.widget.TextView) bindings[12];
        this.LayoutLevel = (android.widget.LinearLayout) bindings[7];
        this.LayoutLog = (android.widget.LinearLayout) bindings[10];
        this.LayoutPlot = (android.widget.LinearLayout) bindings[14];
        this.PlotSLMHistory = (com.gardalia.thermomeater.widget.PlotHistory) bindings[15];
        this.StartingTimeLog = (android.widget.TextView) bindings[11];
        this.level = (android.widget.TextView) bindings[8];
        this.linearLayout3 = (android.widget.LinearLayout) bindings[2];
        this.linearLayout4 = (android.widget.LinearLayout) bindings[5];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the marker tag from the root after mapping; setRootTag then stores this binding
        // on the root.
        this.mboundView0.setTag(null);
        this.plotLabel = (android.widget.TextView) bindings[16];
        this.tempScale = (android.widget.TextView) bindings[9];
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[1];
        this.txtRemainingTime = (android.widget.TextView) bindings[6];
        this.txtTargetRealTime = (android.widget.TextView) bindings[3];
        this.txtTargetTime = (android.widget.TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the only dirty bit, since no variables exist to track separately, and asks
                // the base class to schedule a rebind.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value, including the initial -1, counts as work still pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
            // No variable ids exist for this layout, so every call reports false.
            return false;
    }



    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observed fields registered, there is no change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock keeps a concurrent invalidateAll from
            // being erased without notice.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static SousChefActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static SousChefActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Delegates to the library inflater with this layout's id; the result is cast because the
        // library returns the generic binding type.
        return (SousChefActivityBinding)android.databinding.DataBindingUtil.<SousChefActivityBinding>inflate(inflater, R.layout.sous_chef_activity, root, attachToRoot, bindingComponent);
    }
    public static SousChefActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static SousChefActivityBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates detached, with a null parent, then reuses bind for the tag check.
        return bind(inflater.inflate(R.layout.sous_chef_activity, null, false), bindingComponent);
    }
    public static SousChefActivityBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static SousChefActivityBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag must equal this layout's marker; a view from another layout, or one whose tag
        // was already cleared, makes this throw.
        if (!"layout/sous_chef_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SousChefActivityBinding(bindingComponent, view);
    }
}
