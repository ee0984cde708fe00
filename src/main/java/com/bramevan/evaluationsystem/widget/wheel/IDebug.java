/*
 * Contract for turning an implementer's debug mode on or off.
 */
package com.bramevan.evaluationsystem.widget.wheel;

public interface IDebug {
	void setDebug(boolean b);
}
