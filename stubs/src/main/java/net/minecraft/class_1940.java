// Stand-in for the level info (class_1940): method_27339() is the world's name.
package net.minecraft;

public record class_1940(String method_27339) {
}
