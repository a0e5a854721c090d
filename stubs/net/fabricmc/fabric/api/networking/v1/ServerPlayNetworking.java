// Stand-in for Fabric API's ServerPlayNetworking: payloads for the client's own player go through their codec to the client.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_746;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public final class ServerPlayNetworking {
    public static void send(class_3222 player, class_8710 payload) {
        class_746 clientPlayer = class_310.method_1551().field_1724;
        // Payloads for any player but the client's own are dropped silently, unlike Fabric API,
        // which sends them to that player.
        if (clientPlayer == null || !clientPlayer.method_5667().equals(player.method_5667())) return;
        ClientPlayNetworking.receive(roundTrip(payload));
    }

    @SuppressWarnings("unchecked")
    private static <T extends class_8710> T roundTrip(T payload) {
        class_9139<? super class_2540, T> codec =
                PayloadTypeRegistry.playS2C().codec((class_8710.class_9154<T>) payload.method_56479());
        class_2540 buf = new class_2540();
        codec.encode(buf, payload);
        T decoded = codec.decode(buf);
        if (buf.isReadable()) throw new IllegalStateException("Payload " + payload.method_56479().id() + " left " + buf.readableBytes() + " bytes unread");
        return decoded;
    }
}
