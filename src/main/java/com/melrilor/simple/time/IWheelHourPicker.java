/*
 * Contract for an hour wheel that exposes its current and selected hour.
 */
package com.melrilor.simple.time;

public interface IWheelHourPicker {
    int getCurrentHour();

    void setSelectedHour(int hour);

    int getSelectedHour();
}
