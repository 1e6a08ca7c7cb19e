// Stand-in for Fabric.
package net.fabricmc.fabric.api.networking.v1;

import io.netty.buffer.Unpooled;

import java.util.*;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public interface PayloadTypeRegistry<B> {
	Registry SERVERBOUND = new Registry(), CLIENTBOUND = new Registry();

	static PayloadTypeRegistry<RegistryFriendlyByteBuf> serverboundPlay() { return SERVERBOUND; }
	static PayloadTypeRegistry<RegistryFriendlyByteBuf> clientboundPlay() { return CLIENTBOUND; }

	<T extends CustomPacketPayload> CustomPacketPayload.TypeAndCodec<? super B, T> register(CustomPacketPayload.Type<T> type, StreamCodec<? super B, T> codec);

	final class Registry implements PayloadTypeRegistry<RegistryFriendlyByteBuf> {
		private final Map<CustomPacketPayload.Type<?>, StreamCodec<?, ?>> codecs = new HashMap<>();

		@Override
		public CustomPacketPayload.TypeAndCodec register(CustomPacketPayload.Type type, StreamCodec codec) {
			// Re-registering replaces the codec; Fabric throws IllegalArgumentException for a
			// duplicate type.
			codecs.put(type, codec);
			return new CustomPacketPayload.TypeAndCodec<>(type, codec);
		}

		@SuppressWarnings("unchecked")
		public CustomPacketPayload transfer(CustomPacketPayload payload) {
			var codec = (StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload>) codecs.get(payload.type());
			if (codec == null) throw new IllegalArgumentException("Unregistered payload type " + payload.type().id());
			RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
			codec.encode(buffer, payload);
			return codec.decode(buffer);
		}
	}
}
