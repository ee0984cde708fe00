/*
 * Contract for a minute wheel that exposes its current and selected minute.
 */
package com.melrilor.simple.time;

public interface IWheelMinutePicker {

    int getCurrentMinute();

    void setSelectedMinute(int selectedMinute);

    int getSelectedMinute();
}
