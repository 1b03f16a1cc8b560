/*
 * Message names that the casino states and their UI receivers pass as telegram messages. Handlers
 * compare them with equals, so each handler matches on the string value. Each value repeats its
 * constant's name.
 */
package com.qs.slot2.game.states;

public class CasinoMessage {
    /**
     * In SPIN, RESULTRECIEVE moves the machine to STOP. RESULTFAIL carries an error text in
     * extraInfo, which is shown in an error panel.
     */
    public final static String RESULTRECIEVE = "RESULTRECIEVE";
    public final static String RESULTFAIL="RESULTFAIL";
    public final static String STOP = "STOP";
    public final static String SPINSTOPPED = "SPINSTOPPED";
    public final static String STARTSTOP = "STARTSTOP";
    public final static String FORCESTOP = "FORCESTOP";
    public final static String SHOWLINE = "SHOWLINE";
    public final static String SHOWALL = "SHOWALL";
    public final static String SHOWWIN = "SHOWWIN";
    public final static String SPINCOMPLETE = "SPINCOMPLETE";
    public final static String SHOWBONUS = "SHOWBONUS";
    public final static String SHOWSCATTER="SHOWSCATTER";
    /**
     * ENDAUTO is sent to UIDOWN by SPIN and STOP without clearing the auto flag. ENDAUTO2 is sent
     * by SHOW after the flag has been cleared.
     */
    public final static String ENDAUTO = "ENDAUTO";
    public final static String ENDAUTO2 = "ENDAUTO2";
    public final static String NOAUTO = "NOAUTO";
    public final static String SPINPRESS = "SPINPRESS";
    public final static String SPINHOLD = "SPINHOLD";
    public final static String FREEBEGIN = "FREEBEGIN";
    public final static String FREEEND = "FREEEND";
    public final static String BIGWINEND = "BIGWINEND";

    /**
     * Tells receivers at the start of a spin whether it is a normal, auto or free spin.
     */
    public final static String NORMALSPINBEGIN = "NORMALSPINBEGIN";
    public final static String AUTOSPINBEGIN = "AUTOSPINBEGIN";
    public final static String FREESPINBEGIN = "FREESPINBEGIN";
}
