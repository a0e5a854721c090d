// Stand-in for the game's BucketItem (class_1755): places its fluid's source block, or (empty) picks up a source.
package net.minecraft;

/**
 * Empty buckets pick up a source block and filled ones place theirs; the game's bucket does this
 * on use by raycast, not on a clicked block.
 */
public class class_1755 extends class_1792 {
    private static final class_3414 EMPTY_SOUND = class_3414.method_47908(class_2960.method_60654("item.bucket.empty"));
    private final class_3611 fluid;

    public class_1755(class_3611 fluid, class_1792.class_1793 settings) {
        super(settings);
        this.fluid = fluid;
    }

    @Override
    public class_1269 useOnBlock(class_1838 ctx) {
        class_1937 world = ctx.method_8045();
        if (fluid == class_3612.field_15906) {
            class_2338 pos = ctx.method_8037();
            class_3610 source = world.method_8316(pos);
            if (source.method_15769() || !source.method_15771()) return class_1269.field_5814;
            world.method_8652(pos, class_2246.field_10124.method_9564(), 11);
            source.method_15772().method_32359().ifPresent(s -> world.method_8396(ctx.method_8036(), pos, s, class_3419.field_15245, 1.0F, 1.0F));
            exchange(ctx, source.method_15772().method_15774());
            return class_1269.field_5812;
        }
        class_1750 place = new class_1750(ctx);
        if (!place.method_7716()) return class_1269.field_5814;
        world.method_8652(place.method_8037(), fluid.method_15785().method_15759(), 11);
        world.method_8396(ctx.method_8036(), place.method_8037(), EMPTY_SOUND, class_3419.field_15245, 1.0F, 1.0F);
        exchange(ctx, class_1802.BUCKET);
        return class_1269.field_5812;
    }

    private static void exchange(class_1838 ctx, class_1792 result) {
        class_1657 player = ctx.method_8036();
        if (player.method_68878()) return;
        ctx.method_8041().method_7934(1);
        if (ctx.method_8041().method_7960()) player.method_6122(ctx.method_20287(), new class_1799(result));
        else player.method_31548().method_7394(new class_1799(result));
    }
}
