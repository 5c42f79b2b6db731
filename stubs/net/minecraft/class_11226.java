// Stands in for Minecraft's locator bar (class_11226): draws the bar background, then the mixins woven at its TAIL run.
package net.minecraft;

import host.Mixins;

public class class_11226 {
    private final class_310 client;

    public class_11226(class_310 client) { this.client = client; }

    public void method_70865(class_332 context, class_9779 tickCounter) {
        class_1041 window = client.method_22683();
        context.method_52706(class_10799.field_56883, class_2960.method_60656("hud/locator_bar_background"),
                (window.method_4486() - 182) / 2, window.method_4502() - 24 - 5, 182, 5);
        Mixins.tail(this, "method_70865", context, tickCounter);
    }
}
