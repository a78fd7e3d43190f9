/*
 * Shows one tab per timetable day in a row and reports which tab is selected. setDays stores the
 * selection listener, rebuilds the children in list order and gives each tab a click handler bound
 * to its position. select restyles every child as unselected, highlights the chosen one and then
 * calls the listener. Because setDays appends tabs in list order, a child's index equals its day's
 * position, so the listener's index can be used directly against the day list. setDays selects
 * nothing itself, so a tab is highlighted only once the caller calls select.
 */
package com.valraro.qdance.ui.timetable.stage;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valraro.qdance.domain.pojo.timetable.TimetableDay;

import com.valraro.qdance.R;

import androidx.core.content.ContextCompat;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TimetableStageHeader extends LinearLayout {
    /**
     * Receives (index, fromUser) after each select; it stays null until setDays runs, and a select
     * before that only restyles the tabs.
     */
    private Function2<? super Integer, ? super Boolean, Unit> selectedListener;

    public TimetableStageHeader(Context context) {
        this(context, null, 0, 6, null);
    }

    public TimetableStageHeader(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public TimetableStageHeader(Context context, AttributeSet attributeSet,
        int defStyle) {
        super(context, attributeSet, defStyle);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    public /*synthetic*/ TimetableStageHeader(Context context, AttributeSet attributeSet, int defStyle,
        int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyle);
    }

    /**
     * Resets every child, not just the previously selected one, so no record of the old selection
     * needs to be kept.
     */
    private final void clearSelection() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View tab = getChildAt(i);
            Intrinsics.checkExpressionValueIsNotNull(tab, "getChildAt(i)");
            setTabStyle(tab, false);
        }
    }

    private final void setTabStyle(View view, boolean selected) {
        // Unselected tabs are transparent and show whatever lies behind the row.
        view.setBackgroundColor(selected ? ContextCompat.getColor(view.getContext(), R.color.timetable_color) : Color.TRANSPARENT);
        // Text colour changes only when the tab view itself is a TextView; for any other root only
        // the background changes.
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), selected ?
                R.color.timetable_day_text_selected : R.color.timetable_day_text_unselected));
        }
    }

    public static /*synthetic*/ void select$default(TimetableStageHeader header, int index,
        boolean fromUser, int mask, Object marker) {
        // Bit 2 of the mask marks fromUser as omitted, so it becomes true; the click handlers pass
        // false with mask 2, so a tapped tab is reported with fromUser true.
        header.select(index, (mask & 2) != 0 ? true : fromUser);
    }

    private final void addTab(String title, Function0<Unit> onClick) {
        // Inflated with this as the parent but not attached, then appended by addView so it lands
        // after the existing tabs.
        View view =
            LayoutInflater.from(getContext()).inflate(R.layout.timetable_day_tab, this, false);
        TextView titleView = view.findViewById(R.id.timetable_day_tab_title);
        Intrinsics.checkExpressionValueIsNotNull(titleView, "timetable_day_tab_title");
        titleView.setText(title);
        view.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                onClick.invoke();
            }
        });
        addView(view);
    }

    /**
     * index must name an existing child; otherwise getChildAt gives null and the null check throws
     * after all tabs have been cleared and before the listener runs.
     */
    public final void select(int index, boolean fromUser) {
        clearSelection();
        View tab = getChildAt(index);
        Intrinsics.checkExpressionValueIsNotNull(tab, "getChildAt(index)");
        setTabStyle(tab, true);
        Function2<? super Integer, ? super Boolean, Unit> listener = this.selectedListener;
        if (listener != null) {
            listener.invoke(Integer.valueOf(index), Boolean.valueOf(fromUser));
        }
    }

    public final void setDays(List<TimetableDay> data,
        Function2<? super Integer, ? super Boolean, Unit> onItemSelected) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        Intrinsics.checkParameterIsNotNull(onItemSelected, "onItemSelected");
        this.selectedListener = onItemSelected;
        // Old tabs are dropped first, so calling again with a new list replaces the tabs rather
        // than appending to them.
        removeAllViews();
        Iterator<TimetableDay> it = data.iterator();
        int i = 0;
        while (it.hasNext()) {
            TimetableDay day = it.next();
            int next = i + 1;
            // i only goes negative after wrapping past Integer.MAX_VALUE, and that case throws
            // instead of building a tab with a negative index.
            if (i < 0) {
                // index overflow
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            // Copied into a final local so each click handler keeps its own position; for example,
            // the third day's tab always selects index 2.
            final int index = i;
            addTab(day.getDay(), new Function0<Unit>() {
                @Override // kotlin.jvm.functions.Function0
                public Unit invoke() {
                    select$default(TimetableStageHeader.this, index, false, 2, null);
                    return Unit.INSTANCE;
                }
            });
            i = next;
        }
    }
}
