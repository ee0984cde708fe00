/*
 * Contract for a year wheel bounded by a start year and an end year, with a current and a selected
 * year.
 */
package com.melrilor.simple.time;

public interface IWheelYearPicker {
    void setYearFrame(int yearStart, int emdYear);

    int getYearStart();

    void setYearStart(int yearStart);

    int getYearEnd();

    void setYearEnd(int yearEnd);

    int getCurrentYear();

    void setSelectedYear(int selectedYear);

    int getSelectedYear();
}
