/*
 * Holds two public string constants that other classes refer to by name.
 */
package com.lordezo.profilebook.gcm;

public class QuickstartPreferences {

    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
}
