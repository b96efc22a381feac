// Stand-in for the game's Text (class_2561); prints each colour in brackets before its part.
package net.minecraft;

public class class_2561 {
    private String string;

    private class_2561(String string) { this.string = string; }

    public static class_2561 method_43470(String string) { return new class_2561(string); }

    public class_2561 method_27692(class_124 formatting) { string = "[" + formatting + "]" + string; return this; }

    public class_2561 method_10852(class_2561 sibling) { string += sibling; return this; }

    @Override
    public String toString() { return string; }
}
