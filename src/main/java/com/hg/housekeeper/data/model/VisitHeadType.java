package com.hg.housekeeper.data.model;

import java.io.Serializable;

/**
 * description：回访记录 、顾客(tab\head\1级)
 */
public class VisitHeadType extends VisitItem implements Serializable {
}
