package com.torlero.yuegebusiness;

/**
 * Menu IDs with type 0x0A: main = 0x7F0A0000, my_info_package_man = 0x7F0A0001.
 */
public final class R$menu {
    public static final int main = 2131361792;
    public static final int my_info_package_man = 2131361793;
}
