package com.brasavia.login.api2;

/**
 * Endpoints of the find-password flow, named by what the screen does with them.
 */
public class LoginWebPath {

    /**
     * Sends the SMS code; takes mobile, guid, guidEncrypted and the captcha ticket.
     */
    public static String getCheckCode() {
        return ApiUrls.getSmsCodeUrl();
    }

    /**
     * Checks the SMS code and returns the account bound to the mobile number.
     */
    public static String validateCheckCode() {
        return ApiUrls.getCheckMobileCodeUrl();
    }

    /**
     * Returns the guid that the SMS code and the password reset are sent under.
     */
    public static String getSafeId() {
        return ApiUrls.getSafetyIdUrl();
    }
}
