/*
 * Defines a custom water-like fluid in two variants that share one abstract base. Source reports a
 * fixed full level of 8. Flowing keeps its level in a block-state property. The base links both
 * variants to their registered fluids, the bucket item and the block. It also sets the flow rules
 * and which fluids count as the same type, which the tick listener relies on.
 */
package com.brateto.fluid;

import com.brateto.ModFluids;

import java.util.Optional;

import net.minecraft.class_1792;
import net.minecraft.class_1922;
import net.minecraft.class_1928;
import net.minecraft.class_1936;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2404;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3609;
import net.minecraft.class_3610;
import net.minecraft.class_3611;
import net.minecraft.class_4538;
import net.minecraft.class_7923;

import org.jspecify.annotations.NonNull;

public abstract class PoisonWaterFluid extends class_3609 {

    // ── Identity ─────────────────────────────────────────────────────────────

    @Override
    public @NonNull class_3611 method_15750() {
        // Spreading fluid is placed as the flowing variant, and settled fluid becomes the source
        // variant.
        return ModFluids.FLOWING_POISON_WATER;
    }

    @Override
    public @NonNull class_3611 method_15751() {
        return ModFluids.POISON_WATER;
    }

    @Override
    public @NonNull class_1792 method_15774() {
        // The bucket is looked up by id in the item registry at call time, so the item must be
        // registered under "brateto:poison_water_bucket".
        return class_7923.field_41178.method_63535(class_2960.method_60655("brateto", "poison_water_bucket"));
    }

    @Override
    public @NonNull Optional<class_3414> method_32359() {
        return Optional.of(class_3417.field_15126);
    }

    // ── Behaviour ────────────────────────────────────────────────────────────

    @Override
    protected boolean method_15737(class_3218 level) {
        // New source blocks form from neighbouring sources only while the game rule read here is
        // enabled in that server level.
        return level.method_64395().method_76185(class_1928.field_40884);
    }

    @Override
    protected void method_15730(@NonNull class_1936 level, @NonNull class_2338 pos, @NonNull class_2680 state) {
        // When the fluid flows into a replaceable block, that block's drops are spawned, with its
        // block entity at pos passed along if there is one.
        class_2248.method_9610(state, level, pos, level.method_8321(pos));
    }

    @Override
    public int method_15733(@NonNull class_4538 level) {
        // Spread reaches at most 4 blocks sideways from a source, and the level falls by 1 for
        // each block, as set by the next override.
        return 4;
    }

    @Override
    public int method_15739(@NonNull class_4538 level) {
        return 1;
    }

    @Override
    public int method_15789(@NonNull class_4538 level) {
        // Flow updates are scheduled every 5 ticks.
        return 5;
    }

    @Override
    public boolean method_15777(@NonNull class_3610 state, @NonNull class_1922 level, @NonNull class_2338 pos, @NonNull class_3611 fluid, @NonNull class_2350 direction) {
        // Other fluids can replace this one only when flowing downward into it. Poison water never
        // replaces itself.
        return direction == class_2350.field_11033 && !method_15780(fluid);
    }

    @Override
    protected float method_15784() {
        return 100f;
    }

    @Override
    public @NonNull class_2680 method_15790(@NonNull class_3610 state) {
        // The fluid's level is converted to the block's level property, so the placed block
        // matches this fluid state.
        return ModFluids.POISON_WATER_BLOCK.method_9564()
                .method_11657(class_2404.field_11278, method_15741(state));
    }

    // ── Fluid interaction ─────────────────────────────────────────────────────

    public boolean method_15780(@NonNull class_3611 fluid) {
        // Both variants count as one type, which lets the listener detect still and flowing poison
        // water with a single check.
        return fluid == ModFluids.POISON_WATER || fluid == ModFluids.FLOWING_POISON_WATER;
    }

    // ── Inner classes ─────────────────────────────────────────────────────────

    public static class Source extends PoisonWaterFluid {

        @Override
        public int method_15779(@NonNull class_3610 state) {
            // A source always reports the full level of 8, whatever its state.
            return 8;
        }

        @Override
        public boolean method_15793(@NonNull class_3610 state) {
            return true;
        }
    }

    public static class Flowing extends PoisonWaterFluid {

        @Override
        protected void method_15775(class_2689.@NonNull class_2690<class_3611, class_3610> builder) {
            super.method_15775(builder);
            builder.method_11667(class_3609.field_15900);
        }

        @Override
        public int method_15779(@NonNull class_3610 state) {
            return state.method_11654(class_3609.field_15900);
        }

        @Override
        public boolean method_15793(@NonNull class_3610 state) {
            return false;
        }
    }
}
