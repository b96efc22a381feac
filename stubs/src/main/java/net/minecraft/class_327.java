// Stand-in for the text renderer (class_327): a font of 6 pixels a character.
package net.minecraft;

public class class_327 {
    public int method_1727(String text) { return text.length() * 6; }
}
