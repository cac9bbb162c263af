/*
 * Holds the server endpoint URLs, each built once by appending a path to baseUrl when the class is
 * initialized. Because the fields are computed at that moment, reassigning baseUrl later does not
 * change them; set the api.baseUrl system property before first use instead. URLs ending in '?'
 * expect the caller to append a query, as the exhibitions fragment does with limit and page. The
 * print URLs end in '/' so a path segment can follow, and several list URLs already fix the first
 * page of up to 100.
 */
package com.torretix.evexpro.common;

public class ApiUrls {

    /**
     * The system property, when set, overrides the built-in default. Static fields are initialized
     * top to bottom, so this must stay the first field.
     */
    public static String baseUrl=System.getProperty("api.baseUrl", "http://server.example/evexpro/api/");

    public static String countryUrl=baseUrl+"Country";
    /**
     * The state and district URLs end in '?' so a query can be appended directly.
     */
    public static String stateUrl=baseUrl+"State?";
    public static String districtUrl=baseUrl+"District?";

    //User
    public static  String registrationUrl=baseUrl+"User/registration";
    public static String updateProfileUrl=baseUrl+"User/updateProfile";
    public static String profileUrl=baseUrl+"User/profile";
    public static String loginUrl=baseUrl+"User/login";
    public static String forgotPasswordUrl=baseUrl+"User/forgotPassword";
    public static String changePasswordUrl=baseUrl+"User/changePassword";


    //events
    public static String eventUrl=baseUrl+"Event";

    //Exhibitions
    public static String exhibitionUrl=baseUrl+"Exhibition";

    //Events
    public static String getAllEventsUrl=baseUrl+"Event/getAllEvents?";

    //getAllExhibitions exhibition
    public static String getAllExhibitionsUrl=baseUrl+"Exhibition/getAllExhibitions?";

    //Event / exhibition details
    public static String eventDetailsUrl=baseUrl+"Event/details";
    public static String exhibitionDetailsUrl=baseUrl+"Exhibition/details";

    //create quotation event n exhibition
    public static String eventQuotationUrl=baseUrl+"Event/quotation";
    public static String exhibitionQuotationUrl=baseUrl+"Exhibition/quotation";

    //Get All Event n Exhibition Quotations
    public static String getAllEventQuotationsUrl=baseUrl+"Event/getAllQuotations?limit=100&page=1";
    public static String getAllExhibitionQuotationsUrl=baseUrl+"Exhibition/getAllQuotations?limit=100&page=1";


    //Get All Approved Event n Exhibition Quotations
    public static String getAllApprovedEventQuotationsUrl=baseUrl+"Event/getAllApprovedQuotations?limit=100&page=1";
    public static String getAllApprovedExhibitionQuotationsUrl=baseUrl+"Exhibition/getAllApprovedQuotations?limit=100&page=1";

    //Approve Quotation
    public static String approveEventQuotationUrl=baseUrl+"Event/approveQuotation";
    public static String approveExhibitionQuotationUrl=baseUrl+"Exhibition/approveQuotation";

    //My Quotation
    public static String myEventQuotationsUrl=baseUrl+"Event/myQuotations";
    public static String myExhibitionQuotationsUrl=baseUrl+"Exhibition/myQuotations";

    public static String printEventQuoteUrl=baseUrl+"PrintDoc/printEventQuoteDetails/";
    public static String printExhibitionQuoteUrl=baseUrl+"PrintDoc/printExhiQuoteDetails/";

    //My Creation
    public static String myEventsUrl=baseUrl+"Event/getAllMyEvents?limit=100&page=1";
    public static String myExhibitionsUrl=baseUrl+"Exhibition/getAllMyExhibitions?limit=100&page=1";

    //Payment
    public static String paymentUrl=baseUrl+"Payment";
    public static String paymentStatusUrl=baseUrl+"Payment/payment_status";
}
