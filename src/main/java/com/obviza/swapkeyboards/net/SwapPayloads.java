/*
 * Registers the custom payload codecs with the Fabric payload registry; it must run before any of
 * these payloads is sent or received.
 */
package com.obviza.swapkeyboards.net;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;

public final class SwapPayloads {
    private SwapPayloads() {
    }

    public static void register() {
        PayloadTypeRegistry.serverboundPlay().register(RawKeyPayload.TYPE, RawKeyPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(RawCharPayload.TYPE, RawCharPayload.CODEC);
        // Raw key and character payloads are registered in both directions, while the swap state
        // only travels to clients.
        PayloadTypeRegistry.clientboundPlay().register(RawKeyPayload.TYPE, RawKeyPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(RawCharPayload.TYPE, RawCharPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(SwapStatePayload.TYPE, SwapStatePayload.CODEC);
    }
}
