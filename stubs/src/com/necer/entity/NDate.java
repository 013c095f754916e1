// Stand-in for NCalendar (com.necer.entity.NDate): a day of the calendar as a Joda LocalDate.
package com.necer.entity;

import org.joda.time.LocalDate;

public class NDate {

    public LocalDate localDate;

    public NDate(LocalDate localDate) {
        this.localDate = localDate;
    }
}
