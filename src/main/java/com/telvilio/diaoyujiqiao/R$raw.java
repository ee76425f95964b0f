/*
 * Holds one fixed integer constant, noise, with no other state.
 */
package com.telvilio.diaoyujiqiao;

public final class R$raw {
    /**
     * Being a constant, its value is copied into code that reads it.
     */
    public static final int noise = 2131034112;

    public R$raw() {
    }
}
