// Stand-in for Minecraft.
package com.mojang.blaze3d.platform;

import java.util.*;

import net.minecraft.client.input.KeyEvent;

public class InputConstants {
	public static final int KEY_ESCAPE = 256, KEY_0 = 48, KEY_1 = 49, KEY_2 = 50, KEY_3 = 51, KEY_4 = 52, KEY_5 = 53,
			KEY_6 = 54, KEY_7 = 55, KEY_8 = 56, KEY_9 = 57, KEY_W = 87, KEY_A = 65, KEY_S = 83, KEY_D = 68, KEY_E = 69,
			KEY_Q = 81, KEY_F = 70, KEY_TAB = 258, KEY_R = 82, KEY_T = 84, KEY_G = 71, KEY_C = 67, KEY_LSHIFT = 340,
			KEY_RSHIFT = 344, KEY_SPACE = 32, KEY_LCONTROL = 341, KEY_RCONTROL = 345, KEY_LALT = 342, KEY_RALT = 346,
			KEY_F3 = 292, KEY_F5 = 294, KEY_B = 66, KEY_N = 78, KEY_M = 77, KEY_RETURN = 257;

	/**
	 * Uses the key code only; Minecraft uses the scancode when the code is -1.
	 */
	public static Key getKey(KeyEvent event) { return Key.KEYS.computeIfAbsent(event.key(), code -> new Key()); }

	public static final class Key {
		private static final Map<Integer, Key> KEYS = new HashMap<>();
	}
}
