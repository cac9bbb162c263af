/*
 * Key names under which user and session values are stored through PreferenceStore. The
 * exhibitions fragment reads the user token and id with these keys to build its request. Renaming
 * a value here leaves data saved under the old name unread.
 */
package com.torretix.evexpro.common;

public class PreferenceKeys {

    /**
     * The same text that AgentExhibitionsFragment passes to its progress dialog as a literal.
     */
    public static String waitMessage="Please wait...";


    public static String userIdKey="UserId";
    public static String userNameKey="UserName";
    public static String registerAsKey="RegisterAs";
    public static String companyNameKey="CompanyName";
    public static String emailIdKey="EmailId";
    public static String mobileNoKey="MobileNo";
    public static String addressKey="Address";
    public static String countryKey="Country";
    public static String countryIdKey="CountryId";
    public static String stateKey="State";
    public static String stateIdKey="StateId";
    public static String districtKey="District";
    public static String districtIdKey="DistrictId";
    public static String cityKey="City";
    public static String zipcodeKey="Zipcode";
    public static String gstinKey="GSTINno";
    public static String panKey="PANno";

    public static String userTokenKey="UserToken";
    public static String deviceTokenKey="DEVICE_TOKEN";


}
