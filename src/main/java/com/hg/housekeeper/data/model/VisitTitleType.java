/*
 * Title entry for a VisitItem list, holding an id and a display name; the no-arg constructor
 * leaves vid 0 and titleName null.
 */
package com.hg.housekeeper.data.model;

import java.io.Serializable;

/**
 * 描述：标题（回访记录)
 */

public class VisitTitleType extends VisitItem implements Serializable{
    public int vid;
    public String titleName;


    public VisitTitleType(){

    }

    public VisitTitleType(int vid, String titleName) {
        this.vid = vid;
        this.titleName = titleName;
    }
}
