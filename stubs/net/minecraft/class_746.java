// Stand-in for the game's ClientPlayerEntity (class_746): the client's own player, reading world, position and abilities from its server player (single player, no network).
package net.minecraft;

public class class_746 extends class_1657 {
    private final class_3222 serverPlayer;

    public class_746(class_3222 serverPlayer) {
        super(serverPlayer.method_73183(), serverPlayer.method_7334());
        this.serverPlayer = serverPlayer;
    }

    public class_3222 getServerPlayer() { return serverPlayer; }

    @Override public class_1937 method_73183() { return serverPlayer.method_73183(); }
    @Override public class_243 method_73189() { return serverPlayer.method_73189(); }
    @Override public class_243 method_33571() { return serverPlayer.method_33571(); }
    @Override public class_1656 method_31549() { return serverPlayer.method_31549(); }
}
