/*
 * Serializable event wrapping a generic payload, with a message that stays "Event" unless the
 * two-argument constructor sets it.
 */
package com.zt.baseapp.model;

import java.io.Serializable;

public class Event<T> extends BaseInfo implements Serializable{
    public String message = "Event";
    public T data;

    public Event(T t) {
        this.data = t;
    }

    public Event(T t, String message) {
        this.data = t;
        this.message = message;
    }

}
