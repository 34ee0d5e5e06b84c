package software.bernie.geckolib.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_310;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animatable.processing.AnimationController;
import software.bernie.geckolib.animation.AnimationProcessor;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.base.GeoRenderState;

/**
 * Stand-in for GeckoLib's model: it names the model, texture and animation resources, bakes the
 * model from its .geo.json in the loaded resources, and runs the animatable's controllers.
 */
public abstract class GeoModel<T extends GeoAnimatable> {
    private final AnimationProcessor processor = new AnimationProcessor();
    private final List<String> playing = new ArrayList<>();

    public abstract class_2960 getModelResource(GeoRenderState renderState);

    public abstract class_2960 getTextureResource(GeoRenderState renderState);

    public abstract class_2960 getAnimationResource(T animatable);

    /** The model's bones, read from its .geo.json; a model that isn't loaded throws. */
    public BakedGeoModel getBakedModel(class_2960 id) {
        // Parses the .geo.json again on every call and keeps only each bone's name, parent and
        // pivot, dropping cubes and rotations; GeckoLib instead returns the model baked into its
        // cache at resource reload.
        JsonObject geometry = readJson(id).getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
        Map<String, GeoBone> byName = new HashMap<>();
        List<GeoBone> top = new ArrayList<>();
        for (JsonElement element : geometry.getAsJsonArray("bones")) {
            JsonObject json = element.getAsJsonObject();
            GeoBone parent = json.has("parent") ? byName.get(json.get("parent").getAsString()) : null;
            float[] pivot = new float[3];
            if (json.has("pivot")) {
                for (int i = 0; i < 3; i++) pivot[i] = json.getAsJsonArray("pivot").get(i).getAsFloat();
            }
            GeoBone bone = new GeoBone(json.get("name").getAsString(), pivot);
            byName.put(bone.getName(), bone);
            (parent == null ? top : parent.getChildBones()).add(bone);
        }
        BakedGeoModel model = new BakedGeoModel(top);
        processor.setActiveModel(model);
        return model;
    }

    /** Runs the controllers; each animation they play is listed, marked when the animations file lacks it. */
    public void handleAnimations(AnimationState<T> state) {
        // Only lists the names the controllers pick; no keyframes are applied, so bones never
        // move, unlike GeckoLib, which poses bones from them.
        JsonObject animations = readJson(getAnimationResource(state.animatable())).getAsJsonObject("animations");
        playing.clear();
        for (AnimationController<?> controller : state.animatable().getAnimatableInstanceCache().getManager().getControllers()) {
            RawAnimation animation = controller.process();
            if (animation == null) continue;
            for (String name : animation.getStages()) {
                playing.add(animations.has(name) ? name : name + " (missing)");
            }
        }
    }

    public AnimationProcessor getAnimationProcessor() {
        return processor;
    }

    public List<String> getPlayingAnimations() {
        return playing;
    }

    private static JsonObject readJson(class_2960 id) {
        byte[] bytes = id == null ? null : class_310.method_1551().resource(id);
        if (bytes == null) {
            throw new IllegalArgumentException("Resource not loaded: " + id);
        }
        return JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
