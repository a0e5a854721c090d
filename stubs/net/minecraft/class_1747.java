// Stand-in for the game's BlockItem (class_1747): an item that places its block where the player clicks.
package net.minecraft;

/**
 * Places the block's placement state, plays its sound and uses one item for non-creative players.
 */
public class class_1747 extends class_1792 {
    private final class_2248 block;

    public class_1747(class_2248 block, class_1792.class_1793 settings) {
        super(settings);
        this.block = block;
    }

    protected class_2680 placementState(class_1750 ctx) { return block.getPlacementState(ctx); }

    @Override
    public class_1269 useOnBlock(class_1838 ctx) {
        class_1750 place = new class_1750(ctx);
        if (!place.method_7716()) return class_1269.field_5814;
        class_2680 state = placementState(place);
        class_2338 pos = place.method_8037();
        place.method_8045().method_8652(pos, state, 11);
        place.method_8045().method_8396(ctx.method_8036(), pos, state.method_26204().getSoundGroup().getPlaceSound(), class_3419.field_15245, 1.0F, 0.8F);
        if (!ctx.method_8036().method_68878()) ctx.method_8041().method_7934(1);
        return class_1269.field_5812;
    }
}
