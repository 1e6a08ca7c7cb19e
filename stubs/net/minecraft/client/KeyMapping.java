// Stand-in for Minecraft.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.*;

import net.minecraft.client.input.KeyEvent;

public class KeyMapping {
	private static final Map<InputConstants.Key, KeyMapping> MAP = new HashMap<>();
	private boolean down;
	private int clickCount;

	/**
	 * Takes only a key code, with no name or category, unlike Minecraft.
	 */
	public KeyMapping(int keyCode) { if (keyCode >= 0) MAP.put(InputConstants.getKey(new KeyEvent(keyCode, 0, 0)), this); }

	public static void set(InputConstants.Key key, boolean down) { if (MAP.containsKey(key)) MAP.get(key).setDown(down); }

	public static void click(InputConstants.Key key) { if (MAP.containsKey(key)) MAP.get(key).clickCount++; }

	public void setDown(boolean down) { this.down = down; }
	public boolean isDown() { return down; }

	public boolean consumeClick() {
		if (clickCount == 0) return false;
		clickCount--;
		return true;
	}
}
