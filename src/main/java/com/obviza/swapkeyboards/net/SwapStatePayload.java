/*
 * Tells a client whether the swap is on and who its partner is. A hand-written codec writes the
 * enabled flag, then a presence flag followed by the UUID only when present, then the partner name
 * as a UTF string; decode reads the same fields in the same order.
 */
package com.obviza.swapkeyboards.net;

import com.obviza.swapkeyboards.UwuSwapKeyboards;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record SwapStatePayload(boolean enabled, Optional<UUID> partnerId, String partnerName) implements CustomPacketPayload {
    public static final Identifier SWAP_STATE_PAYLOAD_ID = Identifier.fromNamespaceAndPath(UwuSwapKeyboards.MOD_ID, "swap_state");
    public static final CustomPacketPayload.Type<SwapStatePayload> TYPE = new CustomPacketPayload.Type<>(SWAP_STATE_PAYLOAD_ID);
    public static final StreamCodec<RegistryFriendlyByteBuf, SwapStatePayload> CODEC = new StreamCodec<>() {
        @Override
        public SwapStatePayload decode(RegistryFriendlyByteBuf buf) {
            boolean enabled = buf.readBoolean();
            // The presence flag decides whether a UUID follows, so encode and decode must stay in
            // the same order or every later field is misread.
            Optional<UUID> partnerId = buf.readBoolean() ? Optional.of(buf.readUUID()) : Optional.empty();
            // readUtf uses the default length limit, so a longer partner name fails to decode.
            String partnerName = buf.readUtf();
            return new SwapStatePayload(enabled, partnerId, partnerName);
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buf, SwapStatePayload value) {
            buf.writeBoolean(value.enabled());
            buf.writeBoolean(value.partnerId().isPresent());
            value.partnerId().ifPresent(buf::writeUUID);
            buf.writeUtf(value.partnerName());
        }
    };

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
