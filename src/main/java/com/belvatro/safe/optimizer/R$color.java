package com.belvatro.safe.optimizer;

/**
 * Color IDs share type byte 0x07, so every value here lies between 0x7f070000 and 0x7f07ffff.
 * Fields are sorted by name, not by entry index.
 */
public final class R$color {
    /**
     * These are compile-time constants. Callers inline the number, so a changed value has no
     * effect until the code that uses it is recompiled.
     */
    public static final int arc_bg_color=0x7f070087;
    public static final int blue_color=0x7f070085;
    public static final int bottom_but_click_down_c=0x7f07001c;
    public static final int bottom_but_click_on_c=0x7f07001d;
    public static final int bottom_text_color_black=0x7f070006;
    public static final int bottom_text_color_blue=0x7f070005;
    public static final int btn_text_color_black=0x7f07000f;
    public static final int button_bg=0x7f070018;
    public static final int color_bottom_back=0x7f070016;
    public static final int color_divider_backup=0x7f070015;
    public static final int color_divider_text=0x7f070014;
    public static final int dark_text_color=0x7f070013;
    public static final int default_bule=0x7f070081;
    public static final int dial_big=0x7f070059;
    public static final int dial_small=0x7f07005a;
    public static final int flow_insufficient_yellow=0x7f07007f;
    public static final int flow_overrun_red=0x7f07007d;
    public static final int flow_seperation_line_blue=0x7f070080;
    public static final int flow_text=0x7f070037;
    public static final int flow_text_default=0x7f070039;
    public static final int flow_text_new=0x7f070038;
    public static final int flow_tittle=0x7f070036;
    public static final int flow_value_black=0x7f07007e;
    public static final int fur_text_color_gray=0x7f070007;
    public static final int fur_text_color_white=0x7f070008;
    public static final int good_soft_download_text=0x7f07002b;
    public static final int good_soft_downloading_text=0x7f07002a;
    public static final int head_btn=0x7f070025;
    public static final int head_btn_focus=0x7f070024;
    public static final int item_bg=0x7f07005d;
    public static final int item_divide_color=0x7f070061;
    public static final int item_linear_alpha_bg=0x7f070060;
    public static final int item_linear_bg=0x7f07005f;
    public static final int list_bg=0x7f07001f;
    public static final int list_text_content_color=0x7f07001b;
    public static final int list_text_title_color=0x7f07001a;
    public static final int ll_bg_down=0x7f070026;
    public static final int lockset_gray_color=0x7f070075;
    public static final int main_button_bg=0x7f070027;
    public static final int main_button_bg_down=0x7f070028;
    public static final int menu_text_color=0x7f07001e;
    public static final int net_color=0x7f07007c;
    public static final int panel_group_bg=0x7f07005e;
    public static final int partition_color=0x7f07002c;
    public static final int pd_transparent=0x7f070010;
    public static final int perms_dangerous_perm_color=0x7f070012;
    public static final int pickproof_blod=0x7f070017;
    public static final int picture_bottom_click_color=0x7f070083;
    public static final int picture_bottom_normal_color=0x7f070084;
    public static final int progress_back_color=0x7f07005b;
    public static final int ram_color=0x7f07003b;
    public static final int rom_color=0x7f07003a;
    public static final int screen_transparent=0x7f070067;
    public static final int select=0x7f070022;
    public static final int selected_color=0x7f070086;
    public static final int text_bg=0x7f070020;
    public static final int text_bg_1=0x7f070062;
    public static final int text_bg_2=0x7f070063;
    public static final int text_bg_color_gray=0x7f07000c;
    public static final int text_black=0x7f07002f;
    public static final int text_color=0x7f070029;
    public static final int text_color_black=0x7f070003;
    public static final int text_color_black_2=0x7f070009;
    public static final int text_color_black_3=0x7f07000a;
    public static final int text_color_black_4=0x7f07000b;
    public static final int text_color_blue=0x7f070019;
    public static final int text_color_green=0x7f070004;
    public static final int text_color_one_one=0x7f070076;
    public static final int text_color_one_two=0x7f070077;
    public static final int text_color_red=0x7f070001;
    public static final int text_color_three_one=0x7f07007a;
    public static final int text_color_three_two=0x7f07007b;
    public static final int text_color_two_one=0x7f070078;
    public static final int text_color_two_two=0x7f070079;
    public static final int text_color_white=0x7f070002;
    public static final int text_color_yellow=0x7f070000;
    public static final int text_dark_gray_color=0x7f070011;
    public static final int text_light_gray_color=0x7f07002e;
    public static final int text_more_dark_gray_color=0x7f07002d;
    public static final int title_select=0x7f070023;
    public static final int top_text_color_blackgray=0x7f07000d;
    public static final int top_text_color_blackgray_2=0x7f07000e;
    public static final int translucent_background=0x7f07005c;
    public static final int transparent=0x7f070066;
    /**
     * In the ur_color_ names the hex is part of the identifier, not the ID. ur_color_000000 is
     * entry 0x6b, not entry 0.
     */
    public static final int ur_color_000000=0x7f07006b;
    public static final int ur_color_136b80=0x7f07004b;
    public static final int ur_color_136b81=0x7f07004c;
    public static final int ur_color_166A81=0x7f07006d;
    public static final int ur_color_181818=0x7f070065;
    public static final int ur_color_1F1F1F=0x7f07006f;
    public static final int ur_color_277401=0x7f070046;
    public static final int ur_color_333333=0x7f070042;
    public static final int ur_color_3355ff=0x7f070058;
    public static final int ur_color_3691b3=0x7f070054;
    public static final int ur_color_382218=0x7f07003f;
    public static final int ur_color_414141=0x7f070049;
    public static final int ur_color_454e51=0x7f070082;
    public static final int ur_color_4c4c4c=0x7f07003d;
    public static final int ur_color_4c99bf=0x7f070072;
    public static final int ur_color_4f4f4f=0x7f070044;
    public static final int ur_color_5dbcd9=0x7f070071;
    public static final int ur_color_600000=0x7f07006a;
    public static final int ur_color_666666=0x7f07003e;
    public static final int ur_color_737373=0x7f07004f;
    public static final int ur_color_7EDBFA=0x7f07006c;
    public static final int ur_color_7adbfa=0x7f070052;
    public static final int ur_color_7dddfa=0x7f070043;
    public static final int ur_color_9000=0x7f070068;
    public static final int ur_color_BBEBFA=0x7f070053;
    public static final int ur_color_FEFEFE=0x7f07006e;
    /**
     * Eight hex digits in a name like this one is still just a name. The ID is 0x7f070057, entry
     * 0x57.
     */
    public static final int ur_color_a0295866=0x7f070057;
    public static final int ur_color_a02d6629=0x7f070056;
    public static final int ur_color_a052784f=0x7f070055;
    public static final int ur_color_a6a6a6=0x7f070051;
    public static final int ur_color_b3b3b3=0x7f07004d;
    public static final int ur_color_b9e222=0x7f070047;
    public static final int ur_color_cccccc=0x7f070064;
    public static final int ur_color_ccf3ff=0x7f070040;
    public static final int ur_color_e00000=0x7f070069;
    public static final int ur_color_e0e0e0=0x7f070070;
    public static final int ur_color_e5e5e5=0x7f07004e;
    public static final int ur_color_e6e6e6=0x7f070050;
    public static final int ur_color_f24f18=0x7f070048;
    public static final int ur_color_f7f7f7=0x7f070045;
    public static final int ur_color_fadd4b=0x7f07004a;
    public static final int ur_color_faf7c8=0x7f070041;
    public static final int ur_color_ffffff=0x7f07003c;
    public static final int ur_list_bg_color=0x7f070074;
    public static final int ur_view_bg_color=0x7f070073;
    public static final int vipmsg_color=0x7f070021;
    public static final int widget_big_line_checked=0x7f070033;
    public static final int widget_big_line_checked_half=0x7f070034;
    public static final int widget_big_line_unchecked=0x7f070032;
    public static final int widget_big_txt_checked=0x7f070031;
    public static final int widget_big_txt_unchecked=0x7f070030;
    public static final int widget_mem_percent_red=0x7f070035;
}
