/*
 * Tests the swap end to end: each test joins Alex and Steve, runs "luo swap" from the console or a
 * player, feeds local keys through the client's keyboard handler so the mod's hooks see them, and
 * hands Steve's input to the server receivers as if his client had sent it. Assertions read
 * received payloads, messages, key mappings, the open screen's log and the HUD draw list. The
 * client, its options and its screen are static, so reset ends the swap and clears them after each
 * test.
 */
package com.obviza.swapkeyboards;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.obviza.swapkeyboards.net.*;
import io.netty.buffer.*;
import java.util.*;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.networking.v1.*;
import net.minecraft.client.*;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.*;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.*;
import standin.Host;

/** Alex, who joins first, plays the local client. */
class SwapKeyboardsTest {
	static final Minecraft CLIENT = Minecraft.getInstance();
	static final Options OPTIONS = CLIENT.options;
	/**
	 * The state any unpaired client is expected to hold: disabled, no partner, empty name.
	 */
	static final SwapStatePayload OFF = new SwapStatePayload(false, Optional.empty(), "");
	static final int[] ACTIONS = {GLFW_PRESS, GLFW_REPEAT, GLFW_RELEASE};
	ServerPlayer alex;
	ServerPlayer steve;

	@BeforeAll
	static void load() throws Exception { Host.load(); }

	@BeforeEach
	void join() {
		alex = Host.join("Alex", true);
		steve = Host.join("Steve", false);
	}

	@AfterEach
	void reset() {
		swap("false");
		// Walks a copy, since leaving may remove players from the server's own list.
		new ArrayList<>(Host.SERVER.getPlayerList().getPlayers()).forEach(Host::leave);
		Host.CONSOLE.messages.clear();
		CLIENT.screen = null;
	}

	static void swap(String enabled) { assertDoesNotThrow(() -> Host.command(Host.CONSOLE, "luo swap " + enabled)); }
	/**
	 * Scancode and modifiers are 0, and the mixin hook sees the call before any screen or mapping.
	 */
	static void key(int key, int action) { CLIENT.keyboardHandler.keyPress(0, action, new KeyEvent(key, 0, 0)); }
	/**
	 * The payload that key() should produce for the same key and action, with scancode and
	 * modifiers left at 0.
	 */
	static RawKeyPayload raw(int key, int action) { return new RawKeyPayload(key, 0, action, 0); }
	void fromSteve(CustomPacketPayload payload) { ServerPlayNetworking.receive(steve, payload); }
	static <T> T last(List<T> list) { return list.get(list.size() - 1); }

	@Test
	void loadingRegistersPayloadsAndHud() {
		// SwapStatePayload only travels to clients, so the serverbound registry rejects it.
		assertThrows(IllegalArgumentException.class, () -> PayloadTypeRegistry.SERVERBOUND.transfer(OFF));
		assertEquals("[uwu_swap_keyboards:keyboard, minecraft:chat]", HudElementRegistry.ELEMENTS.stream().map(Map.Entry::getKey).toList().toString());
	}

	@Test
	void swapTrueByAnOperatorPairsExactlyTwoPlayers() throws Exception {
		assertThrows(CommandSyntaxException.class, () -> Host.command(steve.createCommandSourceStack(), "luo swap true"));
		assertThrows(CommandSyntaxException.class, () -> Host.command(Host.CONSOLE, "luo swap maybe"));
		ServerPlayer sam = Host.join("Sam", true);
		swap("true");
		Host.leave(sam);
		Host.command(alex.createCommandSourceStack(), "luo swap true");
		swap("true");
		String on = "阿木的奇思妙想-交换键盘已开启!Alex <-> Steve";
		// Only the three-player failure and the last success reach the console; the other failures
		// throw instead.
		assertEquals(List.of("/luo swap true requires exactly two online players.", on), Host.CONSOLE.messages);
		assertEquals(List.of(on, on), alex.messages);
		// Index 0 is the off state Steve got on joining; the next is the on state naming Alex as
		// partner.
		assertEquals(new SwapStatePayload(true, Optional.of(alex.getUUID()), "Alex"), steve.received.get(1));
	}

	@Test
	void swapFalseDisablesEveryClientAndClearsThePair() {
		swap("true");
		swap("false");
		// Alex's key after the swap ends is not relayed, so Steve's latest payload stays the off
		// state.
		ServerPlayNetworking.receive(alex, raw(GLFW_KEY_W, GLFW_PRESS));
		assertEquals(OFF, last(steve.received));
		assertEquals("Keyboard swap disabled.", last(Host.CONSOLE.messages));
	}

	@Test
	void localKeysGoToThePartnerButEscapeAndSlashInputStayLocal() {
		swap("true");
		for (int action : ACTIONS) {
			key(GLFW_KEY_W, action);
			assertEquals(raw(GLFW_KEY_W, action), last(steve.received));
		}
		assertFalse(OPTIONS.keyUp.consumeClick());
		Screen screen = CLIENT.screen = new Screen();
		// With a screen open, these presses and the later E release all stay on the screen.
		for (int key : new int[]{GLFW_KEY_ESCAPE, GLFW_KEY_SLASH, GLFW_KEY_E}) key(key, GLFW_PRESS);
		Host.tick();
		key(GLFW_KEY_E, GLFW_RELEASE);
		CLIENT.screen = null;
		Host.tick();
		key(GLFW_KEY_Q, GLFW_PRESS);
		assertEquals(List.of("press 256", "press 47", "press 69", "release 69"), screen.keys);
		// Q, sent after the screen closed and a tick ran, is Steve's sixth payload: join state, on
		// state, three W actions, then Q.
		assertEquals(raw(GLFW_KEY_Q, GLFW_PRESS), steve.received.get(5));
	}

