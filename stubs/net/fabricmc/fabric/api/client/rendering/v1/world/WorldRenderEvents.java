// Stand-in for Fabric API's WorldRenderEvents: listener lists fired during the world pass of a frame.
package net.fabricmc.fabric.api.client.rendering.v1.world;

import net.fabricmc.fabric.api.event.Event;

public final class WorldRenderEvents {
    public static final Event<EndMain> END_MAIN = Event.create(listeners -> context -> {
        for (EndMain l : listeners) l.endMain(context);
    });

    @FunctionalInterface
    public interface EndMain {
        void endMain(WorldRenderContext context);
    }
}
