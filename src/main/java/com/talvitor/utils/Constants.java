/*
 * Groups fixed strings and integers used across the app, with nested static classes acting as
 * namespaces for table names, login caller codes, sampling limits, debug keys and preference keys.
 */
package com.talvitor.utils;

public class Constants {
    public static final String BASIC_USERNAME = "admin";
    public static final String BASIC_AUTH = "YOUR_BASIC_AUTH_PASSWORD";

    public static final String BASE_URL = "https://app-server.example/api/";
    public static final String WEB_TNC_URL="http://app-server.example/terms-condition";
    public static final String WEB_PP_URL="http://app-server.example/privacy-policy";

    /**
     * Login state flags: 1 means logged in, 0 logged out.
     */
    public static final int LOGGED_IN = 1;
    public static final int LOGGED_OUT = 0;

    public static final String FROM="from";

    public static class Database {
        public static final String T_FART = "t_fart";
        public static final String T_FART_STATUS = "t_fart_status";
        public static final String T_FART_QUOTES = "t_fart_quote";
    }

    /**
     * The value stored under KEY tells the login flow which screen started it; the five codes are
     * distinct, running from 1 to 5.
     */
    public static class LOGIN_CALLED_BY {
        public static final String KEY = "called_by";
        public static final int REC_ANALYSE_FRAGMENT = 1;
        public static final int ON_BOARDING = 2;
        public static final int SIGN_UP = 3;
        public static final int GET_STARTED = 4;
        public static final int AUDIO_VISUALIZER = 5;
    }

    public static class SAMPLING {
        public static final int MAX_FREQUENCY = 600;
        public static final int HIGH_AMP = 60;
        public static final int LOW_AMP = 50;
        /**
         * Declared as a boxed Integer unlike its neighbours, so it is not a compile-time constant
         * and cannot serve as a switch case label.
         */
        public static final Integer IGNORE_AMPLITUDE = 20;
        public static final int DURATION = 5;
        public static final int AMPLITUDE = 60;
        public static final int FREQ = 6;
        /**
         * Typed long, so multiplying an int by it yields a long.
         */
        public static final long SCORE_ANIMATION_MULTIPLIER = 5;

    }
    /**
     * String keys for debug score values and attributes; each key is distinct.
     */
    public static class DEBUGVALUES {
        public static final String DURATION_SCORE = "duration_score";
        public static final String FREQUENCY_SCORE = "freq_score";
        public static final String LAPS_SCORE = "laps_score";
        public static final String AMPLITUDE_SCORE = "amp_score";

        public static final String ATTRIBUTES = "attributes";
        public static final String LAPS = "laps";
        public static final String MAX_AMPLITUDE = "max_amplitude";
    }

    /**
     * Preference key names; changing a value makes entries stored under the old name unreachable.
     */
    public static class PREFS_KEYS {
        public static final String FART_QUOTES_VERSION = "quotes_version";
        public static final String EXTRN_REC_ID = "rec_id";
        public static final String LOGIN_RESPONSE = "login_response";
    }
}
