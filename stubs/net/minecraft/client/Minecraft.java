// Stand-in for Minecraft.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;

public class Minecraft {
	private static final Minecraft INSTANCE = new Minecraft();
	public Screen screen;
	public final Options options = new Options();
	public final Font font = new Font();
	public final KeyboardHandler keyboardHandler = new KeyboardHandler();

	public static Minecraft getInstance() { return INSTANCE; }
	/**
	 * Runs at once; Minecraft queues calls from other threads.
	 */
	public void execute(Runnable task) { task.run(); }
}
