/*
 * Computes an estimated completion time, in epoch millis, for a choice from sTimeNames within a
 * working day of 8:30 to 17:30. Counting starts now, moved to today's 8:30 if it is earlier than
 * that, or to the next day's 8:30 if it is after closing. Choice 0 adds the summed service
 * duration of the products held by ReceptionManager. Choices 1 to 6 add fixed amounts and carry
 * any time past closing into the next morning. Choices 7 to 9 add whole days with no working-hours
 * check.
 */
package com.hg.housekeeper.module.ui.reception;

import com.hg.housekeeper.data.model.BillProduct;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class ReceptionExpectedTime {

    /**
     * Each index in this list is the position value that getExpectedTime handles, so the order
     * must match its switch cases.
     */
    public static List<String> sTimeNames = new ArrayList<>(Arrays.asList("自动预计", "30分钟",
            "1小时", "1.5小时", "2小时", "3小时", "4小时", "1天", "2天", "3天"));

    public static long getExpectedTime(int position) {
        Calendar currentTime = Calendar.getInstance();
        currentTime.setTimeInMillis(System.currentTimeMillis());
        Calendar start = getStartWorkTime();
        Calendar end = getOffDutyTime();

        // Before opening time, counting starts at today's 8:30.
        if (currentTime.getTimeInMillis() < start.getTimeInMillis()) {
            currentTime.setTimeInMillis(start.getTimeInMillis());
        }

        // After closing, both bounds move to the next day, so any overflow below is measured
        // against the next day's hours.
        if (currentTime.getTimeInMillis() > end.getTimeInMillis()) {
            start.set(Calendar.DAY_OF_MONTH, start.get(Calendar.DAY_OF_MONTH) + 1);
            end.set(Calendar.DAY_OF_MONTH, end.get(Calendar.DAY_OF_MONTH) + 1);
            currentTime.setTimeInMillis(start.getTimeInMillis());
        }


        switch (position) {
            case 0:// 自动约定
                double allProductDuration = getAllProductDuration();

                if (allProductDuration < 60) {                // 工时总时长小于一小时

                    // Calendar is lenient by default, so minutes past 59 roll over into hours; for
                    // example, 10:50 plus 45 gives 11:35.
                    currentTime.set(Calendar.MINUTE, currentTime.get(Calendar.MINUTE) + (int) allProductDuration);

                } else {

                    // The minutes are split into hours and minutes; for example, 150 gives h=2 and
                    // m=30.
                    int h = (int) (allProductDuration / 60);
                    int m = (int) (allProductDuration % 60);

                    currentTime.set(Calendar.HOUR, currentTime.get(Calendar.HOUR) + h);
                    currentTime.set(Calendar.MINUTE, currentTime.get(Calendar.MINUTE) + m);
                }


                if (currentTime.getTimeInMillis() > end.getTimeInMillis()) {

                    long cha = currentTime.getTimeInMillis() - end.getTimeInMillis();
                    // Division by a double keeps the fraction, so ceil counts any partial span as
                    // a day. For example, 2 hours over closing gives tian=1 and shi=2h, which
                    // lands at 10:30 on the following day.
                    int tian = (int) Math.ceil(cha / (7.5d * 60 * 60 * 1000));// 向上取整
                    long shi = (long) (cha % (7.5d * 60 * 60 * 1000));
                    start.set(Calendar.DAY_OF_MONTH, start.get(Calendar.DAY_OF_MONTH) + tian);
                    currentTime.setTimeInMillis(start.getTimeInMillis() + shi);
                }
                break;
            case 1:// 30分钟
                // Any time past closing is carried whole into the next morning. For example, 17:10
                // plus 30 minutes is 20 minutes over, giving 8:50 the next day.
                currentTime.set(Calendar.MINUTE, currentTime.get(Calendar.MINUTE) + 30);
                if (currentTime.getTimeInMillis() > end.getTimeInMillis()) {
                    long cha = currentTime.getTimeInMillis() - end.getTimeInMillis();
                    start.set(Calendar.DAY_OF_MONTH, start.get(Calendar.DAY_OF_MONTH) + 1);
                    currentTime.setTimeInMillis(start.getTimeInMillis() + cha);
                }
                break;
            case 2:// 一小时
                // Uses the same carry-over as case 1, with one hour added through the lenient HOUR
                // field.
                currentTime.set(Calendar.HOUR, currentTime.get(Calendar.HOUR) + 1);
                if (currentTime.getTimeInMillis() > end.getTimeInMillis()) {
                    long cha = currentTime.getTimeInMillis() - end.getTimeInMillis();
                    start.set(Calendar.DAY_OF_MONTH, start.get(Calendar.DAY_OF_MONTH) + 1);
                    currentTime.setTimeInMillis(start.getTimeInMillis() + cha);
                }
                break;
            case 3:// 一个半小时
                currentTime.set(Calendar.HOUR, currentTime.get(Calendar.HOUR) + 1);
                // The hour and the minutes are added separately, and leniency normalizes the sum.
                currentTime.set(Calendar.MINUTE, currentTime.get(Calendar.MINUTE) + 30);
                if (currentTime.getTimeInMillis() > end.getTimeInMillis()) {
                    long cha = currentTime.getTimeInMillis() - end.getTimeInMillis();
                    start.set(Calendar.DAY_OF_MONTH, start.get(Calendar.DAY_OF_MONTH) + 1);
                    currentTime.setTimeInMillis(start.getTimeInMillis() + cha);
                }
                break;
            case 4:// 两小时
                currentTime.set(Calendar.HOUR, currentTime.get(Calendar.HOUR) + 2);
                if (currentTime.getTimeInMillis() > end.getTimeInMillis()) {
                    long cha = currentTime.getTimeInMillis() - end.getTimeInMillis();
                    start.set(Calendar.DAY_OF_MONTH, start.get(Calendar.DAY_OF_MONTH) + 1);
                    currentTime.setTimeInMillis(start.getTimeInMillis() + cha);
                }
                break;
            case 5:// 三小时
                currentTime.set(Calendar.HOUR, currentTime.get(Calendar.HOUR) + 3);
                if (currentTime.getTimeInMillis() > end.getTimeInMillis()) {
                    long cha = currentTime.getTimeInMillis() - end.getTimeInMillis();
                    start.set(Calendar.DAY_OF_MONTH, start.get(Calendar.DAY_OF_MONTH) + 1);
                    currentTime.setTimeInMillis(start.getTimeInMillis() + cha);
                }
                break;
            case 6:// 四小时
                currentTime.set(Calendar.HOUR, currentTime.get(Calendar.HOUR) + 4);
                if (currentTime.getTimeInMillis() > end.getTimeInMillis()) {
                    long cha = currentTime.getTimeInMillis() - end.getTimeInMillis();
                    start.set(Calendar.DAY_OF_MONTH, start.get(Calendar.DAY_OF_MONTH) + 1);
                    currentTime.setTimeInMillis(start.getTimeInMillis() + cha);
                }
                break;
            case 7:// 一天
                // Whole days are added with no working-hours check, so the result keeps the time
                // of day set above.
                currentTime.set(Calendar.DAY_OF_MONTH, currentTime.get(Calendar.DAY_OF_MONTH) + 1);
                break;
            case 8:// 两天
                currentTime.set(Calendar.DAY_OF_MONTH, currentTime.get(Calendar.DAY_OF_MONTH) + 2);

                break;
            case 9:// 三天
                currentTime.set(Calendar.DAY_OF_MONTH, currentTime.get(Calendar.DAY_OF_MONTH) + 3);

                break;
        }


        return currentTime.getTimeInMillis();
    }

    /**
     * Gives today at 8:30. The seconds and millis keep the current values that getInstance
     * returns.
     */
    private static Calendar getStartWorkTime() {
        Calendar instance = Calendar.getInstance();
        instance.set(Calendar.HOUR_OF_DAY, 8);
        instance.set(Calendar.MINUTE, 30);
        return instance;
    }

    private static Calendar getOffDutyTime() {
        Calendar instance = Calendar.getInstance();
        instance.set(Calendar.HOUR_OF_DAY, 17);
        instance.set(Calendar.MINUTE, 30);
        return instance;

    }

    /**
     * Sums the unit duration times the quantity over every product in ReceptionManager, and the
     * caller treats the result as minutes. With no products it returns 0, so choice 0 leaves the
     * start time unchanged.
     */
    private static double getAllProductDuration() {
        double duration = 0;
        for (BillProduct product : ReceptionManager.getInstance().getBillProducts()) {
            duration += product.mMlong * product.mNum;
        }
        return duration;
    }


}
