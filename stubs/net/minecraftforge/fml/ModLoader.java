// Stand-in for Forge 47's mod loader (the host's loader, not rebuilt). It finds each mod through
// META-INF/mods.toml on the class path, builds its @Mod class with the mod's own bus set,
// registers the @Mod.EventBusSubscriber classes found beside it on their bus and side, and posts
// the setup events.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public final class ModLoader {
    private static final String MODS_TOML = "META-INF/mods.toml";
    private static final Pattern MOD_ID = Pattern.compile("^\\s*modId\\s*=\\s*\"([^\"]+)\"");

    private final Dist dist;
    private final List<IEventBus> modBuses = new ArrayList<>();

    private ModLoader(Dist dist) {
        this.dist = dist;
    }

    /**
     * Builds every mod on the class path; the setup events follow in finishLoading.
     */
    public static ModLoader load(Dist dist) {
        ModLoader loader = new ModLoader(dist);
        ClassLoader classLoader = ModLoader.class.getClassLoader();
        try {
            for (URL toml : Collections.list(classLoader.getResources(MODS_TOML))) {
                List<String> classNames = listClasses(toml);
                for (String modId : readModIds(toml)) {
                    loader.construct(modId, classNames, classLoader);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return loader;
    }

    public void postModEvent(Event event) {
        for (IEventBus bus : modBuses) {
            bus.post(event);
        }
    }

    public void finishLoading() {
        postModEvent(new FMLCommonSetupEvent());
        if (dist == Dist.CLIENT) {
            postModEvent(new FMLClientSetupEvent());
        }
    }

    private void construct(String modId, List<String> classNames, ClassLoader classLoader) {
        List<Class<?>> classes = new ArrayList<>();
        for (String name : classNames) {
            try {
                // Each class beside the mods.toml is loaded here, and one that fails to load or
                // link stops the whole load with an exception; Forge finds @Mod and subscriber
                // classes by scanning class files without loading them.
                classes.add(Class.forName(name, false, classLoader));
            } catch (ClassNotFoundException | LinkageError e) {
                throw new IllegalStateException("Could not load class " + name + " of mod " + modId, e);
            }
        }

        Class<?> modClass = classes.stream()
                .filter(type -> type.isAnnotationPresent(Mod.class) && type.getAnnotation(Mod.class).value().equals(modId))
                .findFirst()
                .orElseThrow(() -> new IllegalStateException("No @Mod(\"" + modId + "\") class beside its mods.toml"));

        IEventBus modBus = new EventBus();
        modBuses.add(modBus);
        FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(modBus));
        try {
            modClass.getDeclaredConstructor().newInstance();
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Mod " + modId + " failed to construct", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Mod " + modId + " has no usable constructor", e);
        } finally {
            FMLJavaModLoadingContext.set(null);
        }

        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber == null || !(subscriber.modid().isEmpty() || subscriber.modid().equals(modId))
                    || !Arrays.asList(subscriber.value()).contains(dist)) {
                continue;
            }
            (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
        }
    }

    private static List<String> readModIds(URL toml) throws IOException {
        List<String> modIds = new ArrayList<>();
        String section = "";
        try (InputStream input = toml.openStream()) {
            for (String line : new String(input.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                String trimmed = line.trim();
                if (trimmed.startsWith("[")) {
                    section = trimmed;
                    continue;
                }
                // Only a double-quoted modId value on its own line, under a header that reads
                // exactly [[mods]], is found here. Forge reads mods.toml with a full TOML parser,
                // so a single-quoted literal id or a quoted key is read there but skipped in this
                // stub.
                Matcher matcher = MOD_ID.matcher(line);
                if (section.equals("[[mods]]") && matcher.find()) {
                    modIds.add(matcher.group(1));
                }
            }
        }
        return modIds;
    }

    /**
     * The classes of the jar or folder that holds the mods.toml.
     */
    private static List<String> listClasses(URL toml) throws IOException {
        List<String> names = new ArrayList<>();
        if (toml.getProtocol().equals("jar")) {
            JarURLConnection connection = (JarURLConnection) toml.openConnection();
            connection.setUseCaches(false);
            try (JarFile jar = connection.getJarFile()) {
                jar.stream().map(entry -> entry.getName()).filter(name -> name.endsWith(".class"))
                        .forEach(name -> names.add(toClassName(name)));
            }
            return names;
        }
        try {
            Path root = Path.of(toml.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                files.filter(file -> file.toString().endsWith(".class"))
                        .forEach(file -> names.add(toClassName(root.relativize(file).toString().replace('\\', '/'))));
            }
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
        return names;
    }

    private static String toClassName(String path) {
        return path.substring(0, path.length() - ".class".length()).replace('/', '.');
    }
}
