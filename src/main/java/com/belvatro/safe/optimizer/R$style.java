package com.belvatro.safe.optimizer;

/**
 * Style IDs use type byte 0x0a. A name like Theme_NoTitle uses an underscore, so it is a single
 * Java identifier.
 */
public final class R$style {
    public static final int DialogTheme=0x7f0a000b;
    public static final int MyCheckBox=0x7f0a0008;
    public static final int PopupAnimationDown=0x7f0a0002;
    public static final int PopupAnimationUp=0x7f0a0003;
    public static final int Theme_NoTitle=0x7f0a0000;
    public static final int Theme_Translucent=0x7f0a0001;
    public static final int common_edittext_style=0x7f0a0007;
    public static final int common_list_item_style=0x7f0a0006;
    public static final int common_list_style=0x7f0a0005;
    public static final int common_tips_style=0x7f0a0009;
    public static final int dialog=0x7f0a0004;
    public static final int main_black_bar=0x7f0a000d;
    public static final int main_button_style=0x7f0a000c;
    public static final int myProgressBar=0x7f0a000a;
}
