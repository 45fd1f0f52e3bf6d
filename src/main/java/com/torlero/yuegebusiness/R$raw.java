package com.torlero.yuegebusiness;

/**
 * Raw IDs with type 0x05: startpage = 0x7F050000 comes before sound = 0x7F050001, which is not
 * alphabetical order.
 */
public final class R$raw {
    public static final int startpage = 2131034112;
    public static final int sound = 2131034113;
}
