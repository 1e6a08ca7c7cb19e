// Stand-in for Minecraft.
package net.minecraft.resources;

/**
 * Has no equals, hashCode or character checks, unlike the game's Identifier.
 */
public final class Identifier {
	private final String id;

	private Identifier(String id) { this.id = id; }
	public static Identifier fromNamespaceAndPath(String namespace, String path) { return new Identifier(namespace + ":" + path); }

	@Override
	public String toString() { return id; }
}
