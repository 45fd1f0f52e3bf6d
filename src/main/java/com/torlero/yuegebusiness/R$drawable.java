package com.torlero.yuegebusiness;

/**
 * Generated IDs for drawables. Each value is packed as 0xPPTTEEEE: package 0x7F (the app's own
 * resources), type 0x02 (drawable), then the entry index. For example, actionsheet_bottom_selector
 * = 2130837504 = 0x7F020000 is entry 0, and yuege_secre = 2130837886 = 0x7F02017E is entry 382.
 * The build tool writes every value here. Changing a number by hand doesn't change the packaged
 * resource table, so lookups would return the wrong drawable or throw Resources.NotFoundException.
 * These are static final int constants, so they are inlined into compiled callers, and any class
 * using them must be rebuilt together with this one.
 */
public final class R$drawable {
    /**
     * From here the entries run in alphabetical order of name, one apart. Adding or removing a
     * drawable can renumber every later entry after a rebuild, so never store these numbers
     * outside the app or compare them across builds.
     */
    public static final int actionsheet_bottom_selector = 2130837504;
    public static final int actionsheet_middle_selector = 2130837505;
    public static final int actionsheet_single_selector = 2130837506;
    public static final int actionsheet_top_selector = 2130837507;
    public static final int app_icon = 2130837508;
    public static final int back = 2130837509;
    public static final int badge_bg = 2130837510;
    /**
     * baisw breaks the alphabetical run. 2130837888 = 0x7F020180 is entry 384, the highest in the
     * class, numbered even after transparent_background (383). ID order therefore doesn't follow
     * name order, and one drawable's ID can't be derived from a neighbour's name.
     */
    public static final int baisw = 2130837888;
    public static final int bg = 2130837511;
    public static final int bg_image = 2130837512;
    public static final int bg_map_bottom = 2130837513;
    public static final int bid = 2130837514;
    public static final int bid2 = 2130837515;
    public static final int bid_been = 2130837516;
    public static final int bid_check = 2130837517;
    public static final int bid_fail = 2130837518;
    public static final int bid_fg = 2130837519;
    public static final int bid_img = 2130837520;
    public static final int bid_man_img = 2130837521;
    public static final int bid_meet_checbox = 2130837522;
    public static final int bid_meet_check = 2130837523;
    public static final int bid_meet_radio = 2130837524;
    public static final int bid_meet_uncheck = 2130837525;
    public static final int bid_suc = 2130837526;
    public static final int bid_uncheck = 2130837527;
    public static final int bidding_man = 2130837528;
    public static final int blue = 2130837529;
    public static final int budget = 2130837530;
    public static final int buy_order = 2130837531;
    public static final int buy_order_all = 2130837532;
    public static final int buy_order_editext = 2130837533;
    public static final int buy_order_s = 2130837534;
    public static final int buy_order_search = 2130837535;
    public static final int buy_order_verify = 2130837536;
    public static final int camera_icon = 2130837537;
    public static final int chat_title_background = 2130837538;
    /**
     * circle, circle1, circle2 and circle3 are consecutive, 2130837539 through 2130837542.
     */
    public static final int circle = 2130837539;
    public static final int circle1 = 2130837540;
    public static final int circle2 = 2130837541;
    public static final int circle3 = 2130837542;
    public static final int circle_border = 2130837543;
    public static final int content_buble_bg = 2130837544;
    public static final int creata_sets_k9 = 2130837545;
    public static final int cut = 2130837546;
    public static final int cuts = 2130837547;
    public static final int cyan = 2130837548;
    public static final int daohang1 = 2130837549;
    public static final int daohang2 = 2130837550;
    public static final int del_expr = 2130837551;
    public static final int dialog_button_bg = 2130837552;
    public static final int dialog_listview_line = 2130837553;
    public static final int edit_background = 2130837554;
    public static final int expression_icon = 2130837555;
    /**
     * f000 to f136 are 137 consecutive IDs, 2130837556 (0x7F020034, entry 52) through 2130837692
     * (0x7F0200BC, entry 188). So f000 + n equals fNNN for n from 0 to 136; for example,
     * 2130837556 + 100 = 2130837656 = f100. This holds only while no other drawable name sorts
     * inside the range. Such a name would take a slot and push up every later f entry.
     */
    public static final int f000 = 2130837556;
    public static final int f001 = 2130837557;
    public static final int f002 = 2130837558;
    public static final int f003 = 2130837559;
    public static final int f004 = 2130837560;
    public static final int f005 = 2130837561;
    public static final int f006 = 2130837562;
    public static final int f007 = 2130837563;
    public static final int f008 = 2130837564;
    public static final int f009 = 2130837565;
    public static final int f010 = 2130837566;
    public static final int f011 = 2130837567;
    public static final int f012 = 2130837568;
    public static final int f013 = 2130837569;
    public static final int f014 = 2130837570;
    public static final int f015 = 2130837571;
    public static final int f016 = 2130837572;
    public static final int f017 = 2130837573;
    public static final int f018 = 2130837574;
    public static final int f019 = 2130837575;
    public static final int f020 = 2130837576;
    public static final int f021 = 2130837577;
    public static final int f022 = 2130837578;
    public static final int f023 = 2130837579;
    public static final int f024 = 2130837580;
    public static final int f025 = 2130837581;
    public static final int f026 = 2130837582;
    public static final int f027 = 2130837583;
    public static final int f028 = 2130837584;
    public static final int f029 = 2130837585;
    public static final int f030 = 2130837586;
    public static final int f031 = 2130837587;
    public static final int f032 = 2130837588;
    public static final int f033 = 2130837589;
    public static final int f034 = 2130837590;
    public static final int f035 = 2130837591;
    public static final int f036 = 2130837592;
    public static final int f037 = 2130837593;
    public static final int f038 = 2130837594;
    public static final int f039 = 2130837595;
    public static final int f040 = 2130837596;
    public static final int f041 = 2130837597;
    public static final int f042 = 2130837598;
    public static final int f043 = 2130837599;
    public static final int f044 = 2130837600;
    public static final int f045 = 2130837601;
    public static final int f046 = 2130837602;
    public static final int f047 = 2130837603;
    public static final int f048 = 2130837604;
    public static final int f049 = 2130837605;
    public static final int f050 = 2130837606;
    public static final int f051 = 2130837607;
    public static final int f052 = 2130837608;
    public static final int f053 = 2130837609;
    public static final int f054 = 2130837610;
    public static final int f055 = 2130837611;
    public static final int f056 = 2130837612;
    public static final int f057 = 2130837613;
    public static final int f058 = 2130837614;
    public static final int f059 = 2130837615;
    public static final int f060 = 2130837616;
    public static final int f061 = 2130837617;
    public static final int f062 = 2130837618;
    public static final int f063 = 2130837619;
    public static final int f064 = 2130837620;
    public static final int f065 = 2130837621;
    public static final int f066 = 2130837622;
    public static final int f067 = 2130837623;
    public static final int f068 = 2130837624;
    public static final int f069 = 2130837625;
    public static final int f070 = 2130837626;
    public static final int f071 = 2130837627;
    public static final int f072 = 2130837628;
    public static final int f073 = 2130837629;
    public static final int f074 = 2130837630;
    public static final int f075 = 2130837631;
    public static final int f076 = 2130837632;
    public static final int f077 = 2130837633;
    public static final int f078 = 2130837634;
    public static final int f079 = 2130837635;
    public static final int f080 = 2130837636;
    public static final int f081 = 2130837637;
    public static final int f082 = 2130837638;
    public static final int f083 = 2130837639;
    public static final int f084 = 2130837640;
    public static final int f085 = 2130837641;
    public static final int f086 = 2130837642;
    public static final int f087 = 2130837643;
    public static final int f088 = 2130837644;
    public static final int f089 = 2130837645;
    public static final int f090 = 2130837646;
    public static final int f091 = 2130837647;
    public static final int f092 = 2130837648;
    public static final int f093 = 2130837649;
    public static final int f094 = 2130837650;
    public static final int f095 = 2130837651;
    public static final int f096 = 2130837652;
    public static final int f097 = 2130837653;
    public static final int f098 = 2130837654;
    public static final int f099 = 2130837655;
    public static final int f100 = 2130837656;
    public static final int f101 = 2130837657;
    public static final int f102 = 2130837658;
    public static final int f103 = 2130837659;
    public static final int f104 = 2130837660;
    public static final int f105 = 2130837661;
    public static final int f106 = 2130837662;
    public static final int f107 = 2130837663;
    public static final int f108 = 2130837664;
    public static final int f109 = 2130837665;
    public static final int f110 = 2130837666;
    public static final int f111 = 2130837667;
    public static final int f112 = 2130837668;
    public static final int f113 = 2130837669;
    public static final int f114 = 2130837670;
    public static final int f115 = 2130837671;
    public static final int f116 = 2130837672;
    public static final int f117 = 2130837673;
    public static final int f118 = 2130837674;
    public static final int f119 = 2130837675;
    public static final int f120 = 2130837676;
    public static final int f121 = 2130837677;
    public static final int f122 = 2130837678;
    public static final int f123 = 2130837679;
    public static final int f124 = 2130837680;
    public static final int f125 = 2130837681;
    public static final int f126 = 2130837682;
    public static final int f127 = 2130837683;
    public static final int f128 = 2130837684;
    public static final int f129 = 2130837685;
    public static final int f130 = 2130837686;
    public static final int f131 = 2130837687;
    public static final int f132 = 2130837688;
    public static final int f133 = 2130837689;
    public static final int f134 = 2130837690;
    public static final int f135 = 2130837691;
    public static final int f136 = 2130837692;
    /**
     * find_people resumes directly after f136 as entry 189, so the f block has no gap on either
     * side.
     */
    public static final int find_people = 2130837693;
    public static final int get_sets = 2130837694;
    public static final int gift_icon = 2130837695;
    /**
     * guide_pager1 to guide_pager3 are consecutive, 2130837696 through 2130837698.
     */
    public static final int guide_pager1 = 2130837696;
    public static final int guide_pager2 = 2130837697;
    public static final int guide_pager3 = 2130837698;
    public static final int has_rob = 2130837699;
    public static final int home_checked = 2130837700;
    public static final int home_unchecked = 2130837701;
    public static final int ic_launcher = 2130837702;
    public static final int icon_addpic_focused = 2130837703;
    public static final int icon_addpic_unfocused = 2130837704;
    public static final int incoming = 2130837705;
    public static final int input_icon = 2130837706;
    public static final int invest_icon = 2130837707;
    public static final int ktvtiyan_gerengedan = 2130837708;
    public static final int line_port = 2130837709;
    public static final int list = 2130837710;
    public static final int list2 = 2130837711;
    public static final int loadfaile = 2130837712;
    public static final int loadimag = 2130837713;
    public static final int location = 2130837714;
    public static final int location_tips = 2130837715;
    public static final int location_tips_y = 2130837716;
    public static final int login_back = 2130837717;
    public static final int login_button_bg = 2130837718;
    public static final int login_click = 2130837719;
    public static final int login_edit_normal = 2130837720;
    public static final int login_edit_pressed = 2130837721;
    public static final int login_editbox = 2130837722;
    public static final int login_icon = 2130837723;
    public static final int login_login = 2130837724;
    public static final int login_login2 = 2130837725;
    public static final int login_number = 2130837726;
    public static final int login_pwd = 2130837727;
    public static final int login_y_shape = 2130837728;
    public static final int maker = 2130837729;
    public static final int man_skills = 2130837730;
    public static final int manager = 2130837731;
    public static final int map_big_location = 2130837732;
    public static final int map_bt = 2130837733;
    public static final int map_bt1 = 2130837734;
    public static final int map_meet = 2130837735;
    public static final int map_zan = 2130837736;
    public static final int meet_bg = 2130837737;
    public static final int meet_browse = 2130837738;
    public static final int meet_circular = 2130837739;
    public static final int meet_collect = 2130837740;
    public static final int meet_dash = 2130837741;
    public static final int meet_desc = 2130837742;
    public static final int meet_fleted_corner = 2130837743;
    public static final int meet_list_location = 2130837744;
    public static final int meet_location = 2130837745;
    public static final int meet_man = 2130837746;
    public static final int meet_message = 2130837747;
    public static final int meet_more = 2130837748;
    public static final int meet_screen = 2130837749;
    public static final int meet_screen_k = 2130837750;
    public static final int meet_screen_q = 2130837751;
    public static final int meet_search = 2130837752;
    public static final int meet_search_button = 2130837753;
    public static final int meet_search_k = 2130837754;
    public static final int meet_search_k9 = 2130837755;
    public static final int meet_skills = 2130837756;
    public static final int meet_time = 2130837757;
    public static final int meet_type = 2130837758;
    public static final int meet_woman = 2130837759;
    public static final int messge_checked = 2130837760;
    public static final int messge_unchecked = 2130837761;
    /**
     * mic_2 to mic_5 are consecutive, 2130837762 through 2130837765. This class has no mic_1, so
     * an index computed as mic_2 + (level - 2) is valid only for levels 2 to 5.
     */
    public static final int mic_2 = 2130837762;
    public static final int mic_3 = 2130837763;
    public static final int mic_4 = 2130837764;
    public static final int mic_5 = 2130837765;
    public static final int more = 2130837766;
    public static final int my_checked = 2130837767;
    public static final int my_help = 2130837768;
    public static final int my_location = 2130837769;
    public static final int my_set1 = 2130837770;
    public static final int my_set2 = 2130837771;
    public static final int my_unchecked = 2130837772;
    public static final int navi_map_gps_locked = 2130837773;
    public static final int not_data = 2130837774;
    public static final int not_messages = 2130837775;
    public static final int not_publish = 2130837776;
    public static final int operator = 2130837777;
    public static final int operator_add = 2130837778;
    public static final int operator_delete_button = 2130837779;
    public static final int order_btn_normal = 2130837780;
    public static final int order_btn_press = 2130837781;
    public static final int order_cancelled = 2130837782;
    public static final int order_checked = 2130837783;
    public static final int order_inusing = 2130837784;
    public static final int order_missed = 2130837785;
    public static final int order_notused = 2130837786;
    public static final int order_report = 2130837787;
    public static final int order_unchecked = 2130837788;
    public static final int order_used = 2130837789;
    public static final int other_icon = 2130837790;
    public static final int outting = 2130837791;
    public static final int package_create = 2130837792;
    public static final int package_expired = 2130837793;
    public static final int package_man = 2130837794;
    public static final int package_publish = 2130837795;
    public static final int package_store = 2130837796;
    public static final int page_bg = 2130837797;
    public static final int page_focused = 2130837798;
    public static final int page_unfocused = 2130837799;
    public static final int pagelogin1 = 2130837800;
    public static final int pagelogin2 = 2130837801;
    public static final int pagelogin_btn_bg = 2130837802;
    public static final int pagereg1 = 2130837803;
    public static final int pagereg2 = 2130837804;
    public static final int pagereg_btn_bg = 2130837805;
    public static final int phone = 2130837806;
    public static final int photo = 2130837807;
    public static final int photo_icon = 2130837808;
    public static final int photowoman = 2130837809;
    /**
     * progress_1 to progress_8 are consecutive, 2130837810 through 2130837817. progress_image1 and
     * progress_image2 follow at 2130837818 and 2130837819, so progress_1 + 8 lands on
     * progress_image1, not on another frame.
     */
    public static final int progress_1 = 2130837810;
    public static final int progress_2 = 2130837811;
    public static final int progress_3 = 2130837812;
    public static final int progress_4 = 2130837813;
    public static final int progress_5 = 2130837814;
    public static final int progress_6 = 2130837815;
    public static final int progress_7 = 2130837816;
    public static final int progress_8 = 2130837817;
    public static final int progress_image1 = 2130837818;
    public static final int progress_image2 = 2130837819;
    public static final int publish_circular = 2130837820;
    public static final int purple = 2130837821;
    public static final int rec_in = 2130837822;
    public static final int rec_out = 2130837823;
    public static final int record_icon = 2130837824;
    public static final int red = 2130837825;
    public static final int reg_btn_bg = 2130837826;
    public static final int reg_code = 2130837827;
    public static final int reg_invite_code = 2130837828;
    public static final int reg_next_sex1 = 2130837829;
    public static final int reg_next_sex2 = 2130837830;
    public static final int reg_number = 2130837831;
    public static final int reg_pwdoff = 2130837832;
    public static final int reg_pwdopen = 2130837833;
    public static final int reg_radiobutton = 2130837834;
    public static final int reg_reg = 2130837835;
    public static final int reg_reg2 = 2130837836;
    public static final int right_arrow = 2130837837;
    public static final int round_background = 2130837838;
    public static final int seekbar = 2130837839;
    public static final int seekbar1 = 2130837840;
    public static final int seekbar2 = 2130837841;
    public static final int seekbar3 = 2130837842;
    public static final int send_sets = 2130837843;
    public static final int sent_icon = 2130837844;
    public static final int sets = 2130837845;
    public static final int sexes_skills = 2130837846;
    public static final int shop_location_bg = 2130837847;
    public static final int shop_reg_bg = 2130837848;
    public static final int single_map_meet = 2130837849;
    public static final int single_message = 2130837850;
    public static final int star = 2130837851;
    public static final int system_message = 2130837852;
    public static final int system_setting = 2130837853;
    public static final int tips_bg = 2130837854;
    public static final int tips_error = 2130837855;
    public static final int tips_smile = 2130837856;
    public static final int tips_warning = 2130837857;
    public static final int toast_actionsheet_bottom_normal = 2130837858;
    public static final int toast_actionsheet_bottom_pressed = 2130837859;
    public static final int toast_actionsheet_middle_normal = 2130837860;
    public static final int toast_actionsheet_middle_pressed = 2130837861;
    public static final int toast_actionsheet_single_normal = 2130837862;
    public static final int toast_actionsheet_single_pressed = 2130837863;
    public static final int toast_actionsheet_top_normal = 2130837864;
    public static final int toast_actionsheet_top_pressed = 2130837865;
    public static final int toast_alert_bg = 2130837866;
    public static final int toast_alert_btn_left_pressed = 2130837867;
    public static final int toast_alert_btn_right_pressed = 2130837868;
    public static final int toast_alert_btn_single_pressed = 2130837869;
    public static final int toast_trans_bg = 2130837870;
    /**
     * transparent_background is also outside the alphabetical run. By name it falls between
     * toast_trans_bg (2130837870) and un_consume (2130837871), but its value is 2130837887, entry
     * 383, one past yuege_secre.
     */
    public static final int transparent_background = 2130837887;
    /**
     * un_consume continues the alphabetical numbering right after toast_trans_bg (entry 366 to
     * 367), skipping transparent_background.
     */
    public static final int un_consume = 2130837871;
    public static final int unbid_been = 2130837872;
    public static final int unbid_fail = 2130837873;
    public static final int unbid_suc = 2130837874;
    public static final int user_click = 2130837875;
    public static final int user_name = 2130837876;
    public static final int user_unclick = 2130837877;
    public static final int userinfo_selector = 2130837878;
    public static final int userset = 2130837879;
    public static final int vertical_cyan = 2130837880;
    public static final int welcome_image = 2130837881;
    public static final int welcome_image2 = 2130837882;
    public static final int woman_skills = 2130837883;
    public static final int xlistview_arrow = 2130837884;
    public static final int yuege = 2130837885;
    public static final int yuege_secre = 2130837886;
}
