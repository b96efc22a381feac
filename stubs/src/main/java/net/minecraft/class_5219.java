// Stand-in for the save properties (class_5219).
package net.minecraft;

public record class_5219(class_1940 method_27433) {
}
