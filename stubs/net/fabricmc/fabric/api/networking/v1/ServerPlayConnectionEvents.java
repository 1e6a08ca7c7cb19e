// Stand-in for Fabric.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public final class ServerPlayConnectionEvents {
	public static final Event<Join> JOIN = Event.of(handlers -> (handler, sender, server) -> handlers.forEach(join -> join.onPlayReady(handler, sender, server)));
	public static final Event<Disconnect> DISCONNECT = Event.of(handlers -> (handler, server) -> handlers.forEach(disconnect -> disconnect.onPlayDisconnect(handler, server)));

	public interface Join {
		void onPlayReady(ServerGamePacketListenerImpl handler, PacketSender sender, MinecraftServer server);
	}

	public interface Disconnect {
		void onPlayDisconnect(ServerGamePacketListenerImpl handler, MinecraftServer server);
	}
}
