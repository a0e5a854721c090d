// Stand-in for the game's VertexConsumerProvider (class_4597): hands out one recording buffer per layer.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface class_4597 {
    class_4588 method_73477(class_12249 layer);

    // VertexConsumerProvider$Immediate: drawing a layer prints its quads (as "[world] quad ...") and empties it
    class class_4598 implements class_4597 {
        private final Map<class_12249, class_4588> buffers = new LinkedHashMap<>();

        @Override public class_4588 method_73477(class_12249 layer) { return buffers.computeIfAbsent(layer, l -> new class_4588()); }

        public void method_22994(class_12249 layer) {
            class_4588 buffer = buffers.remove(layer);
            if (buffer == null) return;
            List<float[]> v = buffer.vertices;
            for (int i = 0; i + 3 < v.size(); i += 4) {
                StringBuilder sb = new StringBuilder("[world] quad " + layer);
                for (int k = 0; k < 4; k++) sb.append(String.format(java.util.Locale.ROOT, " (%.2f %.2f %.2f)", v.get(i + k)[0], v.get(i + k)[1], v.get(i + k)[2]));
                float[] c = v.get(i);
                System.out.println(sb.append(String.format(java.util.Locale.ROOT, " rgba %.2f %.2f %.2f %.2f", c[3], c[4], c[5], c[6])));
            }
        }

        public void method_22993() {
            for (class_12249 layer : new ArrayList<>(buffers.keySet())) method_22994(layer);
        }
    }
}
