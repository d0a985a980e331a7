package com.belvatro.safe.optimizer;

/**
 * Dimension IDs use type byte 0x08. The trailing number in names like ur_text_size_10 is part of
 * the name, not a stored size.
 */
public final class R$dimen {
    public static final int arc_onekey_width=0x7f080051;
    public static final int arc_size_half=0x7f08004e;
    public static final int black_bar_height=0x7f08004f;
    public static final int bottom_button_height=0x7f080044;
    public static final int checkBox_width=0x7f080050;
    public static final int dial_height_big=0x7f080008;
    public static final int dial_height_big_linear=0x7f08000a;
    public static final int dial_height_small=0x7f080009;
    public static final int dial_title=0x7f08000b;
    public static final int filter_second_title_height=0x7f080043;
    public static final int item_bottom_space=0x7f080006;
    public static final int item_divide_height=0x7f08003b;
    public static final int item_divide_height_2=0x7f08003c;
    public static final int item_divide_height_3=0x7f08003d;
    public static final int item_divide_height_4=0x7f08003e;
    public static final int item_height=0x7f08000c;
    public static final int item_left_space=0x7f080003;
    public static final int item_right_space=0x7f080004;
    public static final int item_top_space=0x7f080005;
    public static final int item_two_text_space=0x7f080002;
    public static final int killvirus_height=0x7f080045;
    public static final int killvirus_height_2=0x7f080046;
    public static final int listitem_height=0x7f080048;
    public static final int long_button_height=0x7f080047;
    public static final int main_button_height=0x7f080054;
    public static final int main_title_height=0x7f08003f;
    public static final int main_title_height_ldpi=0x7f080040;
    public static final int menu_bar_frame_height=0x7f080001;
    public static final int menu_bar_height=0x7f080000;
    public static final int percent_arcInside_height=0x7f08004d;
    public static final int percent_arcicon_height=0x7f08004c;
    public static final int percent_icon_height=0x7f08004b;
    public static final int score_height=0x7f080052;
    public static final int score_margin_height=0x7f080053;
    public static final int second_title_height=0x7f080041;
    public static final int second_title_left_space=0x7f080042;
    public static final int second_tltle_left_space=0x7f080007;
    public static final int soft_icon_bg_big=0x7f08000e;
    public static final int soft_icon_big=0x7f08000d;
    public static final int soft_icon_mid=0x7f08000f;
    public static final int soft_icon_small=0x7f080010;
    public static final int translucence_bg_height=0x7f08004a;
    public static final int ur_text_size_10=0x7f080018;
    public static final int ur_text_size_11=0x7f080019;
    public static final int ur_text_size_11_5=0x7f08001a;
    public static final int ur_text_size_14=0x7f08001b;
    public static final int ur_text_size_4=0x7f080011;
    public static final int ur_text_size_4_5=0x7f080012;
    public static final int ur_text_size_5=0x7f080013;
    public static final int ur_text_size_5_5=0x7f080014;
    public static final int ur_text_size_6=0x7f080015;
    public static final int ur_text_size_7=0x7f080016;
    public static final int ur_text_size_8=0x7f080017;
    public static final int ur_view_margin_1=0x7f080020;
    public static final int ur_view_margin_10=0x7f080028;
    public static final int ur_view_margin_12=0x7f080029;
    public static final int ur_view_margin_15=0x7f08002a;
    public static final int ur_view_margin_2=0x7f080022;
    public static final int ur_view_margin_20=0x7f08002b;
    public static final int ur_view_margin_25=0x7f08002c;
    public static final int ur_view_margin_3=0x7f080023;
    public static final int ur_view_margin_32=0x7f08002d;
    public static final int ur_view_margin_4=0x7f080024;
    public static final int ur_view_margin_5=0x7f080025;
    public static final int ur_view_margin_50=0x7f08002e;
    public static final int ur_view_margin_53=0x7f08002f;
    public static final int ur_view_margin_7=0x7f080026;
    public static final int ur_view_margin_8=0x7f080027;
    /**
     * The double underscore makes ur_view_margin__1 a separate identifier from ur_view_margin_1.
     * The two have different entries, 0x1c and 0x20.
     */
    public static final int ur_view_margin__1=0x7f08001c;
    public static final int ur_view_margin__2=0x7f08001d;
    public static final int ur_view_margin__3=0x7f08001e;
    public static final int ur_view_margin__4=0x7f08001f;
    /**
     * This n9 name is its own identifier, entry 0x21, distinct from every ur_view_margin_ name
     * with a digit suffix.
     */
    public static final int ur_view_margin_n9=0x7f080021;
    public static final int ur_view_padding_1=0x7f080030;
    public static final int ur_view_padding_10=0x7f080035;
    public static final int ur_view_padding_12=0x7f080036;
    public static final int ur_view_padding_14=0x7f080037;
    public static final int ur_view_padding_18=0x7f080038;
    public static final int ur_view_padding_2=0x7f080031;
    public static final int ur_view_padding_22=0x7f080039;
    public static final int ur_view_padding_24=0x7f08003a;
    public static final int ur_view_padding_4=0x7f080032;
    public static final int ur_view_padding_6=0x7f080033;
    public static final int ur_view_padding_8=0x7f080034;
    public static final int widget_image_height=0x7f080056;
    public static final int widget_item_height=0x7f080049;
    public static final int widget_width=0x7f080055;
}
