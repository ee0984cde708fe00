/*
 * Event whose String payload is always the fixed refresh text.
 */
package com.bramevan.evaluationsystem.data.event;

import com.zt.baseapp.model.Event;

public class RefreshEvent extends Event<String> {
  public RefreshEvent() {
    super("刷新");
  }
}
