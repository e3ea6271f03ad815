// Stand-in for Minecraft's WorldProvider: what kind of dimension a world is, here its id.
package net.minecraft.world;

public class WorldProvider {

    private final int dimension;

    public WorldProvider(int dimension) {
        this.dimension = dimension;
    }

    public int getDimension() {
        return dimension;
    }
}
