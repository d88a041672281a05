package com.garteza.logistics.entry.body;

/**
 * The event that tells the main screen and the checkout what an order or payment screen did.
 */
public class EventBusEntry {

    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
