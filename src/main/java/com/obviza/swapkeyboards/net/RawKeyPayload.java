/*
 * Carries one raw GLFW key event, meaning key code, scancode, action and modifiers, in both
 * directions between client and server. Its codec writes the four ints as VarInts in component
 * order and decodes them straight into the constructor.
 */
package com.obviza.swapkeyboards.net;

import com.obviza.swapkeyboards.UwuSwapKeyboards;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record RawKeyPayload(int key, int scancode, int action, int modifiers) implements CustomPacketPayload {
    public static final Identifier RAW_KEY_PAYLOAD_ID = Identifier.fromNamespaceAndPath(UwuSwapKeyboards.MOD_ID, "raw_key");
    public static final CustomPacketPayload.Type<RawKeyPayload> TYPE = new CustomPacketPayload.Type<>(RAW_KEY_PAYLOAD_ID);
    /**
     * Negative values such as an unknown key code still round-trip, but a VarInt encodes them in
     * five bytes.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, RawKeyPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, RawKeyPayload::key,
            ByteBufCodecs.VAR_INT, RawKeyPayload::scancode,
            ByteBufCodecs.VAR_INT, RawKeyPayload::action,
            ByteBufCodecs.VAR_INT, RawKeyPayload::modifiers,
            RawKeyPayload::new
    );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
