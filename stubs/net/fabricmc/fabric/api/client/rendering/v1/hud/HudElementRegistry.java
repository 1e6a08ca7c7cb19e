// Stand-in for Fabric.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.*;

import net.minecraft.resources.Identifier;

public interface HudElementRegistry {
	/**
	 * Only a no-op chat element is preset, as the one anchor.
	 */
	List<Map.Entry<Identifier, HudElement>> ELEMENTS = new ArrayList<>(List.of(Map.entry(VanillaHudElements.CHAT, (HudElement) (graphics, delta) -> {
	})));

	static void attachElementBefore(Identifier beforeThis, Identifier id, HudElement element) {
		int index = 0;
		while (ELEMENTS.get(index).getKey() != beforeThis) index++;
		ELEMENTS.add(index, Map.entry(id, element));
	}
}
