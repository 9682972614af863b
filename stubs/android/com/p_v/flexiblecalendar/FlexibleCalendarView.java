// Stand-in for FlexibleCalendarView (com.p_v.flexiblecalendar, not served by any registry): an
// empty view; nothing reads the dates it is told to select.
package com.p_v.flexiblecalendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.Date;

public class FlexibleCalendarView extends LinearLayout {

    public FlexibleCalendarView(Context context) {
        super(context);
    }

    public FlexibleCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlexibleCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Does nothing here; the library's view shows the date as selected.
     */
    public void selectDate(Date date) {
    }
}
