// Stand-in for the client world (class_638).
package net.minecraft;

public class class_638 {
    public long timeOfDay;

    public class_638(long timeOfDay) { this.timeOfDay = timeOfDay; }

    public long method_8532() { return timeOfDay; }
}
