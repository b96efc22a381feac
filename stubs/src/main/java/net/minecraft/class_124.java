// Stand-in for the game's Formatting (class_124): the colours the mod uses.
package net.minecraft;

public enum class_124 {
    field_1060, field_1054, field_1061;

    @Override
    public String toString() { return new String[] {"green", "yellow", "red"}[ordinal()]; }
}
