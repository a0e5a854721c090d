/*
 * Client-side renderer that draws a coin pile as up to two short stacks of coin item models, whose
 * height follows the pile's amount. Each frame, method_62354 copies the amount, the collect timer
 * and an entity-derived seed into the render state. method_3936 then builds the stacks from that
 * state alone. While the collect timer runs, every coin is scaled down in proportion to the ticks
 * left.
 */
package com.brateto.coins.entity;

import com.brateto.ModItems;

import java.util.Random;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10017;
import net.minecraft.class_10428;
import net.minecraft.class_10442;
import net.minecraft.class_11659;
import net.minecraft.class_12075;
import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_5617;
import net.minecraft.class_5819;
import net.minecraft.class_7833;
import net.minecraft.class_897;
import net.minecraft.class_916;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public class CoinPileRenderer extends class_897<CoinPileEntity, CoinPileRenderer.CoinPileRenderState> {

    public static final Logger LOGGER = LoggerFactory.getLogger("brateto");

    /**
     * A single shared item stack serves as the model for every coin of every pile.
     */
    private static final class_1799 COIN_STACK = new class_1799(ModItems.COIN);

    private final class_10442 itemModelResolver;
    private static final float COIN_SCALE = 0.58f;
    private static final float STACK_SPACING = 0.29f;

    public CoinPileRenderer(class_5617.class_5618 context) {
        super(context);
        this.field_4673 = 0.0F;
        this.itemModelResolver = context.method_65566();
    }

    @Override
    public CoinPileRenderState method_55269() {
        return new CoinPileRenderState();
    }

    @Override
    public void method_62354(CoinPileEntity entity, CoinPileRenderState state, float partialTick) {
        super.method_62354(entity, state, partialTick);
        state.coinAmount = entity.getCoinAmount();
        state.collectTicks = entity.getCollectTicks();
        state.coinCluster.method_65581(entity, COIN_STACK, this.itemModelResolver);
        // Storing the method_5628 value gives each entity its own seed for the offset Random in
        // method_3936. Its coins therefore keep the same jitter frame after frame.
        state.coinCluster.field_55312 = entity.method_5628();
    }

    // Two stacks side by side, sharing one seed for the per-coin offsets
    private static final float[][] STACK_OFFSETS = {
        {0.0f,      0.0f},
        {-STACK_SPACING, 0.0f},
    };
    private static final float COIN_OFFSET_STEP = 0.03f; // step of random offset per coin
    private static final int[] STACK_CAPS = {11, 9}; // max coins per stack
    private static final float Y_BASE = 0.005F; // slightly above ground
    /**
     * Each coin sits 0.036 above the one below: in a full first stack, the eleventh coin (ci = 10)
     * is at 0.005 + 10 × 0.036 = 0.365.
     */
    private static final float Y_STEP = 0.036F;

    @Override
    public void method_3936(CoinPileRenderState state, class_4587 poseStack, class_11659 collector, class_12075 cameraState) {
        super.method_3936(state, poseStack, collector, cameraState);

        int amount = state.coinAmount;
        // Piles under 10 still show 10 coins, and from 10 to 39 one coin is added per two, so 25
        // gives 10 + 15/2 = 17. The stack caps allow at most 11 + 9 = 20 coins, so the loop below
        // cuts any larger value to 20.
        int visual = amount < 10 ? 10 : amount < 40 ? 10 + (amount - 10) / 2 : 20;

        // Collect-point pop: the whole stack shrinks out while the particles play
        float collectScale = state.collectTicks > 0 ? (float) state.collectTicks / CoinPileEntity.COLLECT_DURATION : 1.0F;
        // For example, 5 ticks left gives 5/10 = 0.5, so each coin is drawn at 0.58 × 0.5 = 0.29.
        float effectiveScale = COIN_SCALE * collectScale;
        if (effectiveScale <= 0.01F) return;

        class_5819 random = class_5819.method_43047();
        Random randomGenerator = new Random(state.coinCluster.field_55312);

        int remaining = visual;
        // Fills the first stack up to 11 coins, then puts the rest in the second up to 9; 17 coins
        // become 11 at x = 0 and 6 at x = -0.29.
        for (int si = 0; si < STACK_OFFSETS.length && remaining > 0; si++) {
            int count = Math.min(remaining, STACK_CAPS[si]);
            remaining -= count;

            float sx = STACK_OFFSETS[si][0];
            float sz = STACK_OFFSETS[si][1];

            for (int ci = 0; ci < count; ci++) {
                // Each coin pushes and pops its own pose, so its translation, scale and rotation
                // don't carry into the next coin.
                poseStack.method_22903();

                // nextInt(-1, 1) excludes the upper bound, so each shift is either -0.03 or 0.
                // Drawing from the seeded generator in the same order each frame keeps the offsets
                // stable.
                float shiftX = randomGenerator.nextInt(-1, 1) * COIN_OFFSET_STEP;
                float shiftZ = randomGenerator.nextInt(-1, 1) * COIN_OFFSET_STEP;
                poseStack.method_46416(sx + shiftX, Y_BASE + ci * Y_STEP, sz + shiftZ);
                // Scaling after translating keeps stack offsets and heights in unscaled block
                // units while only the coin model shrinks.
                poseStack.method_22905(effectiveScale, effectiveScale, effectiveScale);
                poseStack.method_22907(class_7833.field_40714.rotationDegrees(90.0F));

                class_916.method_56858(
                        poseStack, collector, state.field_61820, state.coinCluster, random);

                poseStack.method_22909();
            }
        }
    }

    @Environment(EnvType.CLIENT)
    public static class CoinPileRenderState extends class_10017 {
        public int coinAmount = 1;
        public int collectTicks = 0;
        /**
         * Reused across frames; method_62354 refreshes it with the entity and COIN_STACK before
         * each render.
         */
        public final class_10428 coinCluster = new class_10428();
    }
}
