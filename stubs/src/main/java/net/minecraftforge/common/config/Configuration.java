// Stand-in for Forge's Configuration: reads a config file when created and writes it on save.
// The format: categories "name {" ... "}", "#" comment lines, entries "T:name=value" with the
// type tag T one of I, D, B, S, and lists "T:name <", one item a line, then ">".
package net.minecraftforge.common.config;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Configuration {

    private final File file;
    /**
     * Categories stay in the order they are first asked for, and save writes them in that order,
     * while Forge's keeps them sorted by name.
     */
    private final Map<String, ConfigCategory> categories = new LinkedHashMap<>();

    public Configuration(File file) {
        this.file = file;
        if (file.isFile()) load();
    }

    private void load() {
        List<String> lines;
        try {
            lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
        ConfigCategory category = null;
        String listName = null;
        Property.Type listType = null;
        List<String> items = null;
        for (String raw : lines) {
            String line = raw.trim();
            if (items != null) {
                if (line.equals(">")) {
                    category.put(new Property(listName, items.toArray(new String[0]), listType));
                    items = null;
                } else if (!line.isEmpty()) {
                    items.add(line);
                }
            } else if (line.isEmpty() || line.startsWith("#")) {
                continue;
            } else if (category != null && line.length() > 2 && line.charAt(1) == ':'
                    && Property.Type.ofTag(line.charAt(0)) != null) {
                Property.Type type = Property.Type.ofTag(line.charAt(0));
                String entry = line.substring(2);
                int equals = entry.indexOf('=');
                if (equals < 0 && entry.endsWith("<")) {
                    listName = entry.substring(0, entry.length() - 1).trim();
                    listType = type;
                    items = new ArrayList<>();
                } else if (equals > 0) {
                    category.put(new Property(entry.substring(0, equals).trim(), entry.substring(equals + 1).trim(), type));
                }
            } else if (line.endsWith("{")) {
                category = getCategory(line.substring(0, line.length() - 1).trim());
            } else if (line.equals("}")) {
                // Any closing brace leaves the category altogether, so entries after a nested
                // category's end are skipped until the next header, while Forge's reader returns
                // to the parent category instead.
                category = null;
            }
        }
    }

    public boolean hasCategory(String name) {
        return categories.containsKey(name);
    }

    /** Creates the category when it is absent. */
    public ConfigCategory getCategory(String name) {
        ConfigCategory category = categories.get(name);
        if (category == null) {
            category = new ConfigCategory(name);
            categories.put(name, category);
        }
        return category;
    }

    public void setCategoryComment(String category, String comment) {
        getCategory(category).comment = comment;
    }

    /** The bounds are not applied here; a caller that wants them checks the value itself. */
    public Property get(String category, String key, int defaultValue, String comment, int min, int max) {
        return get(category, key, comment, new Property(key, Integer.toString(defaultValue), Property.Type.INTEGER));
    }

    public Property get(String category, String key, double defaultValue, String comment, double min, double max) {
        return get(category, key, comment, new Property(key, Double.toString(defaultValue), Property.Type.DOUBLE));
    }

    public Property get(String category, String key, boolean defaultValue, String comment) {
        return get(category, key, comment, new Property(key, Boolean.toString(defaultValue), Property.Type.BOOLEAN));
    }

    public Property get(String category, String key, String defaultValue, String comment) {
        return get(category, key, comment, new Property(key, defaultValue, Property.Type.STRING));
    }

    public Property get(String category, String key, int[] defaultValues, String comment) {
        String[] values = new String[defaultValues.length];
        for (int i = 0; i < values.length; i++) values[i] = Integer.toString(defaultValues[i]);
        return get(category, key, comment, new Property(key, values, Property.Type.INTEGER));
    }

    /** An existing entry is kept as it is; a missing one is created with the default. */
    private Property get(String category, String key, String comment, Property byDefault) {
        ConfigCategory section = getCategory(category);
        Property property = section.containsKey(key) ? section.get(key) : section.put(byDefault);
        property.comment = comment;
        return property;
    }

    public void save() {
        File folder = file.getAbsoluteFile().getParentFile();
        if (folder != null) folder.mkdirs();
        try (PrintWriter out = new PrintWriter(Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8))) {
            out.println("# Configuration file");
            out.println();
            for (ConfigCategory category : categories.values()) category.write(out);
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + file, e);
        }
    }
}
