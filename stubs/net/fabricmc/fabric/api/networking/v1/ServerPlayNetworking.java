// Stand-in for Fabric.
package net.fabricmc.fabric.api.networking.v1;

import java.util.*;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
	public static final Map<CustomPacketPayload.Type<?>, PlayPayloadHandler> RECEIVERS = new HashMap<>();

	public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
		return RECEIVERS.putIfAbsent(type, handler) == null;
	}

	/**
	 * Round-trips the clientbound codec, then runs the local client's receiver at once or stores
	 * the payload in player.received; Fabric sends a packet.
	 */
	public static void send(ServerPlayer player, CustomPacketPayload payload) {
		CustomPacketPayload received = PayloadTypeRegistry.CLIENTBOUND.transfer(payload);
		if (player == ClientPlayNetworking.player) ClientPlayNetworking.receive(received);
		else player.received.add(received);
	}

	public static void receive(ServerPlayer player, CustomPacketPayload payload) {
		RECEIVERS.get(payload.type()).receive(PayloadTypeRegistry.SERVERBOUND.transfer(payload), new PlayContext(player.level().getServer(), player));
	}

	public interface PlayPayloadHandler<T extends CustomPacketPayload> {
		void receive(T payload, Context context);
	}

	public interface Context {
		MinecraftServer server();

		ServerPlayer player();
	}

	private record PlayContext(MinecraftServer server, ServerPlayer player) implements Context {
	}
}
