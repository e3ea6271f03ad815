// Stand-in for Minecraft's GameRules: named rules held as text; doDaylightCycle starts true.
package net.minecraft.world;

import java.util.Map;
import java.util.TreeMap;

public class GameRules {

    private final Map<String, String> rules = new TreeMap<>();

    public GameRules() {
        rules.put("doDaylightCycle", "true");
    }

    public boolean func_82766_b(String name) {
        return "true".equals(rules.get(name));
    }

    /** Sets the rule, creating it if it does not exist. */
    public void func_82764_b(String name, String value) {
        rules.put(name, value);
    }

    /** Null for a rule that does not exist. */
    public String get(String name) {
        return rules.get(name);
    }

    public Map<String, String> all() {
        return rules;
    }
}
