package com.belvatro.safe.optimizer;

/**
 * Layout IDs use type byte 0x03. Entries run from 0x00 for about_page up to 0x3f for
 * widget_notice_layout with no gaps, in name order.
 */
public final class R$layout {
    public static final int about_page=0x7f030000;
    public static final int alert_dialog=0x7f030001;
    public static final int alert_dialog_progress=0x7f030002;
    public static final int alert_with_checkbox=0x7f030003;
    public static final int apk_package_list=0x7f030004;
    public static final int apk_package_list_item=0x7f030005;
    public static final int apk_sort_pp=0x7f030006;
    public static final int autostartlist=0x7f030007;
    public static final int boot_speed_item=0x7f030008;
    public static final int bottom_button_group=0x7f030009;
    public static final int cachelist=0x7f03000a;
    public static final int cachelist_item=0x7f03000b;
    public static final int comments=0x7f03000c;
    public static final int common_notification_view=0x7f03000d;
    public static final int composite_view_84=0x7f03000e;
    public static final int default_ime_setting=0x7f03000f;
    public static final int default_soft_setting=0x7f030010;
    public static final int default_soft_setting_item=0x7f030011;
    public static final int finish_view=0x7f030012;
    public static final int guid=0x7f030013;
    public static final int guide_scroll_onlyone=0x7f030014;
    public static final int health_check_view=0x7f030015;
    public static final int heathcheck_item=0x7f030016;
    public static final int listview=0x7f030017;
    public static final int listview_layout=0x7f030018;
    public static final int loading=0x7f030019;
    public static final int main_page_about=0x7f03001a;
    public static final int main_page_layout=0x7f03001b;
    public static final int main_page_view_1=0x7f03001c;
    public static final int main_page_view_2=0x7f03001d;
    public static final int main_page_view_3=0x7f03001e;
    public static final int mobile_info=0x7f03001f;
    public static final int move_app_item=0x7f030020;
    public static final int move_app_list=0x7f030021;
    public static final int progress_dialog=0x7f030022;
    public static final int prompt=0x7f030023;
    public static final int resolve_list_item=0x7f030024;
    public static final int runningstate=0x7f030025;
    public static final int screentest=0x7f030026;
    public static final int sdcardtest=0x7f030027;
    public static final int select_dialog=0x7f030028;
    public static final int select_dialog_item=0x7f030029;
    public static final int select_dialog_multichoice=0x7f03002a;
    public static final int select_dialog_singlechoice=0x7f03002b;
    public static final int setup_item=0x7f03002c;
    public static final int setup_layout=0x7f03002d;
    public static final int software_manger_view=0x7f03002e;
    public static final int software_uninstall_pp=0x7f03002f;
    public static final int splash_view=0x7f030030;
    public static final int systemtest=0x7f030031;
    public static final int tasklist_item=0x7f030032;
    public static final int taskview_list=0x7f030033;
    public static final int taskview_rightmenu_layout=0x7f030034;
    public static final int test=0x7f030035;
    public static final int title_layout=0x7f030036;
    public static final int tools_widget_item=0x7f030037;
    public static final int tools_widget_layout=0x7f030038;
    public static final int tools_widget_page_item=0x7f030039;
    public static final int tools_widget_view=0x7f03003a;
    public static final int uninstall_app=0x7f03003b;
    public static final int uninstall_app_item=0x7f03003c;
    public static final int vestige_item=0x7f03003d;
    public static final int vestige_layout=0x7f03003e;
    public static final int widget_notice_layout=0x7f03003f;
}
