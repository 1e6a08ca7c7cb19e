// Stand-in for Minecraft.
package net.minecraft.client.gui;

import java.util.*;

/**
 * Calls are logged to drawn, not drawn; text drops font and shadow.
 */
public class GuiGraphicsExtractor {
	public final List<String> drawn = new ArrayList<>();
	private final int height;

	public GuiGraphicsExtractor(int height) { this.height = height; }
	public int guiHeight() { return height; }

	public void fill(int x1, int y1, int x2, int y2, int color) {
		drawn.add(String.format("fill %d,%d %d,%d %08X", x1, y1, x2, y2, color));
	}

	public void outline(int x, int y, int width, int height, int color) {
		drawn.add(String.format("outline %d,%d %dx%d %08X", x, y, width, height, color));
	}

	public void text(Font font, String text, int x, int y, int color, boolean shadow) {
		drawn.add(String.format("text %s %d,%d %08X", text, x, y, color));
	}
}
