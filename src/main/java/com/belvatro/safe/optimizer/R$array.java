package com.belvatro.safe.optimizer;

/**
 * Array IDs use type byte 0x06. Fields are in name order, not ID order, so kill_progress_list is
 * entry 2 while uninstall_apk_longclick is entry 1.
 */
public final class R$array {
    public static final int install_apk_longclick=0x7f060000;
    public static final int kill_progress_list=0x7f060002;
    public static final int list_auto_allow=0x7f060005;
    public static final int list_auto_forbid=0x7f060004;
    public static final int uninstall_apk_longclick=0x7f060001;
    public static final int vestige_list=0x7f060003;
}
