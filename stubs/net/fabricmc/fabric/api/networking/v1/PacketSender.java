// Stand-in for Fabric.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
