/*
 * Implements the admin land subcommands: giving a selection tool, creating sections from two
 * corners or from a flood fill around the player, transferring ownership, setting price and
 * purchasability, deleting, listing, showing info and toggling shimmer. Each handler reports to
 * the command source and returns 0 when it refuses; every handler that changes sections or shimmer
 * then calls LandSyncService.broadcastToAll so clients see the change. Both creation paths end in
 * doCreate, which turns the service's result into a message or an exception. The flood-fill path
 * also places temporary marker blocks, records what they replaced through FillMarkerStore, and
 * restores them two minutes later on the server thread.
 */
package com.brateto.land.command;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.brateto.BRATETOMod;
import com.brateto.land.model.LandSection;
import com.brateto.land.model.LandSectionType;
import com.brateto.land.protection.LandSelectionState;
import com.brateto.land.protection.LandShimmerManager;
import com.brateto.land.service.LandGeometry;
import com.brateto.land.service.LandService;
import com.brateto.land.sync.LandSyncService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2168;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2323;
import net.minecraft.class_2338;
import net.minecraft.class_2389;
import net.minecraft.class_2533;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import net.minecraft.class_5905;
import net.minecraft.class_8926;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

import org.jspecify.annotations.Nullable;

class LandAdminCommand {

    /**
     * One daemon thread only times the delay; the restore itself is handed to the server with
     * server.execute. As a daemon it does not keep the JVM alive, so a restore still pending at
     * shutdown never runs, and only the entries FillMarkerStore saved let restoreAndClear put
     * those blocks back.
     */
    private static final ScheduledExecutorService RESTORE_SCHEDULER =
            Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "brateto-fill-restore");
                t.setDaemon(true);
                return t;
            });

    static int giveSelectionTool(class_2168 source) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        class_1799 stick = new class_1799(class_1802.field_8600);
        // The § codes in these strings are Minecraft chat formatting codes, for example §a for
        // green and §7 for grey.
        stick.method_57379(class_9334.field_49631, class_2561.method_43470("§aLand Selection Tool"));
        player.method_31548().method_7394(stick);
        source.method_9226(() -> class_2561.method_43470(
                "§aLand selection tool given. Right-click = corner 1, Left-click = corner 2."
        ), false);
        return 1;
    }

    static int create(class_2168 source, String name, String typeName)
            throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        LandSectionType type = LandCommand.parseType(source, typeName);
        // A null type from parseType ends the command with 0 and adds no message here.
        if (type == null) return 0;

        class_2338 c1 = LandSelectionState.getCorner1(player.method_5667());
        class_2338 c2 = LandSelectionState.getCorner2(player.method_5667());
        if (c1 == null || c2 == null) {
            source.method_9213(class_2561.method_43470(
                    "Select both corners first with /land select, then right-click and left-click two blocks."
            ));
            return 0;
        }

        // Corners may be picked in any order, and min/max turn them into an axis-aligned
        // rectangle. Example: corners at X/Z (10, 5) and (2, 8) give x 2..10, z 5..8 and vertices
        // (2,5), (10,5), (10,8), (2,8) in that order.
        int x1 = Math.min(c1.method_10263(), c2.method_10263());
        int x2 = Math.max(c1.method_10263(), c2.method_10263());
        int z1 = Math.min(c1.method_10260(), c2.method_10260());
        int z2 = Math.max(c1.method_10260(), c2.method_10260());
        List<LandSection.Vertex> polygon = List.of(
                new LandSection.Vertex(x1, z1), new LandSection.Vertex(x2, z1),
                new LandSection.Vertex(x2, z2), new LandSection.Vertex(x1, z2)
        );
        // A rectangle section spans the full world height; the Y values of the selected corners
        // are ignored.
        return doCreate(source, name, type, polygon, LandGeometry.WORLD_MIN_Y, LandGeometry.WORLD_MAX_Y);
    }

    static int fill(class_2168 source, String name, String typeName)
            throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        LandSectionType type = LandCommand.parseType(source, typeName);
        if (type == null) return 0;

        // Flood-fill the passable space around the player's position.
        class_3218 level = player.method_51469();
        class_2338 origin = player.method_24515();

        // The predicate decides which positions the fill may enter. Three state tests come first,
        // then instanceof checks on four block classes and equality checks on five specific
        // blocks; any match lets the fill pass, and everything else acts as a wall.
        LandGeometry.FloodFillResult fillResult = LandGeometry.floodFill(origin,
                pos -> {
                    class_2680 state = level.method_8320(pos);
                    if (state.method_26215()) return true;
                    if (!state.method_26227().method_15769()) return true;
                    if (state.method_26220(level, pos).method_1110()) return true;
                    class_2248 block = state.method_26204();
                    return block instanceof class_2323
                            || block instanceof class_2533
                            || block instanceof class_2389
                            || block instanceof class_8926
                            || state.method_27852(class_2246.field_47068)
                            || state.method_27852(class_2246.field_47069)
                            || state.method_27852(class_2246.field_47070)
                            || state.method_27852(class_2246.field_47071)
                            || state.method_27852(class_2246.field_10343);
                },
                LandGeometry.FLOOD_FILL_CAP);

        // Overflow: flood-fill escaped the enclosure. Emit a warning and mark the leak positions.
        if (fillResult instanceof LandGeometry.FloodFillResult.Overflowed overflow) {
            // The frontier comes from the overflow result; only its first five positions are
            // printed to the log and chat, but every position in it gets a marker.
            List<class_2338> frontier = overflow.frontier();
            StringBuilder coords = new StringBuilder();
            frontier.stream().limit(5).forEach(pos -> coords
                    .append("\n  ").append(pos.method_10263()).append(", ").append(pos.method_10264()).append(", ").append(pos.method_10260()));
            BRATETOMod.LOGGER.warn("[LandFill] Flood-fill exceeded {} blocks for \"{}\" — possible leak near:{}",
                    LandGeometry.FLOOD_FILL_CAP, name, coords);
            StringBuilder msg = new StringBuilder(
                    "§cFlood-fill exceeded 2000000 blocks — space is not fully enclosed.\n§ePossible leak near:");
            frontier.stream().limit(5).forEach(pos -> msg
                    .append("\n§7  ").append(pos.method_10263()).append(", ").append(pos.method_10264()).append(", ").append(pos.method_10260()));
            msg.append("\n§7Marking §e").append(frontier.size()).append("§7 leak positions with §efrog light§7 for 2 minutes.");
            source.method_9213(class_2561.method_43470(msg.toString()));
            // An overflowing fill creates no section and returns 0, yet the markers still go up so
            // the operator can walk to the reported gap.
            placeMarkersAndScheduleRestore(level, frontier, class_2246.field_37572.method_9564(), source.method_9211());
            return 0;
        }

        // The cast relies on Ok being the only result besides Overflowed.
        Set<class_2338> visited = ((LandGeometry.FloodFillResult.Ok) fillResult).visited();

        // Grow the filled set so that the bordering cells are included.
        Set<class_2338> expanded = LandGeometry.expand6(visited);

        // XYZ cells and vertical extent of the expanded set
        Set<Long> xyzCells = new HashSet<>(expanded.size());
        // With MAX/MIN sentinels an empty expanded set would leave the bounds inverted; the origin
        // fallback below covers that case.
        int eMinY = Integer.MAX_VALUE, eMaxY = Integer.MIN_VALUE;
        for (class_2338 p : expanded) {
            // Cells are kept in packed long form rather than as position objects, and the same
            // loop finds the vertical extent.
            xyzCells.add(p.method_10063());
            if (p.method_10264() < eMinY) eMinY = p.method_10264();
            if (p.method_10264() > eMaxY) eMaxY = p.method_10264();
        }

        // XZ footprint from the original fill
        Set<Long> xzColumns = new HashSet<>();
        // The column footprint comes from the original fill, not the expansion, so bordering floor
        // and ceiling cells widen the Y range and add cells but no XZ columns.
        for (class_2338 p : visited) xzColumns.add(LandGeometry.packXZ(p.method_10263(), p.method_10260()));

        // When nothing was filled, the Y range collapses to the player's block Y, for example
        // 64→64.
        int minY = expanded.isEmpty() ? origin.method_10264() : eMinY;
        int maxY = expanded.isEmpty() ? origin.method_10264() : eMaxY;

        // Stats captured before entering the lambda
        final int fillCount   = visited.size();
        final int cellCount   = xyzCells.size();
        final int columnCount = xzColumns.size();

        source.method_9226(() -> class_2561.method_43470(
                "Flood-fill: " + fillCount + " air blocks → " + cellCount + " XYZ cells, "
                + columnCount + " XZ columns Y=" + minY + "→" + maxY
                + "\n§7Marking filled area with §efrog light§7 for 2 minutes."
        ), false);
        // Markers cover only the visited positions, not the expanded border, so the bordering
        // blocks added by expand6 are left in place.
        placeMarkersAndScheduleRestore(level, new ArrayList<>(visited),
                class_2246.field_37572.method_9564(), source.method_9211());

        // For a fill the polygon is empty; the section is described by the cell and column sets
        // with the expanded Y range.
        return doCreate(source, name, type, List.of(), xyzCells, xzColumns, minY, maxY);
    }

    static int transfer(class_2168 source, String nameOrId, class_3222 newOwner)
            throws CommandSyntaxException {
        // The admin has to be a player because the titles and the "by" text use the admin's
        // profile name; a source that is not a player gets 0.
        if (!(source.method_9228() instanceof class_3222 admin)) {
            source.method_9213(class_2561.method_43470("Must be run by a player."));
            return 0;
        }
        return switch (LandCommand.service().transfer(nameOrId, newOwner.method_5667())) {
            case LandService.TransferResult.NotFound nf -> {
                source.method_9213(class_2561.method_43470("Section not found: " + nameOrId));
                yield 0;
            }
            case LandService.TransferResult.Ok ok -> {
                LandSyncService.broadcastToAll(source.method_9211());
                LandSection s = ok.section();
                String newOwnerName = newOwner.method_7334().name();
                // Online former owners are shown by profile name, others by the first 8 characters
                // of their UUID plus an ellipsis, so "3f2a9c1b-…" shows as "3f2a9c1b…"; an empty
                // owner list prints "nobody".
                String formerNames = ok.previousOwners().isEmpty()
                        ? "nobody"
                        : ok.previousOwners().stream()
                                .map(id -> {
                                    class_3222 p = source.method_9211().method_3760().method_14602(id);
                                    return p != null
                                            ? p.method_7334().name()
                                            : id.toString().substring(0, 8) + "…";
                                })
                                .collect(Collectors.joining(", "));

                // Notify the admin who ran the transfer.
                sendTitle(admin, 5, 50, 15,
                        "§aOwnership Transferred", "§7\"" + s.name + "\" → §e" + newOwnerName);
                source.method_9226(() -> class_2561.method_43470(
                        "§a\"" + s.name + "\" transferred from §7" + formerNames + "§a to §e" + newOwnerName + "§a."
                ), true);

                // Notify previous owners if they lost this land.
                for (UUID prevId : ok.previousOwners()) {
                    class_3222 prev = source.method_9211().method_3760().method_14602(prevId);
                    // Previous owners the lookup can't find get nothing, and a previous owner who
                    // is also the new owner gets no revoked notice.
                    if (prev != null && !prev.method_5667().equals(newOwner.method_5667())) {
                        sendTitle(prev, 5, 60, 20,
                                "§cOwnership Revoked", "§7\"" + s.name + "\" now belongs to §e" + newOwnerName);
                        prev.method_64398(class_2561.method_43470(
                                "§c[Land] You no longer own \"" + s.name + "\". It was transferred to §e"
                                + newOwnerName + "§c by " + admin.method_7334().name() + "."
                        ));
                    }
                }

                // Notify new owner — skip if they are the same as the admin
                // (they already see the §a success title above).
                if (!newOwner.method_5667().equals(admin.method_5667())) {
                    sendTitle(newOwner, 5, 60, 20,
                            "§aLand Granted", "§7You now own §e\"" + s.name + "\"");
                    newOwner.method_64398(class_2561.method_43470(
                            "§a[Land] \"" + s.name + "\" has been transferred to you by " + admin.method_7334().name() + "."
                    ));
                }
                yield 1;
            }
        };
    }

    static int setPurchasable(class_2168 source, String nameOrId, boolean purchasable) {
        LandSection s = LandCommand.resolveOrFail(source, nameOrId);
        if (s == null) return 0;
        // The section object is changed in place, written to disk by the manager, and only then
        // broadcast, so clients receive the value that was saved.
        s.purchasable = purchasable;
        LandCommand.landMgr.get().save();
        LandSyncService.broadcastToAll(source.method_9211());
        source.method_9226(
                () -> class_2561.method_43470("\"" + s.name + "\" purchasable = " + purchasable), true
        );
        return 1;
    }

    static int setPrice(class_2168 source, String nameOrId, long price) {
        LandSection s = LandCommand.resolveOrFail(source, nameOrId);
        if (s == null) return 0;
        // The price is stored exactly as given; this method does no range check of its own.
        s.price = price;
        LandCommand.landMgr.get().save();
        LandSyncService.broadcastToAll(source.method_9211());
        source.method_9226(
                () -> class_2561.method_43470("\"" + s.name + "\" price set to " + price + " coins."), true
        );
        return 1;
    }

    static int delete(class_2168 source, String nameOrId) {
        LandSection s = LandCommand.resolveOrFail(source, nameOrId);
        if (s == null) return 0;
        // The section is removed from the manager before onSectionDeleted runs with its id; any
        // non-empty text the hook returns is appended to the reply as "Also removed".
        LandCommand.landMgr.get().remove(s.id);
        String summary = LandCommand.onSectionDeleted.apply(s.id);
        LandSyncService.broadcastToAll(source.method_9211());
        String msg = "Deleted section \"" + s.name + "\"."
                + (summary.isEmpty() ? "" : "\n§7Also removed: " + summary);
        source.method_9226(() -> class_2561.method_43470(msg), true);
        return 1;
    }

    static int info(class_2168 source, String nameOrId) {
        LandSection s = LandCommand.resolveOrFail(source, nameOrId);
        if (s == null) return 0;
        source.method_9226(() -> class_2561.method_43470(s.toDisplayString()), false);
        return 1;
    }

    static int list(class_2168 source) {
        // The command result is the number of sections listed, or 0 when none exist.
        Collection<LandSection> all = LandCommand.landMgr.get().all();
        if (all.isEmpty()) {
            source.method_9226(() -> class_2561.method_43470("No land sections defined."), false);
            return 0;
        }
        StringBuilder sb = new StringBuilder("§eLand sections:\n");
        for (LandSection s : all) {
            sb.append("§7- ").append(s.name)
              .append(" [").append(s.type.displayName()).append("]")
              .append(s.owners.isEmpty() ? "" : " §a(owned)")
              .append("\n");
        }
        // trim drops the newline left after the last entry.
        String msg = sb.toString().trim();
        source.method_9226(() -> class_2561.method_43470(msg), false);
        return all.size();
    }

    static int shimmer(class_2168 source, boolean on, @Nullable String nameOrId) {
        // Without a name the toggle applies to every section; with a name only to that one, and an
        // unknown name returns 0 before any broadcast.
        if (nameOrId == null) {
            if (on) LandShimmerManager.enableAll();
            else    LandShimmerManager.disableAll();

            source.method_9226(
                    () -> class_2561.method_43470(on
                            ? "§aShimmer enabled for all sections."
                            : "§7Shimmer disabled for all sections."),
                    false
            );

        } else {
            LandSection s = LandCommand.resolveOrFail(source, nameOrId);
            if (s == null) return 0;

            if (on) LandShimmerManager.enable(s.id);
            else    LandShimmerManager.disable(s.id);

            source.method_9226(
                    () -> class_2561.method_43470((on ? "§aShimmer enabled" : "§7Shimmer disabled")
                            + " for \"" + s.name + "\"."),
                    false
            );
        }

        // Both branches reach this broadcast, so clients learn the new shimmer state whether one
        // section or all changed.
        LandSyncService.broadcastToAll(source.method_9211());
        return 1;
    }

    /**
     * Places {@code marker} at each position immediately, saves originals to
     * disk, and schedules a restore + cleanup after 2 minutes on the game thread.
     */
    private static void placeMarkersAndScheduleRestore(
            class_3218 level, List<class_2338> positions, class_2680 marker, MinecraftServer server) {

        // Capture original states on the calling (game) thread before dispatching.
        List<class_2338>   placed    = new ArrayList<>(positions.size());
        // placed and originals are parallel lists: index i of one matches index i of the other,
        // both here and in the delayed restore.
        List<class_2680> originals = new ArrayList<>(positions.size());
        for (class_2338 p : positions) {
            class_2680 original = level.method_8320(p);
            // Skipping positions that already hold the marker keeps an overlapping second run from
            // recording the marker as an original, which would leave markers behind after both
            // restores ran.
            if (original.equals(marker)) continue; // already a marker
            placed.add(p.method_10062());
            originals.add(original);
        }
        // Markers go in only once every original is read: replacing one half of a door (or of
        // another two-block block) removes the other half.
        for (class_2338 p : placed) level.method_8652(p, marker, 3);
        // The originals reach disk right after the markers are placed, so restoreAndClear can undo
        // them if the timed task never runs.
        FillMarkerStore.save(level, placed, originals);

        // After two minutes the scheduler thread only queues work on the server; the block
        // restores and FillMarkerStore.remove run on the server thread, walking the two parallel
        // lists in placement order.
        RESTORE_SCHEDULER.schedule(() -> server.execute(() -> {
            for (int i = 0; i < placed.size(); i++) {
                level.method_8652(placed.get(i), originals.get(i), 3);
            }
            // Drops only this run's entries; another run still waiting to restore keeps its own.
            FillMarkerStore.remove(level, placed);
        }), 2, TimeUnit.MINUTES);
    }

    /**
     * Passes null for the cell and column sets, giving a section described by its polygon alone.
     */
    private static int doCreate(class_2168 source, String name,
                                 LandSectionType type, List<LandSection.Vertex> polygon,
                                 int minY, int maxY) throws CommandSyntaxException {
        return doCreate(source, name, type, polygon, null, null, minY, maxY);
    }

    private static int doCreate(class_2168 source, String name,
                                 LandSectionType type, List<LandSection.Vertex> polygon,
                                 Set<Long> xyzCells, Set<Long> xzColumns,
                                 int minY, int maxY) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        String world = player.method_51469().method_27983().method_29177().toString();
        // NameTaken throws so the command framework reports the error; an enclosure conflict
        // returns 0 with a message; only Ok broadcasts and returns 1.
        switch (LandCommand.service().createSection(name, type, polygon, xyzCells, xzColumns,
                minY, maxY, world, player.method_24515())) {
            case LandService.CreateResult.NameTaken n ->
                throw new CommandSyntaxException(
                        new SimpleCommandExceptionType(() -> "The name `" + name + "` is already used!"),
                        () -> "The name `" + name + "` is already used!"
                );
            case LandService.CreateResult.EnclosesOwned e -> {
                source.method_9213(class_2561.method_43470(
                    "This area would fully enclose the already-owned section \"" + e.enclosedName() + "\"."));
                return 0;
            }
            case LandService.CreateResult.Ok ok -> {
                LandSyncService.broadcastToAll(source.method_9211());
                source.method_9226(() -> class_2561.method_43470(
                        "§aCreated " + type.displayName() + " \"" + name + "\" (" + ok.section().id + ")."), true);
                return 1;
            }
        }
    }

    /**
     * Sends three separate packets to this player only: first the fade-in, stay and fade-out
     * timing, then the title, then the subtitle.
     */
    private static void sendTitle(class_3222 player,
                                   int fadeIn, int stay, int fadeOut,
                                   String title, String subtitle) {
        player.field_13987.method_14364(new class_5905(fadeIn, stay, fadeOut));
        player.field_13987.method_14364(new class_5904(class_2561.method_43470(title)));
        player.field_13987.method_14364(new class_5903(class_2561.method_43470(subtitle)));
    }
}
