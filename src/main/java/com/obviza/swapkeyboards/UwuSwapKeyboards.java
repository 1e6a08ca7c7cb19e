/*
 * Common entry point that registers the payload types before starting the server logic, so the
 * codecs exist before any packet is handled.
 */
package com.obviza.swapkeyboards;

import com.obviza.swapkeyboards.net.SwapPayloads;
import com.obviza.swapkeyboards.server.SwapKeyboardServer;

import net.fabricmc.api.ModInitializer;

public class UwuSwapKeyboards implements ModInitializer {
    public static final String MOD_ID = "uwu_swap_keyboards";

    @Override
    public void onInitialize() {
        SwapPayloads.register();
        SwapKeyboardServer.init();
    }
}
