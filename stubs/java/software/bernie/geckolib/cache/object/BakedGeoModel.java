package software.bernie.geckolib.cache.object;

import java.util.List;

/** Stand-in for GeckoLib's baked model: its top-level bones. */
public record BakedGeoModel(List<GeoBone> topLevelBones) {
}
