/*
 * Contract for a month wheel that exposes its current and selected month.
 */
package com.melrilor.simple.time;

public interface IWheelMonthPicker {
    int getCurrentMonth();

    void setSelectedMonth(int selectedMonth);

    int getSelectedMonth();
}
