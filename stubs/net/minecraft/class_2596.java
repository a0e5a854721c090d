// Stand-in for the game's network.packet.Packet (class_2596): marker for packets a network handler sends.
package net.minecraft;

public interface class_2596 {
}
