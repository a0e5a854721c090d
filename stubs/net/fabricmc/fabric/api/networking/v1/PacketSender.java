// Stand-in for Fabric API's PacketSender: the join callback's sender (the mod sends through ServerPlayNetworking instead).
package net.fabricmc.fabric.api.networking.v1;

/**
 * Empty, unlike Fabric API's PacketSender, which declares send methods.
 */
public interface PacketSender {
}
