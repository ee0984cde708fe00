/*
 * Event wrapping one Customer object, passed unchanged to the Event constructor.
 */
package com.hg.housekeeper.data.event;

import com.hg.housekeeper.data.model.Customer;
import com.zt.baseapp.model.Event;

public class CustomerEvent extends Event<Customer> {
    public CustomerEvent(Customer data) {
        super(data);
    }
}
