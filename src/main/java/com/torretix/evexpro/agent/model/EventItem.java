/*
 * Holder whose constructor copies six Strings; its order puts amount before date, the reverse of
 * the fabricator's Exhibition, so call sites must follow this order exactly.
 */
package com.torretix.evexpro.agent.model;

/**
 * One of the agent's own quotations, for an event or an exhibition, with its status.
 */
public class EventItem {
    public String id, name, location, amount, date, status;

    public EventItem(String id, String name, String location, String amount, String date, String status) {
        this.id = id;
        this.name = name;
        this.location = location;
        this.amount = amount;
        this.date = date;
        this.status = status;
    }
}
