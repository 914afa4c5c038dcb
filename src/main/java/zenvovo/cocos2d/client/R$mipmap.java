/*
 * Holds the integer identifiers of the app's mipmap image resources as compile-time constants, so
 * code can name an image and pass the number to Android resource lookups. The class has no state
 * or behaviour beyond these values. Every entry shares the 0x7f0f prefix, and the low sixteen bits
 * run upward from 0x0000, one per name, in alphabetical order of the names.
 */
package zenvovo.cocos2d.client;

/**
 * Final, so no subclass can add or shadow identifiers; callers use it only through its static
 * fields.
 */
public final class R$mipmap {
    /**
     * Each field is a static final int with a constant initializer, so Java copies the value into
     * every class that reads it; changing a number here without recompiling those readers leaves
     * them using the old one. Under Android's resource ID layout the top byte 0x7f marks the
     * application package, the next byte 0x0f the resource type, and the low two bytes the entry
     * index. This first name in sorted order takes index 0.
     */
    public static final int default_scene_tag_icon=0x7f0f0000;
    public static final int dialog_privacy_agreement_again_close=0x7f0f0001;
    public static final int dialog_privacy_agreement_again_close2=0x7f0f0002;
    public static final int energy_bottle=0x7f0f0003;
    public static final int energy_close_hand=0x7f0f0004;
    public static final int energy_close_icon=0x7f0f0005;
    public static final int energy_close_tip=0x7f0f0006;
    public static final int gdt_ic_express_close=0x7f0f0007;
    public static final int hy_ad_close=0x7f0f0008;
    /**
     * Indices follow alphabetical position: ic_launcher is the tenth name, so its low bits are
     * 0x0009, between hy_ad_close at 0x0008 and icon_close_gray at 0x000a.
     */
    public static final int ic_launcher=0x7f0f0009;
    public static final int icon_close_gray=0x7f0f000a;
    public static final int icon_common_back_black=0x7f0f000b;
    public static final int icon_common_back_white=0x7f0f000c;
    public static final int icon_right_red=0x7f0f000d;
    public static final int noti_icon=0x7f0f000e;
    /**
     * The three sceneadsdk_ names sort before every ssdk_ name because their second letter 'c'
     * precedes 's', so they take 0x000f to 0x0011 and ssdk_background follows at 0x0012.
     */
    public static final int sceneadsdk_common_network_error_pic=0x7f0f000f;
    public static final int sceneadsdk_common_network_reload_pic=0x7f0f0010;
    public static final int sceneadsdk_module_baidu_ad_logo=0x7f0f0011;
    public static final int ssdk_background=0x7f0f0012;
    public static final int ssdk_banner_ad_style_1_close=0x7f0f0013;
    public static final int ssdk_bg_button_style28=0x7f0f0014;
    public static final int ssdk_checkbox=0x7f0f0015;
    public static final int ssdk_choice_widget_guide=0x7f0f0016;
    public static final int ssdk_coin_image=0x7f0f0017;
    public static final int ssdk_common_dialog2_top_coin=0x7f0f0018;
    public static final int ssdk_common_dialog_little_coin_btn=0x7f0f0019;
    public static final int ssdk_common_dialog_middle_close_btn=0x7f0f001a;
    public static final int ssdk_common_dialog_top_close_btn_2=0x7f0f001b;
    public static final int ssdk_csj_ad_tag=0x7f0f001c;
    public static final int ssdk_csj_ad_tag2=0x7f0f001d;
    public static final int ssdk_day_rewad_progress_text_bg=0x7f0f001e;
    public static final int ssdk_day_reward_complete_layout_2_close_btn=0x7f0f001f;
    public static final int ssdk_day_reward_complete_layout_2_to_bg=0x7f0f0020;
    public static final int ssdk_day_reward_detail_coin=0x7f0f0021;
    public static final int ssdk_day_reward_dialog_bg=0x7f0f0022;
    public static final int ssdk_day_reward_dialog_close_btn=0x7f0f0023;
    public static final int ssdk_day_reward_dialog_coin=0x7f0f0024;
    public static final int ssdk_day_reward_dialog_little_icon=0x7f0f0025;
    public static final int ssdk_day_reward_icon=0x7f0f0026;
    public static final int ssdk_day_reward_icon_bottom=0x7f0f0027;
    public static final int ssdk_download_ad_close=0x7f0f0028;
    public static final int ssdk_energy_bottle=0x7f0f0029;
    public static final int ssdk_extra_reward_detail_count_bg=0x7f0f002a;
    public static final int ssdk_feed_ad_close_btn=0x7f0f002b;
    public static final int ssdk_full_reward_download_coin1=0x7f0f002c;
    public static final int ssdk_full_reward_download_coin2=0x7f0f002d;
    public static final int ssdk_full_reward_download_hand=0x7f0f002e;
    public static final int ssdk_full_reward_download_layout_bg_2=0x7f0f002f;
    public static final int ssdk_full_reward_download_redpack=0x7f0f0030;
    public static final int ssdk_full_reward_download_xuanfu=0x7f0f0031;
    public static final int ssdk_general_winning_arrow=0x7f0f0032;
    public static final int ssdk_general_winning_bg=0x7f0f0033;
    public static final int ssdk_general_winning_close=0x7f0f0034;
    public static final int ssdk_general_winning_coin=0x7f0f0035;
    public static final int ssdk_general_winning_new_tag=0x7f0f0036;
    public static final int ssdk_gift=0x7f0f0037;
    public static final int ssdk_ic_right=0x7f0f0038;
    public static final int ssdk_icon_video=0x7f0f0039;
    public static final int ssdk_interaction_style_11_close_btn=0x7f0f003a;
    public static final int ssdk_interaction_style_12_bg=0x7f0f003b;
    public static final int ssdk_interaction_style_12_button=0x7f0f003c;
    public static final int ssdk_interaction_style_12_close=0x7f0f003d;
    public static final int ssdk_interaction_style_12_title=0x7f0f003e;
    public static final int ssdk_interction_style_2_img_bg=0x7f0f003f;
    public static final int ssdk_interction_style_3_img_bg=0x7f0f0040;
    public static final int ssdk_interction_style_5_bg=0x7f0f0041;
    public static final int ssdk_interction_style_5_bg_light=0x7f0f0042;
    public static final int ssdk_interction_style_5_btn=0x7f0f0043;
    public static final int ssdk_interction_style_5_close_btn=0x7f0f0044;
    public static final int ssdk_interction_style_7_bg=0x7f0f0045;
    public static final int ssdk_interction_style_7_btn_bg=0x7f0f0046;
    public static final int ssdk_interction_style_7_close_btn=0x7f0f0047;
    public static final int ssdk_interction_style_8_bg=0x7f0f0048;
    public static final int ssdk_interction_style_8_close_btn=0x7f0f0049;
    public static final int ssdk_interction_style_9_bg=0x7f0f004a;
    public static final int ssdk_interction_style_9_btn_bg=0x7f0f004b;
    public static final int ssdk_interction_style_9_close_btn=0x7f0f004c;
    public static final int ssdk_interction_style_9_light=0x7f0f004d;
    public static final int ssdk_left_big_coin=0x7f0f004e;
    public static final int ssdk_left_top_coin=0x7f0f004f;
    public static final int ssdk_little_download_fo_light=0x7f0f0050;
    /**
     * ssdk_loading_1 through ssdk_loading_6 differ only in the trailing digit, so they sort
     * together and hold consecutive values 0x0051 to 0x0056; in this listing, adding one to a
     * frame's value gives the next frame.
     */
    public static final int ssdk_loading_1=0x7f0f0051;
    public static final int ssdk_loading_2=0x7f0f0052;
    public static final int ssdk_loading_3=0x7f0f0053;
    public static final int ssdk_loading_4=0x7f0f0054;
    public static final int ssdk_loading_5=0x7f0f0055;
    public static final int ssdk_loading_6=0x7f0f0056;
    public static final int ssdk_native_interction_bg=0x7f0f0057;
    public static final int ssdk_native_interction_close_img=0x7f0f0058;
    public static final int ssdk_native_interction_close_img_2=0x7f0f0059;
    public static final int ssdk_native_interction_title_img=0x7f0f005a;
    public static final int ssdk_news_coin_icon=0x7f0f005b;
    public static final int ssdk_news_redpack_icon=0x7f0f005c;
    public static final int ssdk_news_redpack_light=0x7f0f005d;
    public static final int ssdk_news_reward_progress_bg=0x7f0f005e;
    public static final int ssdk_privacy_blue_style_icon=0x7f0f005f;
    public static final int ssdk_reward_download_close_btn=0x7f0f0060;
    public static final int ssdk_reward_download_progress_img=0x7f0f0061;
    public static final int ssdk_reward_download_title_tag=0x7f0f0062;
    public static final int ssdk_right_top_coin=0x7f0f0063;
    public static final int ssdk_set_up_back=0x7f0f0064;
    /**
     * ssdk_setting_arow and ssdk_setting_arrow are separate entries with different values, 0x0065
     * and 0x0066, so they name two distinct resources and code must use the exact name it means.
     */
    public static final int ssdk_setting_arow=0x7f0f0065;
    public static final int ssdk_setting_arrow=0x7f0f0066;
    public static final int ssdk_setting_feedback=0x7f0f0067;
    public static final int ssdk_setting_notification=0x7f0f0068;
    public static final int ssdk_setting_permission=0x7f0f0069;
    public static final int ssdk_setting_pop_window_bg=0x7f0f006a;
    public static final int ssdk_setting_privacy=0x7f0f006b;
    public static final int ssdk_setting_rollback=0x7f0f006c;
    public static final int ssdk_setting_sdklist=0x7f0f006d;
    /**
     * The off and on switch images sit side by side, 0x006e then 0x006f, with off first because
     * "off" sorts before "on".
     */
    public static final int ssdk_setting_switch_off=0x7f0f006e;
    public static final int ssdk_setting_switch_on=0x7f0f006f;
    public static final int ssdk_setting_user_data=0x7f0f0070;
    public static final int ssdk_setting_user_term=0x7f0f0071;
    public static final int ssdk_splash_style_default_icon=0x7f0f0072;
    public static final int ssdk_title_image=0x7f0f0073;
    /**
     * ssdk_checkbox at 0x0015 and ssdk_uncheckbox at 0x0074 lie far apart because ordering goes by
     * name, not meaning, so paired images are not necessarily adjacent.
     */
    public static final int ssdk_uncheckbox=0x7f0f0074;
    public static final int ssdk_video_home_list_item_ad_tag=0x7f0f0075;
    public static final int ssdk_web_task_progress_bg=0x7f0f0076;
    public static final int ssdk_web_task_progress_end=0x7f0f0077;
    public static final int ssdk_webview_action_bar_back=0x7f0f0078;
    public static final int ssdk_webview_action_bar_cancel=0x7f0f0079;
    public static final int ssdk_webview_action_bar_more=0x7f0f007a;
    public static final int ssdk_webview_button_more=0x7f0f007b;
    public static final int ssdk_webview_button_redpoint=0x7f0f007c;
    public static final int ssdk_webview_task_red_envelope_big=0x7f0f007d;
    public static final int ssdk_webview_task_red_envelope_small=0x7f0f007e;
    public static final int ssdk_webview_task_view_star=0x7f0f007f;
    public static final int ssdk_winning_dialog_anim_img=0x7f0f0080;
    public static final int ssdk_winning_dialog_close_btn_img=0x7f0f0081;
    public static final int ssdk_zhike_reward_video_close_icon=0x7f0f0082;
    /**
     * Last entry, index 0x0083, so the table holds 132 identifiers from 0x0000 through 0x0083
     * inclusive: 0x83 is 131, and counting from zero adds one.
     */
    public static final int xmiles_adsdk_icon=0x7f0f0083;

    /**
     * Private and empty, so no instance can be created and the fields are reached only statically.
     */
    private R$mipmap() {}
}
