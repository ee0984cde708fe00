/*
 * Holds a count and a money value that the constructor sets once and the getters read back, with
 * no setters and no Gson annotations.
 */
package com.hg.housekeeper.data.model;

public class PotentialDataStatistics {
    private int mCount = 0;
    private double mMoney = 0D;


    public PotentialDataStatistics(int count, double money) {
        mCount = count;
        mMoney = money;
    }


    public int getCount() {
        return mCount;
    }

    public double getMoney() {
        return mMoney;
    }
}
