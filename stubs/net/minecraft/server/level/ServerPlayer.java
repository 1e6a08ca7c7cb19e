// Stand-in for Minecraft.
package net.minecraft.server.level;

import java.util.*;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.permissions.*;

public class ServerPlayer {
	public final List<String> messages = new ArrayList<>();
	public final List<CustomPacketPayload> received = new ArrayList<>();
	private final ServerLevel level;
	private final String name;
	private final boolean operator;

	public ServerPlayer(MinecraftServer server, String name, boolean operator) {
		this.level = new ServerLevel(server);
		this.name = name;
		this.operator = operator;
	}

	/**
	 * Here the id comes from the name rather than a profile, so equal names share one id.
	 */
	public UUID getUUID() { return UUID.nameUUIDFromBytes(name.getBytes()); }
	public Component getName() { return Component.literal(name); }
	public void sendSystemMessage(Component message) { messages.add(message.getString()); }
	public ServerLevel level() { return level; }

	public CommandSourceStack createCommandSourceStack() {
		// An operator maps straight to OWNERS, anyone else to ALL.
		LevelBasedPermissionSet permissions = () -> operator ? PermissionLevel.OWNERS : PermissionLevel.ALL;
		return new CommandSourceStack(permissions, level.getServer(), this);
	}
}
