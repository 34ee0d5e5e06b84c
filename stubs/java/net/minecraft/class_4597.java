package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Minecraft's vertex consumer provider (intermediary class_4597): one buffer per render layer. */
public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);

    /** The batching provider: buffers are kept until drawn. */
    class class_4598 implements class_4597 {
        private final Map<class_1921, class_4588> pending = new LinkedHashMap<>();

        @Override
        public class_4588 getBuffer(class_1921 layer) {
            return pending.computeIfAbsent(layer, class_4588::new);
        }

        /** Draws the batched buffers; the models in them have printed their lines already. */
        public void method_22993() {
            pending.clear();
        }
    }
}
