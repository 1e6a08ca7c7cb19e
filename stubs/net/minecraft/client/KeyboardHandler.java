// Stand-in for Minecraft.
package net.minecraft.client;

import static org.lwjgl.glfw.GLFW.*;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.*;
import standin.Host;

public class KeyboardHandler {
	/**
	 * Ignores the window and handles no debug or screenshot keys, unlike Minecraft.
	 */
	public void keyPress(long window, int action, KeyEvent event) {
		if (Host.inject(this, "keyPress", window, action, event)) return;
		Screen screen = Minecraft.getInstance().screen;
		if (screen != null) {
			if (action == GLFW_RELEASE) screen.keyReleased(event);
			else screen.keyPressed(event);
			return;
		}
		InputConstants.Key key = InputConstants.getKey(event);
		KeyMapping.set(key, action != GLFW_RELEASE);
		if (action == GLFW_PRESS) KeyMapping.click(key);
	}

	public void charTyped(long window, CharacterEvent event) {
		if (Host.inject(this, "charTyped", window, event)) return;
		Screen screen = Minecraft.getInstance().screen;
		if (screen != null) screen.charTyped(event);
	}
}
