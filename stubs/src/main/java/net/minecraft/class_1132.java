// Stand-in for the integrated server (class_1132) of a singleplayer world.
package net.minecraft;

public record class_1132(class_5219 method_27728) {
}
