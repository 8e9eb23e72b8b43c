package com.soldaro.goodcleaner.helper.events;

/**
 * One WhatsApp media file found by a scan: its name and size in bytes.
 */
public class WhatsAppEvent {

    public String name;

    public long size;

    public WhatsAppEvent(String name, long size) {
        this.name = name;
        this.size = size;
    }
}
