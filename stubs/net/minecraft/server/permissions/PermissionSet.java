// Stand-in for Minecraft.
package net.minecraft.server.permissions;

public interface PermissionSet {
	PermissionSet ALL_PERMISSIONS = new PermissionSet() {
	};
}
