/*
 * Integer mode codes, with operator-named aliases that copy those codes.
 */
package app.config;

public class ViewModes {

    public static int STATE_ONE=1;
    public static int STATE_TWO=2;

    public static int STATE_FOUR=4;
    public static int STATE_FIVE=5;
    public static int STATE_SIX=6;
    public static int STATE_TEN=10;
    public static int STATE_ELEVEN=11;

    /**
     * The operators behind the mode codes, as the top-up flow names them.
     */
    public static int MPT=STATE_ONE;
    /**
     * These aliases are not final and copy the STATE values when the class loads, so reassigning a
     * STATE field later leaves them unchanged.
     */
    public static int MECTEL=STATE_TWO;
    public static int TELENOR=STATE_FOUR;
    public static int OOREDOO=STATE_FIVE;
    public static int CODAPAY=STATE_SIX;
    public static int OTHER_OPERATOR=STATE_TEN;
    public static int SECOND_OTHER_OPERATOR=STATE_ELEVEN;


}
