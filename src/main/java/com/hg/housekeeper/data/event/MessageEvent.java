/*
 * Event carrying an Observable that yields a Message response, rather than the response value
 * itself.
 */
package com.hg.housekeeper.data.event;

import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.model.Message;
import com.zt.baseapp.model.Event;

import rx.Observable;

public class MessageEvent extends Event<Observable<Response<Message>>> {

    public MessageEvent(Observable<Response<Message>> data) {
        super(data);
    }
}
