/*
 * An empty BaseInfo subclass that declares no fields of its own.
 */
package com.hg.housekeeper.data.model;

import com.zt.baseapp.model.BaseInfo;

public class Project extends BaseInfo {
}
