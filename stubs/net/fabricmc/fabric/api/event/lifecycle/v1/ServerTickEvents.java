// Stand-in for Fabric API's ServerTickEvents: end-of-tick listener list.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

public final class ServerTickEvents {
    public static final Event<EndTick> END_SERVER_TICK = Event.create(ls -> s -> ls.forEach(l -> l.onEndTick(s)));

    public interface EndTick { void onEndTick(MinecraftServer server); }
}
