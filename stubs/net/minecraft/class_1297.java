// Stand-in for the game's Entity (class_1297): id, UUID, world, position, rotation, box, data tracker, saved data.
package net.minecraft;

import java.util.UUID;

/**
 * Keeps an id from a static counter, a UUID, position, rotation and tracker; saving writes the
 * common fields, then the subclass hook.
 */
public class class_1297 {
    private static int nextId;
    private final int id = ++nextId;
    private UUID uuid = UUID.randomUUID();
    private final class_1299<?> type;
    private class_1937 world;
    private double x, y, z;
    public float yaw, pitch;
    private boolean removed, noGravity;
    public boolean field_5960;
    public int age;
    protected final class_2945 field_6011;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        class_2945.class_9222 builder = new class_2945.class_9222(this);
        method_5693(builder);
        this.field_6011 = builder.method_56914();
    }

    protected void method_5693(class_2945.class_9222 builder) {}
    protected void method_5749(class_11368 input) {}
    protected void method_5652(class_11372 output) {}

    public int method_5628() { return id; }
    public UUID method_5667() { return uuid; }
    public void method_5826(UUID uuid) { this.uuid = uuid; }
    public class_1299<?> method_5864() { return type; }
    public class_1937 method_73183() { return world; }
    public void setWorld(class_1937 world) { this.world = world; }

    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public class_243 method_73189() { return new class_243(x, y, z); }
    public class_2338 method_24515() { return class_2338.method_49637(x, y, z); }

    public void method_5814(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void method_5859(double x, double y, double z) { method_5814(x, y, z); }

    public class_238 method_5829() {
        double w = type.getWidth() / 2;
        return new class_238(x - w, y, z - w, x + w, y + type.getHeight(), z + w);
    }

    public float getEyeHeight() { return type.getHeight() * 0.85f; }
    public class_243 method_33571() { return new class_243(x, y + getEyeHeight(), z); }

    /**
     * tickDelta is ignored here; the game interpolates between the previous and current pitch and
     * yaw.
     */
    public class_243 method_5828(float tickDelta) {
        double p = Math.toRadians(pitch), w = Math.toRadians(-yaw);
        return new class_243(Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }

    /** Turns to face the point, as the console's `look`. */
    public void lookAt(double tx, double ty, double tz) {
        class_243 eye = method_33571();
        double dx = tx - eye.field_1352, dy = ty - eye.field_1351, dz = tz - eye.field_1350;
        yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90);
        pitch = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
    }

    public double method_5649(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }
    public double method_5858(class_1297 other) { return method_5649(other.x, other.y, other.z); }

    /**
     * Only counts age here; the game's tick also runs the base tick.
     */
    public void method_5773() { age++; }

    public void method_31472() {
        removed = true;
        if (world != null) world.removeEntity(this);
    }
    public boolean method_31481() { return removed; }

    public void method_5875(boolean noGravity) { this.noGravity = noGravity; }
    public boolean method_5851() { return false; }
    public boolean method_5863() { return false; }
    public boolean method_5732() { return true; }
    public boolean method_7325() { return false; }

    public class_1269 method_5688(class_1657 player, class_1268 hand) { return class_1269.field_5811; }
    public boolean method_64397(class_3218 world, class_1282 source, float amount) { return false; }

    public class_2561 method_5477() { return class_2561.method_43470(class_7923.field_41177.method_10221(type).toString()); }
    public String method_5820() { return uuid.toString(); }

    /** Writes type, UUID, position, rotation and the entity's own data. */
    public void writeData(class_11372 out) {
        // These keys are the stub's own; the game saves position and rotation as lists and the
        // UUID as an int array.
        out.method_71469("id", class_7923.field_41177.method_10221(type).toString());
        out.method_71469("UUID", uuid.toString());
        out.method_71463("X", x);
        out.method_71463("Y", y);
        out.method_71463("Z", z);
        out.method_71463("Yaw", yaw);
        out.method_71463("Pitch", pitch);
        method_5652(out);
    }

    public void readData(class_11368 in) {
        uuid = UUID.fromString(in.method_71428("UUID", uuid.toString()));
        method_5814(in.method_71422("X", x), in.method_71422("Y", y), in.method_71422("Z", z));
        yaw = (float) in.method_71422("Yaw", yaw);
        pitch = (float) in.method_71422("Pitch", pitch);
        method_5749(in);
    }

    @Override
    public String toString() {
        return String.format("#%d %s at %.2f %.2f %.2f", id, method_5477().getString(), x, y, z);
    }
}
