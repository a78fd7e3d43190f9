package com.valraro.qdance.ui.timetable;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Tab layout whose getSelectedTabPosition returns the position stored just before removeAllTabs() last ran
 * whenever the superclass reports -1.
 */
public final class RetainableTabLayout extends TabLayout {

    /**
     * Stays -1 until removeAllTabs() first runs, so before that a -1 from the superclass is passed through
     * unchanged.
     */
    private int lastSelectedPosition = -1;

    public RetainableTabLayout(Context context) {
        this(context, null, 0, 6, null);
    }

    public RetainableTabLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public RetainableTabLayout(Context context, AttributeSet attributeSet,
        int defStyle) {
        super(context, attributeSet, defStyle);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    public /*synthetic*/ RetainableTabLayout(Context context, AttributeSet attributeSet, int defStyle,
        int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 2 of mask replaces attributeSet with null and bit 4 replaces defStyle with 0; mask 6
        // gives (context, null, 0).
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyle);
    }

    @Override // com.google.android.material.tabs.TabLayout
    public void removeAllTabs() {
        // Read before super.removeAllTabs() so the stored value is the selection in effect before that call.
        this.lastSelectedPosition = getSelectedTabPosition();
        super.removeAllTabs();
    }

    // Falls back to the position remembered before the tabs were cleared.
    @Override // com.google.android.material.tabs.TabLayout
    public int getSelectedTabPosition() {
        int selectedTabPosition = super.getSelectedTabPosition();
        return selectedTabPosition == -1 ? this.lastSelectedPosition : selectedTabPosition;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    static {
        new Companion(null);
    }
}
