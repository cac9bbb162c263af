/*
 * Holder set once by its constructor, with date before amount, the reverse of the agent's
 * EventItem; all six values are unparsed Strings.
 */
package com.torretix.evexpro.fabricator.model;

/**
 * One of the fabricator's own quotations, for an event or an exhibition, with its status.
 */
public class Exhibition {
    public String id, name, location, date, amount, status;

    public Exhibition(String id, String name, String location, String date, String amount, String status) {
        this.id = id;
        this.name = name;
        this.location = location;
        this.date = date;
        this.amount = amount;
        this.status = status;
    }
}
