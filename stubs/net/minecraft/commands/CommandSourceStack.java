// Stand-in for Minecraft.
package net.minecraft.commands;

import java.util.*;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionSet;

public class CommandSourceStack {
	public final List<String> messages;
	private final PermissionSet permissions;
	private final MinecraftServer server;
	private final ServerPlayer player;

	public CommandSourceStack(PermissionSet permissions, MinecraftServer server, ServerPlayer player) {
		this.permissions = permissions;
		this.server = server;
		this.player = player;
		this.messages = player == null ? new ArrayList<>() : player.messages;
	}

	public PermissionSet permissions() { return permissions; }
	public MinecraftServer getServer() { return server; }
	public ServerPlayer getPlayer() { return player; }
	/**
	 * Logs the text; broadcastToAdmins is ignored, where Minecraft may echo it to operators.
	 */
	public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) { messages.add(message.get().getString()); }
	public void sendFailure(Component message) { messages.add(message.getString()); }
}
