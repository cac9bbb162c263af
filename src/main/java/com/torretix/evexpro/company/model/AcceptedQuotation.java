/*
 * Holder filled once by its constructor; all eight values stay Strings, amount and contact
 * included, and since every argument shares that type, swapped arguments still compile.
 */
package com.torretix.evexpro.company.model;

/**
 * One approved quotation: the event or exhibition it is for, the agent who sent it and its amount.
 */
public class AcceptedQuotation {
    public String id, name, location, date, agentName, agentCompany, agentContact, amount;

    public AcceptedQuotation(String id, String name, String location, String date, String agentName,
                             String agentCompany, String agentContact, String amount) {
        this.id = id;
        this.name = name;
        this.location = location;
        this.date = date;
        this.agentName = agentName;
        this.agentCompany = agentCompany;
        this.agentContact = agentContact;
        this.amount = amount;
    }
}
