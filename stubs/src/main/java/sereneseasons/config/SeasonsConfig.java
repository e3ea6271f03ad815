// Stand-in for Serene Seasons' SeasonsConfig: which dimensions have seasons. As in its default
// config, only the Overworld does.
package sereneseasons.config;

public class SeasonsConfig {

    private SeasonsConfig() {
    }

    public static boolean isDimensionWhitelisted(int dimension) {
        return dimension == 0;
    }
}
