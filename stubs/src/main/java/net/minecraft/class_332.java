// Stand-in for the draw context (class_332): prints each draw with its coordinates and colour.
package net.minecraft;

public class class_332 {
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        System.out.printf("[hud] fill %d,%d %d,%d #%08X%n", x1, y1, x2, y2, color);
    }

    public void method_27535(class_327 renderer, class_2561 text, int x, int y, int color) {
        System.out.printf("[hud] text \"%s\" %d,%d #%08X%n", text, x, y, color);
    }
}
