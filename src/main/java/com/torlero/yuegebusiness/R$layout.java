package com.torlero.yuegebusiness;

/**
 * Generated layout IDs with type 0x03, packed as 0x7F03EEEE. account_manage_item = 2130903040 =
 * 0x7F030000 and xlistview_header = 2130903153 = 0x7F030071, so there are 114 layouts numbered by
 * name with no gaps. As with drawables, the build rewrites these values, and callers inline them,
 * so callers must be rebuilt when this class changes.
 */
public final class R$layout {
    public static final int account_manage_item = 2130903040;
    public static final int activity_main = 2130903041;
    public static final int activity_my_info_package_man = 2130903042;
    public static final int add_operator_dialog = 2130903043;
    public static final int all_package_listview = 2130903044;
    public static final int bidding_meet = 2130903045;
    public static final int buy_order = 2130903046;
    public static final int buy_order_item = 2130903047;
    public static final int change_number_dialog = 2130903048;
    public static final int chat_client = 2130903049;
    public static final int common_datetime = 2130903050;
    public static final int create_meet_dialog = 2130903051;
    public static final int create_package = 2130903052;
    public static final int create_success = 2130903053;
    public static final int custom_dialog_layout = 2130903054;
    public static final int custom_dialog_selec_singlechoicet_item = 2130903055;
    public static final int custom_dialog_select_item = 2130903056;
    public static final int custom_dialog_select_listview = 2130903057;
    public static final int custom_dialog_select_multichoice_item = 2130903058;
    public static final int customprogressdialog = 2130903059;
    public static final int edit_my_info_view = 2130903060;
    public static final int expandablelist_item = 2130903061;
    public static final int expandablelist_item2 = 2130903062;
    public static final int forget_pwd_dialog = 2130903063;
    public static final int formclient_chat_in = 2130903064;
    public static final int formclient_chat_out = 2130903065;
    /**
     * fragment1 to fragment4 are consecutive, 2130903066 through 2130903069. Any layout added with
     * a name sorting before them shifts all four by one.
     */
    public static final int fragment1 = 2130903066;
    public static final int fragment2 = 2130903067;
    public static final int fragment3 = 2130903068;
    public static final int fragment4 = 2130903069;
    public static final int get_map_meet_list_item = 2130903070;
    public static final int get_meet_home = 2130903071;
    public static final int get_meet_list = 2130903072;
    public static final int get_meet_list_items = 2130903073;
    public static final int get_meet_popupwindow = 2130903074;
    public static final int grid1 = 2130903075;
    public static final int has_complete = 2130903076;
    public static final int has_publish_listview = 2130903077;
    public static final int image_detail_fragment = 2130903078;
    public static final int image_detail_pager = 2130903079;
    public static final int item_pager_image = 2130903080;
    public static final int landingpage = 2130903081;
    public static final int list_page_layout = 2130903082;
    public static final int longin_page = 2130903083;
    public static final int main_home = 2130903084;
    public static final int map_main = 2130903085;
    public static final int map_pop_layout = 2130903086;
    public static final int map_pop_layout2 = 2130903087;
    public static final int map_pop_layout3 = 2130903088;
    public static final int map_search = 2130903089;
    public static final int map_select_distance_item = 2130903090;
    public static final int meet_details = 2130903091;
    public static final int meet_details_skills_item = 2130903092;
    public static final int meet_deteils_1 = 2130903093;
    public static final int meet_manage_list_itm = 2130903094;
    public static final int meet_manage_main = 2130903095;
    public static final int meet_package_details = 2130903096;
    public static final int meet_package_details_item = 2130903097;
    public static final int meetdetails_griditem = 2130903098;
    public static final int meetmember_item_layout = 2130903099;
    public static final int memberlist_activity = 2130903100;
    public static final int messages_item_layout = 2130903101;
    public static final int my_packageman_packagestore_packageiterm = 2130903102;
    public static final int myprogressdialog = 2130903103;
    public static final int not_pay = 2130903104;
    public static final int not_pay_item = 2130903105;
    public static final int not_praise = 2130903106;
    public static final int not_publish_listview = 2130903107;
    public static final int order_comment = 2130903108;
    public static final int order_comment_itme = 2130903109;
    public static final int order_details = 2130903110;
    public static final int order_sets_info = 2130903111;
    public static final int order_shop_info = 2130903112;
    public static final int package_add_info = 2130903113;
    public static final int package_depot_details_s1 = 2130903114;
    public static final int package_depot_main = 2130903115;
    public static final int package_depot_package_details = 2130903116;
    public static final int package_manage_alter = 2130903117;
    public static final int package_publish_manage = 2130903118;
    public static final int package_publish_manage_all_listitm = 2130903119;
    public static final int package_publish_manage_details = 2130903120;
    public static final int package_publish_manage_has_listitm = 2130903121;
    public static final int package_publish_manage_not_listitm = 2130903122;
    /**
     * pager1 to pager3 are consecutive, 2130903123 through 2130903125.
     */
    public static final int pager1 = 2130903123;
    public static final int pager2 = 2130903124;
    public static final int pager3 = 2130903125;
    public static final int progressdialog = 2130903126;
    public static final int regist_next = 2130903127;
    public static final int register = 2130903128;
    public static final int report_info = 2130903129;
    public static final int rob_bureau_item = 2130903130;
    public static final int screening_pup = 2130903131;
    public static final int screening_pup_1 = 2130903132;
    public static final int screening_pup_2 = 2130903133;
    public static final int screening_pup_3 = 2130903134;
    public static final int select_bid_package = 2130903135;
    public static final int select_bid_package_item = 2130903136;
    public static final int shop_info_main = 2130903137;
    public static final int show_img = 2130903138;
    public static final int singleexpression = 2130903139;
    public static final int softupdate_progress = 2130903140;
    public static final int system_setting = 2130903141;
    public static final int to_cancel = 2130903142;
    public static final int toast_view_actionsheet = 2130903143;
    public static final int uesrset_accounts = 2130903144;
    public static final int upload_image = 2130903145;
    public static final int userset_help = 2130903146;
    public static final int userset_help_question = 2130903147;
    public static final int userset_nickname = 2130903148;
    public static final int userset_pwd = 2130903149;
    public static final int view_tips = 2130903150;
    public static final int welcome_page = 2130903151;
    /**
     * xlistview_footer sorts before xlistview_header, so the footer's ID is the lower of the two
     * (2130903152 against 2130903153).
     */
    public static final int xlistview_footer = 2130903152;
    public static final int xlistview_header = 2130903153;
}
