/*
 * Holds one exhibition's id, name, location and date as public strings set by its constructor.
 */
package com.torretix.evexpro.company.model;

public class ExhibitionItem {
    public String id, name, location, date;

    public ExhibitionItem(String id, String name, String location, String date) {
        this.id = id;
        this.name = name;
        this.location = location;
        this.date = date;
    }
}
