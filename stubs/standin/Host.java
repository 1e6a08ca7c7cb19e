// Stand-in for Fabric Loader and the game.
package standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.*;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.*;

import net.fabricmc.api.*;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.commands.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.permissions.PermissionSet;
import org.objectweb.asm.*;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.util.Annotations;

public final class Host {
	public static final MinecraftServer SERVER = new MinecraftServer();
	public static final CommandSourceStack CONSOLE = new CommandSourceStack(PermissionSet.ALL_PERMISSIONS, SERVER, null);
	private static final CommandDispatcher<CommandSourceStack> DISPATCHER = new CommandDispatcher<>();
	private static final Map<String, List<Method>> HEAD_INJECTORS = new HashMap<>();

	public static void load() throws Exception {
		List<JsonObject> mods = new ArrayList<>();
		for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) mods.add(json(url));
		for (JsonObject mod : mods) {
			for (JsonElement config : mod.getAsJsonArray("mixins")) applyMixins(json(ClassLoader.getSystemResource(config.getAsString())));
		}
		for (String entrypoint : List.of("main", "client")) {
			for (JsonObject mod : mods) {
				for (JsonElement name : mod.getAsJsonObject("entrypoints").getAsJsonArray(entrypoint)) {
					Object initializer = Class.forName(name.getAsString()).getConstructor().newInstance();
					if (initializer instanceof ModInitializer main) main.onInitialize();
					else ((ClientModInitializer) initializer).onInitializeClient();
				}
			}
		}
		// Fired once with a null build context, unlike the game, which passes a real one when it
		// builds its command tree.
		CommandRegistrationCallback.EVENT.invoker().register(DISPATCHER, null, Commands.CommandSelection.ALL);
	}

	private static JsonObject json(URL url) throws Exception {
		return JsonParser.parseReader(new InputStreamReader(url.openStream(), UTF_8)).getAsJsonObject();
	}

	private static void applyMixins(JsonObject config) throws Exception {
		// Only the client array is read, unlike Mixin under Fabric, which also applies the mixins
		// and server arrays of a config.
		for (JsonElement name : config.getAsJsonArray("client")) {
			Class<?> mixin = Class.forName(config.get("package").getAsString() + "." + name.getAsString());
			ClassNode node = new ClassNode();
			new ClassReader(mixin.getName()).accept(node, ClassReader.SKIP_CODE);
			for (Type target : Annotations.<Type>getValue(Annotations.getInvisible(node, Mixin.class), "value", true)) {
				for (Method handler : mixin.getDeclaredMethods()) {
					Inject inject = handler.getAnnotation(Inject.class);
					if (inject == null || !inject.at()[0].value().equals("HEAD")) continue;
					handler.setAccessible(true);
					for (String method : inject.method()) HEAD_INJECTORS.computeIfAbsent(target.getClassName() + "#" + method, key -> new ArrayList<>()).add(handler);
				}
			}
		}
	}

	/**
	 * Only HEAD injectors run, each on a new instance of its mixin class, stopping at the first
	 * cancel; real Mixin merges handler code into the target class instead.
	 */
	public static boolean inject(Object target, String method, Object... arguments) {
		CallbackInfo callback = new CallbackInfo(method, true);
		Object[] withCallback = Arrays.copyOf(arguments, arguments.length + 1);
		withCallback[arguments.length] = callback;
		try {
			for (Method handler : HEAD_INJECTORS.getOrDefault(target.getClass().getName() + "#" + method, List.of())) {
				handler.invoke(handler.getDeclaringClass().getConstructor().newInstance(), withCallback);
				if (callback.isCancelled()) return true;
			}
			return false;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public static ServerPlayer join(String name, boolean operator) {
		ServerPlayer player = new ServerPlayer(SERVER, name, operator);
		if (ClientPlayNetworking.player == null) ClientPlayNetworking.player = player;
		SERVER.getPlayerList().getPlayers().add(player);
		ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new ServerGamePacketListenerImpl(player), null, SERVER);
		return player;
	}

	public static void leave(ServerPlayer player) {
		ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new ServerGamePacketListenerImpl(player), SERVER);
		SERVER.getPlayerList().getPlayers().remove(player);
		if (ClientPlayNetworking.player == player) ClientPlayNetworking.player = null;
	}

	public static int command(CommandSourceStack source, String command) throws CommandSyntaxException {
		return DISPATCHER.execute(command, source);
	}

	public static void tick() { ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(Minecraft.getInstance()); }

	public static List<String> render() {
		GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(240);
		HudElementRegistry.ELEMENTS.forEach(element -> element.getValue().render(graphics, null));
		return graphics.drawn;
	}
}
