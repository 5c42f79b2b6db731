// Stands in for Minecraft's client (class_310, MinecraftClient); the host example sets its fields.
package net.minecraft;

public class class_310 {
    private static class_310 instance;

    public class_746 field_1724;
    public class_638 field_1687;
    public class_1132 server;
    public class_642 serverEntry;
    private final class_1041 window;

    public class_310(class_1041 window) {
        this.window = window;
        instance = this;
    }

    public static class_310 method_1551() { return instance; }
    public boolean method_1542() { return server != null; }
    public class_1132 method_1576() { return server; }
    public class_642 method_1558() { return serverEntry; }
    public class_1041 method_22683() { return window; }
}
