// Stand-in for the game's ItemStack (class_1799): an item, a count, damage and a component map.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(class_1802.field_8162, 0);

    private final class_1792 item;
    private int count, damage;
    private final Map<class_9331<?>, Object> components = new HashMap<>();

    public class_1799(class_1792 item) { this(item, 1); }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public class_1792 method_7909() { return method_7960() ? class_1802.field_8162 : item; }
    public boolean method_7960() { return item == class_1802.field_8162 || count <= 0; }
    public boolean method_31574(class_1792 item) { return method_7909() == item; }
    public int method_7947() { return method_7960() ? 0 : count; }
    public int method_7914() { return item.maxCount; }
    public void method_7939(int count) { this.count = count; }
    public void method_7933(int amount) { count += amount; }
    public void method_7934(int amount) { count -= amount; }

    /** Wears the stack by the amount (not for creative players); it breaks (shrinks by one) at the item's durability. */
    public void method_7970(int amount, class_1309 entity, class_1304 slot) {
        // Unlike the game, Unbreaking is not applied to the damage.
        if (item.maxDamage <= 0 || (entity instanceof class_1657 p && p.method_68878())) return;
        damage += amount;
        if (damage >= item.maxDamage) {
            method_7934(1);
            damage = 0;
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T method_58694(class_9331<? extends T> type) { return (T) components.get(type); }

    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<T> type, T value) { return (T) components.put(type, value); }

    public class_2561 method_7964() {
        class_2561 name = method_58694(class_9334.field_49631);
        // Falls back to the item id, where the game shows the item's translated name.
        return name != null ? name : class_2561.method_43470(method_7909().toString());
    }

    public class_1799 method_7972() {
        class_1799 copy = new class_1799(item, count);
        copy.damage = damage;
        copy.components.putAll(components);
        return copy;
    }

    /** The player's "use on block": refused (PASS) when the player may not modify the world, else the item's own use. */
    public class_1269 method_7981(class_1838 ctx) {
        // The can-place-on component is ignored here; the game still lets adventurers use the item
        // on the blocks it names.
        if (!ctx.method_8036().method_31549().field_7476) return class_1269.field_5811;
        return method_7909().useOnBlock(ctx);
    }

    public static boolean method_31577(class_1799 a, class_1799 b) {
        return a.method_7909() == b.method_7909() && a.damage == b.damage && Objects.equals(a.components, b.components);
    }

    @Override public String toString() { return method_7947() + " " + method_7909() + (components.containsKey(class_9334.field_49631) ? " \"" + method_7964().getString() + "\"" : ""); }
}
