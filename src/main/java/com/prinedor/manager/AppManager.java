package com.prinedor.manager;

/**
 * App-wide start-up and update work.
 */
public class AppManager {
    /**
     * The app's id at the server, sent with every request as appid.
     */
    public static final int API_ID = 1;
}
