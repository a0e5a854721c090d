// Stand-in for the game's ClientPlayerInteractionManager (class_636): the client half of using an item on a block, then the server half.
package net.minecraft;

public class class_636 {
    /** Predicts the use (no item use without the build ability), sends it to the server, and returns the client's result. */
    public class_1269 method_2896(class_746 player, class_1268 hand, class_3965 hit) {
        boolean mayBuild = player.method_31549().field_7476;
        class_3222 serverPlayer = player.getServerPlayer();
        class_1269 result = serverPlayer.field_13974.method_14262(serverPlayer, serverPlayer.method_73183(), serverPlayer.method_5998(hand), hand, hit);
        return mayBuild ? result : class_1269.field_5811;
    }
}
