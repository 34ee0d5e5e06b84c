package software.bernie.geckolib.cache.object;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for GeckoLib's bone: a named pivot with a rotation and child bones. */
public class GeoBone {
    private final String name;
    private final float[] pivot;
    private final List<GeoBone> children = new ArrayList<>();
    private float rotX;
    private float rotY;
    /**
     * No setter reaches rotZ here, so it stays 0; GeckoLib's bone also has setRotZ.
     */
    private float rotZ;

    public GeoBone(String name, float[] pivot) {
        this.name = name;
        this.pivot = pivot;
    }

    public String getName() {
        return name;
    }

    public List<GeoBone> getChildBones() {
        return children;
    }

    public float[] getPivot() {
        return pivot;
    }

    public float getRotX() {
        return rotX;
    }

    public float getRotY() {
        return rotY;
    }

    public float getRotZ() {
        return rotZ;
    }

    public void setRotX(float rotX) {
        this.rotX = rotX;
    }

    public void setRotY(float rotY) {
        this.rotY = rotY;
    }
}
