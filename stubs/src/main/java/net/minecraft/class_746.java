// Stand-in for the client player (class_746): prints the messages it is sent.
package net.minecraft;

public class class_746 {
    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println((overlay ? "[action bar] " : "[chat] ") + message);
    }
}
