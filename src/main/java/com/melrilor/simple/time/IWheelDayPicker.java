/*
 * Contract for a day wheel tied to a year and month, with a selected day and a current day.
 */
package com.melrilor.simple.time;

public interface IWheelDayPicker {
    int getYear();

    void setYear(int year);

    void setYearAndMonth(int year, int month);

    int getMonth();

    void setMonth(int month);

    int getSelectedDay();

    void setSelectedDay(int day);

    int getCurrentDay();
}
