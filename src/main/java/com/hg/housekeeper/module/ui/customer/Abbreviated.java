/*
 * Declares one accessor that returns an item's initial as a string.
 */
package com.hg.housekeeper.module.ui.customer;

public interface Abbreviated {
	
	public String getInitial();
}
