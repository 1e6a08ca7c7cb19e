// Stand-in for Minecraft.
package net.minecraft.client;

import java.util.stream.IntStream;

public class Options {
	/**
	 * Attack, use and pick item get -1, so no key reaches them; Minecraft binds them to mouse
	 * buttons.
	 */
	public final KeyMapping keyUp = new KeyMapping(87), keyDown = new KeyMapping(83), keyLeft = new KeyMapping(65),
			keyRight = new KeyMapping(68), keyJump = new KeyMapping(32), keyShift = new KeyMapping(340),
			keySprint = new KeyMapping(341), keyAttack = new KeyMapping(-1), keyUse = new KeyMapping(-1),
			keyDrop = new KeyMapping(81), keySwapOffhand = new KeyMapping(70), keyInventory = new KeyMapping(69),
			keyPickItem = new KeyMapping(-1), keyChat = new KeyMapping(84), keyPlayerList = new KeyMapping(258),
			keyCommand = new KeyMapping(47), keyScreenshot = new KeyMapping(291), keyTogglePerspective = new KeyMapping(294),
			keySmoothCamera = new KeyMapping(-1), keyFullscreen = new KeyMapping(300), keySpectatorOutlines = new KeyMapping(-1),
			keyAdvancements = new KeyMapping(76);
	public final KeyMapping[] keyHotbarSlots = IntStream.rangeClosed(49, 57).mapToObj(KeyMapping::new).toArray(KeyMapping[]::new);
}
