package com.brateto.quest.entity;

import com.brateto.ModItems;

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

/**
 * Entity renderer for quest collectible entities.
 *
 * Renders the quest item matching the entity's collectible type
 * (parchment, book or trinket) as a floating, bobbing, spinning item model.
 * The bob/spin transforms are applied in method_3936() before delegating to
 * class_916.method_56858() so they affect the whole item model uniformly.
 */
@Environment(EnvType.CLIENT)
public class QuestCollectibleRenderer
		extends class_897<QuestCollectibleEntity, QuestCollectibleRenderer.RenderState> {

	/* ── Per-type item stacks ────────────────────────────────────────── */

	private static final class_1799 PARCHMENT_STACK =
			new class_1799(ModItems.QUEST_PARCHMENT);
	/**
	 * Shared static stacks are only read by the renderer and never handed to players.
	 */
	private static final class_1799 BOOK_STACK =
			new class_1799(ModItems.QUEST_BOOK);
	private static final class_1799 TRINKET_STACK =
			new class_1799(ModItems.QUEST_TRINKET);

	/* ── Tuning ──────────────────────────────────────────────────────── */

	private static final float ITEM_SCALE    = 0.75F;
	private static final float BOB_AMPLITUDE = 0.12F;
	/**
	 * Bob completes one up-and-down cycle every 2.5 seconds, e.g. at 625 ms it is at its peak of
	 * +0.12 blocks.
	 */
	private static final float BOB_PERIOD_MS  = 2500.0F;
	/**
	 * Spin completes one turn every 6 seconds, so 1500 ms gives 90 degrees.
	 */
	private static final float SPIN_PERIOD_MS = 6000.0F;

	/* ── System ──────────────────────────────────────────────────────── */

	private final class_10442 itemModelResolver;

	public QuestCollectibleRenderer(class_5617.class_5618 context) {
		super(context);
		// Shadow radius of a quarter block suits the small scaled item.
		this.field_4673   = 0.25F;
		this.itemModelResolver = context.method_65566();
	}

	/* ═══════════════════════════════════════════════════════════════════
	 * RenderState
	 *
	 * Extends the base entity render state with the collectible fields and
	 * the item render state (class_10428) that is filled in method_62354().
	 * ═══════════════════════════════════════════════════════════════════ */

	@Environment(EnvType.CLIENT)
	public static class RenderState extends class_10017 {

		/** Collectible type string: "parchment", "book", or "trinket". */
		public String collectibleType = "parchment";

		/** Wall-clock time in milliseconds at state extraction, used for bob & spin. */
		public long wallClockMs = 0L;

		/**
		 * Item render state populated in method_62354().
		 */
		public final class_10428 itemCluster = new class_10428();
	}

	/* ═══════════════════════════════════════════════════════════════════
	 * Abstract method implementations
	 * ═══════════════════════════════════════════════════════════════════ */

	@Override
	public RenderState method_55269() {
		return new RenderState();
	}

	/* ═══════════════════════════════════════════════════════════════════
	 * Render state extraction
	 *
	 *   1. Delegate to super (class_897) for the base class_10017 fields.
	 *   2. Store the collectible type and the current time.
	 *   3. Fill the class_10428 with the item model data for the chosen stack.
	 * ═══════════════════════════════════════════════════════════════════ */

	@Override
	public void method_62354(QuestCollectibleEntity entity, RenderState renderState, float tickDelta) {
		super.method_62354(entity, renderState, tickDelta);

		renderState.collectibleType = entity.getCollectibleType().id();
		// Wall-clock time is used, so bob and spin keep moving while the game is paused and all
		// collectibles animate in phase.
		renderState.wallClockMs     = System.currentTimeMillis();

		class_1799 stack = switch (entity.getCollectibleType()) {
			case BOOK     -> BOOK_STACK;
			case TRINKET  -> TRINKET_STACK;
			default       -> PARCHMENT_STACK;
		};

		renderState.itemCluster.method_65581(entity, stack, itemModelResolver);
		// The entity id is passed as a seed so item model randomness stays stable per entity.
		renderState.itemCluster.field_55312 = entity.method_5628();
	}

	/* ═══════════════════════════════════════════════════════════════════
	 * Render
	 *
	 * Builds the model-space transform (translate + scale + rotate), then
	 * calls class_916.method_56858() to submit the item model.
	 * ═══════════════════════════════════════════════════════════════════ */

	@Override
	public void method_3936(RenderState renderState, class_4587 poseStack,
							class_11659 collector, class_12075 cameraState) {
		super.method_3936(renderState, poseStack, collector, cameraState);

		// Wrapping at 100 seconds keeps the float small enough for precise sine input; 100 s is a
		// whole multiple of the 2.5 s period, so the bob has no jump at the wrap.
		float timeS = (renderState.wallClockMs % 100_000L) / 1000.0F;

		// ── Bob: sinusoidal vertical oscillation ──────────────────────
		float bobY = (float) Math.sin(2.0 * Math.PI * timeS / (BOB_PERIOD_MS / 1000.0F))
				* BOB_AMPLITUDE;

		// ── Spin: full 360 deg every SPIN_PERIOD_MS ms ────────────────
		float spinTimeMs = renderState.wallClockMs % (long) SPIN_PERIOD_MS;
		// spinTimeMs is already wrapped to one period, e.g. 3000 ms gives 180 degrees.
		float spinDeg    = (float) ((spinTimeMs / SPIN_PERIOD_MS) * 360.0);

		// ── Build model-space transform ───────────────────────────────
		poseStack.method_22903();

		// Float above entity origin
		poseStack.method_22904(0.0, 0.2 + bobY, 0.0);
		// Scale is applied after the translate, so the 0.2 lift and bob are in unscaled block
		// units.
		poseStack.method_22905(ITEM_SCALE, ITEM_SCALE, ITEM_SCALE);
		poseStack.method_22907(class_7833.field_40716.rotationDegrees(spinDeg));

		class_5819 random = class_5819.method_43047();

		class_916.method_56858(
				poseStack,
				collector,
				renderState.field_61820,    // light level from entity
				renderState.itemCluster,    // class_10428 filled in method_62354
				random
		);

		// Pop matches the earlier push so the transforms do not leak into later rendering.
		poseStack.method_22909();
	}
}
