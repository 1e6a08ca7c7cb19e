// Stand-in for Fabric.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.*;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class ClientPlayNetworking {
	public static final Map<CustomPacketPayload.Type<?>, PlayPayloadHandler> RECEIVERS = new HashMap<>();
	public static ServerPlayer player;

	public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
		return RECEIVERS.putIfAbsent(type, handler) == null;
	}

	/**
	 * Calls the server receiver directly for the static player field; Fabric sends a packet over
	 * the connection.
	 */
	public static void send(CustomPacketPayload payload) { ServerPlayNetworking.receive(player, payload); }

	public static void receive(CustomPacketPayload payload) { RECEIVERS.get(payload.type()).receive(payload, Minecraft::getInstance); }

	public interface PlayPayloadHandler<T extends CustomPacketPayload> {
		void receive(T payload, Context context);
	}

	public interface Context {
		Minecraft client();
	}
}
