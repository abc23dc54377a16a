package app.config;

/**
 * Values stored under LOGIN_IN_TYPE. A phone login keeps the "0000" + number id of a Facebook-type
 * account, so it shares that type.
 */
public class LoginTypes {
    public static final int FACEBOOK = 1;
    /**
     * Same value as FACEBOOK, so a check for FACEBOOK also matches phone logins.
     */
    public static final int PHONE = FACEBOOK;
    public static final int WUNZINN = 2;
    public static final int MCONNECT = 3;
    public static final int TCONNECT = 4;
}
