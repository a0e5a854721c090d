// Stand-in for the game's LivingEntity (class_1309): health, hands and status effects counting down each tick.
package net.minecraft;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

/**
 * Holds health, hands and effects; tick drops effects whose time ran out.
 */
public class class_1309 extends class_1297 {
    private final Map<class_1294, class_1293> effects = new LinkedHashMap<>();
    private class_1799 mainHand = class_1799.field_8037, offHand = class_1799.field_8037;
    private float health = 20;

    public class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
    }

    /**
     * Clamps to 20 here; the game clamps to the max health attribute.
     */
    public void method_6033(float health) { this.health = Math.max(0, Math.min(20, health)); }
    public boolean method_29504() { return health <= 0; }

    public class_1799 method_5998(class_1268 hand) { return hand == class_1268.field_5808 ? mainHand : offHand; }
    public void method_6122(class_1268 hand, class_1799 stack) {
        if (hand == class_1268.field_5808) mainHand = stack; else offHand = stack;
    }

    public boolean method_6092(class_1293 effect) {
        effects.put(effect.method_5579(), effect);
        return true;
    }
    public class_1293 method_6112(class_1294 effect) { return effects.get(effect); }
    public Map<class_1294, class_1293> getStatusEffects() { return effects; }

    @Override
    public void method_5773() {
        super.method_5773();
        for (Iterator<class_1293> it = effects.values().iterator(); it.hasNext(); ) {
            if (!it.next().tickDown()) it.remove();
        }
    }

    @Override
    public String toString() { return effects.isEmpty() ? super.toString() : super.toString() + " " + effects.values(); }

    @Override
    public boolean method_64397(class_3218 world, class_1282 source, float amount) {
        if (method_29504() || amount <= 0) return false;
        method_6033(health - amount);
        if (method_29504()) method_6078(source);
        return true;
    }

    /** Dies: fires AFTER_DEATH on the server; mobs leave the world, players stay until they respawn. */
    public void method_6078(class_1282 source) {
        health = 0;
        if (!method_73183().method_8608()) ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
        // The game keeps dying mobs for a death animation before removing them.
        if (!(this instanceof class_1657)) method_31472();
    }
}
