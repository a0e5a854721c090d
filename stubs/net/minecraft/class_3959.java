// Stand-in for the game's RaycastContext (class_3959): the segment and modes of a block raycast.
package net.minecraft;

public class class_3959 {
    private final class_243 start, end;
    private final class_242 fluidHandling;

    public class_3959(class_243 start, class_243 end, class_3960 shapeType, class_242 fluidHandling, class_3726 ctx) {
        // Unlike the game, the shape type and context are dropped.
        this.start = start; this.end = end; this.fluidHandling = fluidHandling;
    }

    public class_243 method_17750() { return start; }
    public class_243 method_17747() { return end; }
    public class_242 fluidHandling() { return fluidHandling; }

    public enum class_242 { field_1348 }
    public enum class_3960 { field_17558 }
}
