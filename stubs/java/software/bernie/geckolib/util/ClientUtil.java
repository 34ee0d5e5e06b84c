package software.bernie.geckolib.util;

import net.minecraft.class_310;
import net.minecraft.class_638;

/** Stand-in for GeckoLib's client utilities: the client's world. */
public final class ClientUtil {
    public static class_638 getLevel() {
        return class_310.method_1551().field_1687;
    }
}
