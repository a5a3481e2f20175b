/*
 * Holds the app id, app key and server base URL as constants.
 */
package cn.zenrorel.shanyan.http;

public class AppConfig {

    public static final String APP_ID = "YOUR_APP_ID";

    public static final String APP_KEY = "YOUR_APP_KEY";

    public static final String SERVER_URL="https://api.example/";
}
