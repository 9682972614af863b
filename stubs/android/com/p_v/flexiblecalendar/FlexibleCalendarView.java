// Stand-in for FlexibleCalendarView (com.p_v.flexiblecalendar, not served by any registry): an
// empty view that keeps the dates it is told to select.
package com.p_v.flexiblecalendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FlexibleCalendarView extends LinearLayout {

    private final List<Date> selectedDates = new ArrayList<>();

    public FlexibleCalendarView(Context context) {
        super(context);
    }

    public FlexibleCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlexibleCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void selectDate(Date date) {
        selectedDates.add(date);
    }

    // For tests: the dates selected so far, in order
    public List<Date> getSelectedDates() {
        return new ArrayList<>(selectedDates);
    }
}
