package software.bernie.geckolib.animation;

import java.util.HashMap;
import java.util.Map;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;

/** Stand-in for GeckoLib's animation processor: the bones of the model being animated, by name. */
public class AnimationProcessor {
    private final Map<String, GeoBone> bones = new HashMap<>();

    public void setActiveModel(BakedGeoModel model) {
        bones.clear();
        model.topLevelBones().forEach(this::add);
    }

    private void add(GeoBone bone) {
        bones.put(bone.getName(), bone);
        bone.getChildBones().forEach(this::add);
    }

    public GeoBone getBone(String name) {
        return bones.get(name);
    }
}
