/*
 * Plain int constants in blocks: 101 to 118 for account screens, 121 to 127 for requirements, 131
 * to 149 for lists and 151 to 154 for approval. Values differ even where names look alike, so a
 * listener's check matches only the exact constant the screen passed. A new code must be given a
 * free value by hand, from a gap such as 119, 128 or 150, since nothing checks for clashes.
 */
package com.torretix.evexpro.common;

/**
 * Request codes handed to ServiceClient and passed back to the listener, so one screen can tell
 * its requests apart. All differ from each other and from the literal codes 10, 15 and 27 that
 * some screens pass directly.
 */
public class RequestCodes {

    // Login, registration, profile and password
    public static final int LOGIN = 101;
    public static final int FORGOT_PASSWORD = 102;
    public static final int REGISTER = 103;
    public static final int COUNTRIES = 104;
    public static final int STATES = 105;
    public static final int DISTRICTS = 106;
    public static final int SUBMIT_PROFILE = 107;
    /**
     * COUNTRY_REQUEST is 108 while COUNTRIES is 104 and countryRequest is 112: three separate
     * codes, so a screen must compare with the one it sent.
     */
    public static final int COUNTRY_REQUEST = 108;
    public static final int STATE_REQUEST = 109;
    public static final int DISTRICT_REQUEST = 110;
    public static final int UPDATE_PROFILE_REQUEST = 111;
    public static final int countryRequest = 112;
    public static final int stateRequest = 113;
    public static final int districtRequest = 114;
    public static final int profileUpdateRequest = 115;
    /**
     * Three password codes, 116, 117 and 118; an answer sent with one never matches a check for
     * another.
     */
    public static final int CHANGE_PASSWORD = 116;
    public static final int changePassword = 117;
    public static final int changePasswordCode = 118;

    // Event and exhibition requirements
    public static final int LOAD_EVENT = 121;
    public static final int SUBMIT_EVENT = 122;
    /**
     * Not equal to SUBMIT_EVENT above: 123 against 122.
     */
    public static final int submitEvent = 123;
    public static final int eventDetailsRequest = 124;
    public static final int eventQuotationRequest = 125;
    public static final int exhibitionQuotationCode = 126;
    public static final int SUBMIT_QUOTATION = 127;

    // Lists of events, exhibitions and quotations
    public static final int GET_ALL_EVENTS = 131;
    public static final int getAllExhibitionsCode = 132;
    public static final int allEventsCode = 133;
    public static final int allExhibitionsCode = 134;
    public static final int agencyEventsRequest = 135;
    public static final int agencyExhibitionsRequest = 136;
    public static final int myEventsCode = 137;
    public static final int myExhibitionsCode = 138;
    public static final int GET_MY_EVENT_QUOTATIONS = 139;
    public static final int GET_MY_EXHIBITION_QUOTATIONS = 140;
    public static final int myEventQuotationsCode = 141;
    public static final int myExhibitions = 142;
    public static final int viewQuotations = 143;
    public static final int viewEventQuotations = 144;
    public static final int viewExhibitionQuotations = 145;
    public static final int quotationsCode = 146;
    public static final int APPROVED_EVENT_QUOTATIONS = 147;
    public static final int APPROVED_EXHIBITION_QUOTATIONS = 148;
    public static final int APPROVED_EXHIBITIONS = 149;

    // Quotation approval
    public static final int EVENT_QUOTATION_STATUS = 151;
    public static final int EXHIBITION_QUOTATION_STATUS = 152;
    public static final int eventRequestCode = 153;
    public static final int exhibitionRequestCode = 154;
}
