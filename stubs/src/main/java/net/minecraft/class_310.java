// Stand-in for the game client (class_310); client/main/Main sets its state.
package net.minecraft;

public class class_310 {
    private static class_310 instance;
    private final class_1041 window = new class_1041();
    /**
     * Main only checks this for null; in the game it holds the open screen.
     */
    public Object field_1755;
    public class_746 field_1724;
    public class_638 field_1687;
    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    public class_1132 server;
    public class_642 serverEntry;

    public class_310() { instance = this; }

    public static class_310 method_1551() { return instance; }

    public class_1041 method_22683() { return window; }

    public boolean method_1542() { return server != null; }

    public class_1132 method_1576() { return server; }

    public class_642 method_1558() { return serverEntry; }
}
