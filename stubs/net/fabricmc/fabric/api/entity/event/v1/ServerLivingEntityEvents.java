// Stand-in for Fabric API's ServerLivingEntityEvents: listeners called after a living entity died.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1282;
import net.minecraft.class_1309;

public final class ServerLivingEntityEvents {
    public static final Event<AfterDeath> AFTER_DEATH = Event.create(ls -> (e, s) -> ls.forEach(l -> l.afterDeath(e, s)));

    public interface AfterDeath { void afterDeath(class_1309 entity, class_1282 damageSource); }
}
