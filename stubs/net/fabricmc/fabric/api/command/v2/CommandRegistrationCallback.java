// Stand-in for Fabric API's CommandRegistrationCallback: lets mods add commands when the command manager is built.
package net.fabricmc.fabric.api.command.v2;

import com.mojang.brigadier.CommandDispatcher;
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_2168;

@FunctionalInterface
public interface CommandRegistrationCallback {
    Event<CommandRegistrationCallback> EVENT = Event.create(listeners -> (dispatcher, registryAccess, environment) -> {
        for (CommandRegistrationCallback l : listeners) l.register(dispatcher, registryAccess, environment);
    });

    // registryAccess: the server (registries are static here); environment: "integrated".
    void register(CommandDispatcher<class_2168> dispatcher, Object registryAccess, String environment);
}
