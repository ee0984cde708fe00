/*
 * Saved conversation search keyword, one database row each, with an auto-assigned id.
 */
package com.hg.housekeeper.data.model;

import com.hg.housekeeper.db.DBBaseModel;

public class ConversationSearch extends DBBaseModel {

    public int id;

    public String mKeyword;
}
