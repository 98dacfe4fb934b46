/*
 * String keys shared across the app, including two SharedPreferences file names.
 */
package org.zendatia.lectures.util;

public class Constant {

    /**
     * Store for the saved user.
     */
    public static final String PREFS = "shared_preferences";
    /**
     * Store for cached API bodies.
     */
    public static final String PREFS_API = "shared_preferences_api";
    public static final String HISTORY = "history";
    public static final String NOTIFICATION = "notification";
    public static final String USER = "user_name";
    public static final String PASS = "pass";


}
