/*
 * Pairs exactly two online players and relays each one's raw key and character packets to the
 * other, server-wide. An operator command sets or clears the pair, the two packet receivers defer
 * forwarding to the server thread with execute before reading the static state, and the join and
 * disconnect hooks keep clients in step. Clients learn the current pairing only through
 * SwapStatePayload, sent on enable, on reset and when a player joins.
 */
package com.obviza.swapkeyboards.server;

import com.mojang.brigadier.arguments.BoolArgumentType;
import com.obviza.swapkeyboards.net.RawCharPayload;
import com.obviza.swapkeyboards.net.RawKeyPayload;
import com.obviza.swapkeyboards.net.SwapStatePayload;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.LevelBasedPermissionSet;
import net.minecraft.server.permissions.PermissionLevel;
import net.minecraft.server.permissions.PermissionSet;

/**
 * 服务端 记录当前的交换状态并进行转发。
 */
public final class SwapKeyboardServer {
	/**
	 * While false, getPartner returns null, so no key or char packet is relayed.
	 */
	private static boolean enabled;
	/**
	 * Only UUIDs are kept, and they are resolved to a live player on each lookup, so a member who
	 * is offline gives no partner.
	 */
	private static UUID firstPlayer;
	private static UUID secondPlayer;

	private SwapKeyboardServer() {
	}

	public static void init() {
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(Commands.literal("luo")
				.requires(SwapKeyboardServer::hasSwapPermission)
				.then(Commands.literal("swap")
						.then(Commands.argument("enabled", BoolArgumentType.bool())
								.executes(context -> setSwap(context.getSource(), BoolArgumentType.getBool(context, "enabled")))))));

		// Packets are handled off the server thread, so execute moves forwarding there before the
		// shared fields are read.
		ServerPlayNetworking.registerGlobalReceiver(RawKeyPayload.TYPE, (payload, context) -> context.server().execute(() -> forward(context.player(), payload)));
		ServerPlayNetworking.registerGlobalReceiver(RawCharPayload.TYPE, (payload, context) -> context.server().execute(() -> forward(context.player(), payload)));
		// Each joining player is sent the current state, which is the disabled form unless that
		// player has an online partner.
		ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> sync(handler.player));
		ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
			// A pair member leaving ends the swap for everyone, since the other player would be
			// left without a partner.
			if (enabled && isParticipant(handler.player)) {
				disableAndBroadcast(server.getPlayerList().getPlayers());
			}
		});
	}

	private static boolean hasSwapPermission(CommandSourceStack source) {
		PermissionSet permissions = source.permissions();
		// The ALL_PERMISSIONS identity check admits sources holding every permission; any other
		// source needs a level-based set at GAMEMASTERS or higher.
		return permissions == PermissionSet.ALL_PERMISSIONS
				|| permissions instanceof LevelBasedPermissionSet levelBased && levelBased.level().isEqualOrHigherThan(PermissionLevel.GAMEMASTERS);
	}

	/**
	 * Returns the Brigadier result: 1 on success and 0 on failure.
	 */
	private static int setSwap(CommandSourceStack source, boolean requestedEnabled) {
		List<ServerPlayer> players = source.getServer().getPlayerList().getPlayers();
		if (!requestedEnabled) {
			disableAndBroadcast(players);
			source.sendSuccess(() -> Component.literal("Keyboard swap disabled."), true);
			return 1;
		}

		// The pair is the first two entries of the player list, so with three players online the
		// command fails and leaves the state unchanged.
		if (players.size() != 2) {
			source.sendFailure(Component.literal("/luo swap true requires exactly two online players."));
			return 0;
		}

		firstPlayer = players.get(0).getUUID();
		secondPlayer = players.get(1).getUUID();
		enabled = true;
		broadcastState(players);
		String message = "阿木的奇思妙想-交换键盘已开启!" + players.get(0).getName().getString() + " <-> " + players.get(1).getName().getString();
		Component component = Component.literal(message);
		players.forEach(player -> player.sendSystemMessage(component));
		// Both players already got the message, so only a non-player source such as the console
		// gets it as command feedback.
		if (source.getPlayer() == null) {
			source.sendSuccess(() -> component, false);
		}
		return 1;
	}

	private static void forward(ServerPlayer sender, RawKeyPayload payload) {
		ServerPlayer partner = getPartner(sender);
		if (partner != null) {
			ServerPlayNetworking.send(partner, payload);
		}
	}

	private static void forward(ServerPlayer sender, RawCharPayload payload) {
		ServerPlayer partner = getPartner(sender);
		if (partner != null) {
			ServerPlayNetworking.send(partner, payload);
		}
	}

	/**
	 * If the sender is the first player, the target is the second, and the reverse also holds. A
	 * third player gets null, and so does a member whose partner is offline.
	 */
	private static ServerPlayer getPartner(ServerPlayer sender) {
		if (!enabled || firstPlayer == null || secondPlayer == null) {
			return null;
		}

		UUID targetId = null;
		if (sender.getUUID().equals(firstPlayer)) {
			targetId = secondPlayer;
		} else if (sender.getUUID().equals(secondPlayer)) {
			targetId = firstPlayer;
		}

		return targetId == null ? null : sender.level().getServer().getPlayerList().getPlayer(targetId);
	}

	private static boolean isParticipant(ServerPlayer player) {
		return player.getUUID().equals(firstPlayer) || player.getUUID().equals(secondPlayer);
	}

	/**
	 * The pair is cleared before sending, so any later getPartner call returns null.
	 */
	private static void disableAndBroadcast(List<ServerPlayer> players) {
		enabled = false;
		firstPlayer = null;
		secondPlayer = null;
		players.forEach(player -> ServerPlayNetworking.send(player, new SwapStatePayload(false, Optional.empty(), "")));
	}

	private static void broadcastState(List<ServerPlayer> players) {
		players.forEach(SwapKeyboardServer::sync);
	}

	private static void sync(ServerPlayer player) {
		if (!enabled) {
			ServerPlayNetworking.send(player, new SwapStatePayload(false, Optional.empty(), ""));
			return;
		}

		ServerPlayer partner = getPartner(player);
		// An offline partner is reported as disabled, so the client never keeps a partner that
		// cannot be reached.
		if (partner == null) {
			ServerPlayNetworking.send(player, new SwapStatePayload(false, Optional.empty(), ""));
			return;
		}

		ServerPlayNetworking.send(player, new SwapStatePayload(
				true,
				Optional.of(partner.getUUID()),
				partner.getName().getString()
		));
	}
}
