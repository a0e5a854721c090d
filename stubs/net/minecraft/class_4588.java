// Stand-in for the game's VertexConsumer (class_4588): records transformed vertices with their colours.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_4588 {
    final List<float[]> vertices = new ArrayList<>();

    public class_4588 method_56824(class_4587.class_4665 entry, float x, float y, float z) {
        float[] p = entry.transform(x, y, z);
        vertices.add(new float[] {p[0], p[1], p[2], 1, 1, 1, 1});
        return this;
    }

    public class_4588 method_22915(float r, float g, float b, float a) {
        float[] v = vertices.get(vertices.size() - 1);
        v[3] = r; v[4] = g; v[5] = b; v[6] = a;
        return this;
    }
}
