/*
 * Holds a stored car history entry: an auto-increment id and a name.
 */
package com.hg.housekeeper.data.model;

import com.hg.housekeeper.db.DBBaseModel;

public class CarHistory extends DBBaseModel {
  public int id;
  public String name;
}
