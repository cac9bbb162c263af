/*
 * Holder whose constructor takes eight Strings in the order id, name, location, date, sender name,
 * organization, mobile, amount; because they are all Strings, a wrong order compiles silently.
 */
package com.torretix.evexpro.company.model;

/**
 * One quotation in the company's lists: the event or exhibition it is for, the sender and its amount.
 */
public class ExhibitionModel {
    public String id, name, location, date, fullName, organizationName, mobileNumber, amount;

    public ExhibitionModel(String id, String name, String location, String date, String fullName,
                           String organizationName, String mobileNumber, String amount) {
        this.id = id;
        this.name = name;
        this.location = location;
        this.date = date;
        this.fullName = fullName;
        this.organizationName = organizationName;
        this.mobileNumber = mobileNumber;
        this.amount = amount;
    }
}
