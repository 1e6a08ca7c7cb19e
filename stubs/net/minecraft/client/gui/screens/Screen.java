// Stand-in for Minecraft.
package net.minecraft.client.gui.screens;

import java.util.*;

import net.minecraft.client.input.*;

public class Screen {
	public final List<String> keys = new ArrayList<>();
	public final StringBuilder typed = new StringBuilder();

	/**
	 * Logs each event and always reports it handled.
	 */
	public boolean keyPressed(KeyEvent event) { return keys.add("press " + event.key()); }
	public boolean keyReleased(KeyEvent event) { return keys.add("release " + event.key()); }

	public boolean charTyped(CharacterEvent event) {
		typed.appendCodePoint(event.codepoint());
		return true;
	}
}
