/*
 * Carries one typed character and its modifier bits, registered for both directions so the same
 * payload can go to the server and back to a client. The codec writes both ints as VarInts in
 * component order and rebuilds the record through its constructor.
 */
package com.obviza.swapkeyboards.net;

import com.obviza.swapkeyboards.UwuSwapKeyboards;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record RawCharPayload(int codePoint, int modifiers) implements CustomPacketPayload {
    public static final Identifier RAW_CHAR_PAYLOAD_ID = Identifier.fromNamespaceAndPath(UwuSwapKeyboards.MOD_ID, "raw_char");
    public static final CustomPacketPayload.Type<RawCharPayload> TYPE = new CustomPacketPayload.Type<>(RAW_CHAR_PAYLOAD_ID);
    /**
     * Field order in the codec must match the constructor order, since decoding passes values
     * positionally.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, RawCharPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, RawCharPayload::codePoint,
            ByteBufCodecs.VAR_INT, RawCharPayload::modifiers,
            RawCharPayload::new
    );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
