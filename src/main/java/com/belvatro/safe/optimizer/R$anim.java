package com.belvatro.safe.optimizer;

/**
 * Each value is packed as 0xPPTTEEEE: package byte 0x7f, type byte, then a 16-bit entry index. For
 * example, popup_enter_down 0x7f040000 is type 0x04, entry 0.
 */
public final class R$anim {
    public static final int popup_enter_down=0x7f040000;
    public static final int popup_enter_up=0x7f040001;
    public static final int popup_exit_down=0x7f040002;
    public static final int popup_exit_up=0x7f040003;
}
