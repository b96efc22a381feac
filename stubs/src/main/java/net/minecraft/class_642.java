// Stand-in for a multiplayer server entry (class_642): field_3761 is its address.
package net.minecraft;

public class class_642 {
    public final String field_3761;

    public class_642(String address) { field_3761 = address; }
}
