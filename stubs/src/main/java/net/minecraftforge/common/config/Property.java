// Stand-in for Forge's config Property: one typed entry of a config file, a single value or a
// list, with its comment.
package net.minecraftforge.common.config;

import java.io.PrintWriter;

public class Property {

    /** The types of entry, each with the tag it is written under, e.g. I:name=5. */
    public enum Type {
        STRING('S'), INTEGER('I'), BOOLEAN('B'), DOUBLE('D');

        final char tag;

        Type(char tag) {
            this.tag = tag;
        }

        /** Null for a tag that names no type. */
        static Type ofTag(char tag) {
            for (Type type : values()) {
                if (type.tag == tag) return type;
            }
            return null;
        }
    }

    private final String name;
    private final Type type;
    private final boolean list;
    private String value;
    private String[] values;
    String comment;

    Property(String name, String value, Type type) {
        this.name = name;
        this.value = value;
        this.type = type;
        this.list = false;
    }

    Property(String name, String[] values, Type type) {
        this.name = name;
        this.values = values.clone();
        this.type = type;
        this.list = true;
    }

    String getName() {
        return name;
    }

    public Type getType() {
        return type;
    }

    public boolean isList() {
        return list;
    }

    public String getString() {
        return value;
    }

    public String[] getStringList() {
        return values.clone();
    }

    /**
     * Throws NumberFormatException on text that is not a whole number, while Forge's getInt gives
     * the entry's default instead.
     */
    public int getInt() {
        return Integer.parseInt(value);
    }

    /**
     * Throws on text that is not a number, where Forge gives the default.
     */
    public double getDouble() {
        return Double.parseDouble(value);
    }

    /**
     * Any text other than true, in any case, gives false, while Forge gives the default for text
     * that is not a boolean.
     */
    public boolean getBoolean() {
        return Boolean.parseBoolean(value);
    }

    public int[] getIntList() {
        int[] numbers = new int[values.length];
        for (int i = 0; i < values.length; i++) numbers[i] = Integer.parseInt(values[i]);
        return numbers;
    }

    public boolean isIntValue() {
        return isInt(value);
    }

    public boolean isDoubleValue() {
        try {
            Double.parseDouble(value);
            return true;
        } catch (NumberFormatException notANumber) {
            return false;
        }
    }

    public boolean isBooleanValue() {
        return "true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value);
    }

    public boolean isIntList() {
        for (String item : values) {
            if (!isInt(item)) return false;
        }
        return true;
    }

    private static boolean isInt(String text) {
        try {
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException notANumber) {
            return false;
        }
    }

    public void set(String value) {
        this.value = value;
    }

    public void set(int value) {
        set(Integer.toString(value));
    }

    public void set(double value) {
        set(Double.toString(value));
    }

    public void set(boolean value) {
        set(Boolean.toString(value));
    }

    void write(PrintWriter out) {
        if (comment != null) {
            for (String line : comment.split("\n")) out.println("    # " + line);
        }
        if (!list) {
            out.println("    " + type.tag + ":" + name + "=" + value);
            return;
        }
        out.println("    " + type.tag + ":" + name + " <");
        for (String item : values) out.println("        " + item);
        out.println("     >");
    }
}
