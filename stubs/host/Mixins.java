// Not a host class: plays Mixin's part for the stand-ins. A loader example applies a mod's mixin config;
// a stand-in calls tail(...) at the end of a target method, which runs the @Inject(at = @At("TAIL")) methods
// aimed at it, with the mixin's @Shadow fields taken from the target, as the woven class would.
package host;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public final class Mixins {
    // target class name -> mixins applied to it
    private static final Map<String, List<Class<?>>> byTarget = new HashMap<>();

    /** Applies the client mixins that a mixin config on the classpath lists. */
    public static void applyConfig(String config) throws IOException, ClassNotFoundException {
        JsonObject json;
        try (Reader reader = new InputStreamReader(Mixins.class.getResourceAsStream("/" + config), StandardCharsets.UTF_8)) {
            json = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (JsonElement name : json.getAsJsonArray("client")) {
            Class<?> mixin = Class.forName(json.get("package").getAsString() + "." + name.getAsString());
            // @Mixin is kept in the class file only, so it is read as Mixin reads it
            ClassNode node = new ClassNode();
            try (InputStream in = mixin.getResourceAsStream(mixin.getSimpleName() + ".class")) {
                new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
            }
            for (AnnotationNode annotation : node.invisibleAnnotations) {
                if (!annotation.desc.equals(Type.getDescriptor(Mixin.class))) continue;
                for (Object target : (List<?>) annotation.values.get(annotation.values.indexOf("value") + 1)) {
                    byTarget.computeIfAbsent(((Type) target).getClassName(), k -> new ArrayList<>()).add(mixin);
                }
            }
        }
    }

    /** Runs the TAIL injectors of the mixins applied to target's class that aim at method. */
    public static void tail(Object target, String method, Object... args) {
        for (Class<?> mixin : byTarget.getOrDefault(target.getClass().getName(), List.of())) {
            try {
                Object woven = mixin.getDeclaredConstructor().newInstance();
                for (Field shadow : mixin.getDeclaredFields()) {
                    if (!shadow.isAnnotationPresent(Shadow.class)) continue;
                    Field own = target.getClass().getDeclaredField(shadow.getName());
                    own.setAccessible(true);
                    shadow.setAccessible(true);
                    shadow.set(woven, own.get(target));
                }
                for (Method injector : mixin.getDeclaredMethods()) {
                    Inject inject = injector.getAnnotation(Inject.class);
                    if (inject == null || !inject.at()[0].value().equals("TAIL")
                            || Arrays.stream(inject.method()).noneMatch(m -> m.equals(method) || m.startsWith(method + "("))) continue;
                    Object[] withCallback = Arrays.copyOf(args, args.length + 1);
                    withCallback[args.length] = new CallbackInfo(method, false);
                    injector.setAccessible(true);
                    injector.invoke(woven, withCallback);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("mixin " + mixin.getName() + " failed on " + method, e);
            }
        }
    }
}
