// Stand-in for the render tick counter (class_9779), handed to the HUD callback.
package net.minecraft;

public class class_9779 {
}
