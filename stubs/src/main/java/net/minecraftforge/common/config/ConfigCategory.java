// Stand-in for Forge's ConfigCategory: a named block of a config file, holding its entries in
// file order.
package net.minecraftforge.common.config;

import java.io.PrintWriter;
import java.util.LinkedHashMap;
import java.util.Map;

public class ConfigCategory {

    private final String name;
    private final Map<String, Property> properties = new LinkedHashMap<>();
    String comment;

    ConfigCategory(String name) {
        this.name = name;
    }

    public boolean containsKey(String key) {
        return properties.containsKey(key);
    }

    /** Null when the key is absent. */
    public Property get(String key) {
        return properties.get(key);
    }

    public Property remove(String key) {
        return properties.remove(key);
    }

    Property put(Property property) {
        properties.put(property.getName(), property);
        return property;
    }

    void write(PrintWriter out) {
        if (comment != null) {
            for (String line : comment.split("\n")) out.println("# " + line);
        }
        out.println(name + " {");
        for (Property property : properties.values()) {
            property.write(out);
            out.println();
        }
        out.println("}");
        out.println();
    }
}
