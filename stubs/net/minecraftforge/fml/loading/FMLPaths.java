// Stand-in for Forge 47 (the host's loader, not rebuilt): the game's folders.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

/**
 * Only two folders are listed here; Forge's FMLPaths has more, such as MODSDIR.
 */
public enum FMLPaths {
    GAMEDIR(""),
    CONFIGDIR("config");

    private static Path gameDir = Path.of(".");

    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    public static void loadAbsolutePaths(Path gameDirectory) {
        gameDir = gameDirectory.toAbsolutePath().normalize();
    }

    public Path get() {
        return relative.isEmpty() ? gameDir : gameDir.resolve(relative);
    }
}
