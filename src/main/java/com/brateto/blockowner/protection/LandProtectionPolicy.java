package com.brateto.blockowner.protection;

import com.brateto.blockowner.model.OwnershipManager;
import com.brateto.land.model.LandManager;
import com.brateto.land.model.LandSection;
import com.brateto.land.model.LandSectionType;

import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import me.lucko.fabric.api.permissions.v0.Permissions;

import net.minecraft.class_12094;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;

import org.jspecify.annotations.Nullable;

/**
 * Shared policy for deciding whether a player may modify a block or interact
 * with a container. The managers are obtained through {@link Supplier}s; if a
 * manager is not available, the action is allowed.
 */
public class LandProtectionPolicy {

    static final String MSG_OWNED   = "§cYou cannot modify this block – it belongs to someone else.";
    static final String MSG_BLOCKED  = "§cYou cannot modify this block.";

    /**
     * Both suppliers stay null until init runs, and denyReason then allows every action.
     */
    private static Supplier<LandManager>      activeLandMgrSupplier;
    private static Supplier<OwnershipManager> ownershipMgrSupplier;

    /**
     * Supply the land and ownership managers before any protection checks are called.
     *
     * @param landMgr     supplier for the active {@link LandManager} (client or server)
     * @param ownerMgr    supplier for the {@link OwnershipManager}
     */
    public static void init(Supplier<LandManager> landMgr, Supplier<OwnershipManager> ownerMgr) {
        activeLandMgrSupplier = landMgr;
        ownershipMgrSupplier  = ownerMgr;
    }

    // ── Core decision ────────────────────────────────────────────────────────

    /**
     * Returns a warning string if {@code player} may NOT act on {@code pos}
     * in {@code world}, or {@code null} if they are allowed.
     *
     * <p><b>DUNGEON sections</b> never block any player. OPs and
     * creative-mode players may bypass all checks.</p>
     */
    @Nullable
    static String denyReason(class_1657 player, class_1937 world, class_2338 pos) {
        // OPs and creative-mode players may always modify any block.
        // The OP check only runs on the server side.
        boolean clientSide = world.method_8608();
        // The permission check is skipped on the client, so the client may predict a denial that
        // the server would allow for an OP.
        if (!clientSide && Permissions.check(player, "minecraft.command.op",
                class_12094.field_63196)) return null;
        // Players passing this check bypass protection on both sides.
        if (player.method_68878()) return null;

        LandManager mgr = activeLandMgrSupplier != null ? activeLandMgrSupplier.get() : null;
        // A supplier that returns null is treated like a missing one, so the action is allowed.
        if (mgr == null) return null;

        // Must use the same world id format that LandManager section data stores.
        String worldId = world.method_27983().method_29177().toString();
        LandSection section = mgr.innermostAt(worldId, pos);
        if (section != null) {
            // DUNGEON sections allow everyone, even when they have owners listed.
            if (section.type == LandSectionType.DUNGEON) return null;
            // An enclosing section overrides per-block ownership completely; block owners inside
            // sections are never consulted.
            return sectionPolicy(player.method_5667(), section.owners);
        }

        // No land section — fall back to per-block ownership (server side only).
        if (clientSide) return null;
        // On the server, if no ownership manager is available, the action is allowed.
        OwnershipManager ownerMgr = ownershipMgrSupplier != null ? ownershipMgrSupplier.get() : null;
        if (ownerMgr == null) return null;
        UUID blockOwner = ownerMgr.getOwner(world, pos);
        return blockPolicy(player.method_5667(), blockOwner);
    }

    /**
     * Returns a warning string if {@code playerId} may NOT act in a section
     * with the given {@code owners}, or {@code null} if allowed.
     *
     * <ul>
     *   <li>Empty {@code owners} → nobody is allowed.</li>
     *   <li>Non-empty {@code owners} → only listed owners are allowed.</li>
     * </ul>
     */
    @Nullable
    static String sectionPolicy(UUID playerId, Set<UUID> owners) {
        // An empty owner set locks the section for every non-bypassing player, unlike unclaimed
        // blocks.
        if (owners.isEmpty()) return MSG_BLOCKED;
        if (!owners.contains(playerId)) return MSG_OWNED;
        return null;
    }

    /**
     * Returns a warning string if {@code playerId} may NOT act on a block
     * owned by {@code blockOwner}, or {@code null} if allowed.
     *
     * <ul>
     *   <li>Unclaimed block ({@code blockOwner == null}) → always allowed.</li>
     *   <li>Claimed block → only its owner may act.</li>
     * </ul>
     */
    @Nullable
    static String blockPolicy(UUID playerId, @Nullable UUID blockOwner) {
        if (blockOwner == null) return null;
        return blockOwner.equals(playerId) ? null : MSG_OWNED;
    }

    // ── Helpers ──────────────────────────────────────────────────────────────

    static void deny(class_1657 player, String message) {
        // Sent as an action-bar overlay because the flag is true, not as a chat line.
        player.method_7353(class_2561.method_43470(message), true);
    }
}
