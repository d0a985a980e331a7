package com.belvatro.safe.optimizer;

/**
 * XML resources use type byte 0x05. The only entry is 0x7f050000, entry 0.
 */
public final class R$xml {
    public static final int tools_widget_provider=0x7f050000;
}