	@Test
	void localCharactersGoToThePartnerButNotDuringLocalInput() {
		swap("true");
		CLIENT.keyboardHandler.charTyped(0, new CharacterEvent('w'));
		key(GLFW_KEY_SLASH, GLFW_PRESS);
		CLIENT.screen = new Screen();
		CLIENT.keyboardHandler.charTyped(0, new CharacterEvent('x'));
		// The w typed with no screen went to Steve with modifiers 0; after the slash press the x
		// stays with the screen.
		assertEquals(new RawCharPayload('w', 0), last(steve.received));
		assertEquals("x", CLIENT.screen.typed.toString());
	}

	@Test
	void remoteKeysSetMappingsOrGoToTheOpenScreen() {
		swap("true");
		fromSteve(raw(GLFW_KEY_SPACE, GLFW_PRESS));
		fromSteve(raw(GLFW_KEY_SPACE, GLFW_REPEAT));
		// Press and repeat each count a click, so two clicks can be consumed, and the mapping
		// stays down until the release.
		assertTrue(OPTIONS.keyJump.isDown() && OPTIONS.keyJump.consumeClick() && OPTIONS.keyJump.consumeClick());
		fromSteve(raw(GLFW_KEY_SPACE, GLFW_RELEASE));
		assertFalse(OPTIONS.keyJump.isDown());
		Screen screen = CLIENT.screen = new Screen();
		for (int action : ACTIONS) fromSteve(raw(GLFW_KEY_E, action));
		fromSteve(raw(GLFW_KEY_ESCAPE, GLFW_PRESS));
		// With a screen open Steve's E actions reach it, the repeat showing as a second press,
		// while his Escape is dropped.
		assertEquals(List.of("press 69", "press 69", "release 69"), screen.keys);
	}

	@Test
	void remoteCharactersAreTypedIntoTheOpenScreenOnly() {
		swap("true");
		fromSteve(new RawCharPayload('a', 0));
		CLIENT.screen = new Screen();
		fromSteve(new RawCharPayload('b', 0));
		fromSteve(new RawCharPayload(0x1F600, 0));
		// The a sent with no screen is lost and the code point 0x1F600 is not typed, leaving only
		// b.
		assertEquals("b", CLIENT.screen.typed.toString());
	}

	@Test
	void joiningGetsTheStateAndOnlyAPairedPlayerLeavingEndsTheSwap() {
		swap("true");
		ServerPlayer sam = Host.join("Sam", false);
		ServerPlayNetworking.receive(sam, raw(GLFW_KEY_D, GLFW_PRESS));
		Host.leave(sam);
		fromSteve(raw(GLFW_KEY_A, GLFW_PRESS));
		// Sam, outside the pair, got only the off state, and his D press moved no mapping.
		assertEquals(List.of(OFF), sam.received);
		// Sam leaving left the swap on, since Steve's A still set the left mapping.
		assertTrue(OPTIONS.keyLeft.isDown() && !OPTIONS.keyRight.isDown());
		Host.leave(steve);
		// Steve leaving ends it: the HUD draws nothing and a rejoining Steve gets the off state.
		assertEquals(List.of(), Host.render());
		assertEquals(List.of(OFF), Host.join("Steve", false).received);
	}

	@Test
	void enteringOrLeavingTheSwapResetsInputButANewPartnerKeepsIt() {
		key(GLFW_KEY_S, GLFW_PRESS);
		swap("true");
		fromSteve(raw(GLFW_KEY_LEFT_SHIFT, GLFW_PRESS));
		key(GLFW_KEY_LEFT_CONTROL, GLFW_PRESS);
		key(GLFW_KEY_SLASH, GLFW_PRESS);
		// Repeating swap true for the same pair must keep Steve's shift and the LOCAL INPUT label,
		// while the S held before the swap was cleared.
		swap("true");
		assertTrue(OPTIONS.keyShift.isDown() && !OPTIONS.keyDown.isDown());
		assertTrue(Host.render().containsAll(List.of("fill 117,171 147,191 B0000000", "text LOCAL INPUT 8,215 CCFFFFFF")));
		swap("false");
		swap("true");
		assertFalse(OPTIONS.keyShift.isDown());
		assertTrue(Host.render().containsAll(List.of("fill 117,171 147,191 78000000", "text TO Steve 8,215 CCFFFFFF")));
	}

	@Test
	void hudShowsTheKeyboardWithHeldKeysOnlyWhileSwapped() {
		swap("true");
		key(GLFW_KEY_RIGHT_SHIFT, GLFW_PRESS);
		assertTrue(Host.render().containsAll(List.of("fill 8,102 23,117 78000000", "fill 8,171 43,191 B0000000")));
	}

	@Test
	void payloadsSurviveTheirCodecsAndSwapStateKeepsItsLayout() {
		SwapStatePayload state = new SwapStatePayload(false, Optional.of(new UUID(1, 2)), "A");
		for (CustomPacketPayload payload : List.of(new RawKeyPayload(-1, 2, 300, 4), state)) assertEquals(payload, PayloadTypeRegistry.CLIENTBOUND.transfer(payload));
		ByteBuf bytes = Unpooled.buffer();
		SwapStatePayload.CODEC.encode(new RegistryFriendlyByteBuf(bytes), state);
		SwapStatePayload.CODEC.encode(new RegistryFriendlyByteBuf(bytes), new SwapStatePayload(true, Optional.empty(), ""));
		// Layout: enabled flag, presence flag, the UUID's two longs big-endian, then the name as a
		// length-prefixed string; the second payload is true, absent, empty name.
		assertArrayEquals(new byte[]{0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 2, 1, 65, 1, 0, 0}, ByteBufUtil.getBytes(bytes));
	}
}
