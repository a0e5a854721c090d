// Stand-in for the game's VerticallyAttachableBlockItem (class_1827): places the standing block, or the wall block on a wall.
package net.minecraft;

public class class_1827 extends class_1747 {
    private final class_2248 wallBlock;
    private final class_2350 verticalAttachment;

    public class_1827(class_2248 standingBlock, class_2248 wallBlock, class_2350 verticalAttachment, class_1792.class_1793 settings) {
        super(standingBlock, settings);
        this.wallBlock = wallBlock;
        this.verticalAttachment = verticalAttachment;
    }

    @Override
    protected class_2680 placementState(class_1750 ctx) {
        class_2350 side = ctx.method_8038();
        boolean vertical = side == verticalAttachment || side == verticalAttachment.method_10153();
        return vertical ? super.placementState(ctx) : wallBlock.getPlacementState(ctx);
    }
}
