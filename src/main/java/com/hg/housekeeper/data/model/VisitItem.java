/*
 * Empty Serializable base that visit list rows, head and title types extend, so they share one
 * element type.
 */
package com.hg.housekeeper.data.model;

import com.zt.baseapp.model.BaseInfo;

import java.io.Serializable;

public class VisitItem extends BaseInfo implements Serializable {
}
