package com.albevo.calendar;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs the stand-in game's launcher in a JVM of its own, as a player starts it, plays the lines
 * and returns what it printed.
 */
public final class Launcher {
    private Launcher() {
    }

    public static String play(Path gameDir, String... lines) throws IOException, InterruptedException {
        // The child JVM uses this JVM's java and class path, so it sees the test classes as well
        // as the game classes.
        Process process = new ProcessBuilder(
                Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"),
                "net.minecraft.client.main.Main",
                "--gameDir", gameDir.toString()
        ).redirectErrorStream(true).start();
        try (OutputStream input = process.getOutputStream()) {
            // "stop" is appended so the game exits, and closing the stream marks the end of input.
            input.write((String.join("\n", lines) + "\nstop\n").getBytes(StandardCharsets.UTF_8));
        }
        // Output is read to its end before waiting, so a full pipe cannot stall the child. The
        // 60-second timeout only starts once the output has closed.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (!process.waitFor(60, TimeUnit.SECONDS)) {
            process.destroyForcibly();
        }
        assertEquals(0, process.exitValue(), output);
        return output;
    }

    /**
     * The lines printed after the first echo of the given input line, up to the next echoed line.
     */
    public static List<String> after(String output, String line) {
        return all(output, line).get(0);
    }

    /**
     * For each echo of the given input line, in order, the lines printed after it.
     */
    public static List<List<String>> all(String output, String line) {
        List<List<String>> found = new ArrayList<>();
        // Each echoed input line begins with "> " at the start of a line; the text before the
        // first echo never matches.
        for (String part : output.split("(?m)^> ")) {
            // The echo must equal the line exactly, so "…recent" does not pick up the echo of
            // "…recent 1", and a trailing space makes a separate echo.
            if (part.startsWith(line + "\n")) {
                List<String> printed = Arrays.asList(part.split("\n"));
                // Drops the echoed line itself.
                found.add(printed.subList(1, printed.size()));
            }
        }
        if (found.isEmpty()) {
            throw new AssertionError("No line '" + line + "' in:\n" + output);
        }
        return found;
    }

    public static long count(String output, String text) {
        // Counts matching lines anywhere in the output, echoed input included.
        return output.lines().filter(line -> line.contains(text)).count();
    }
}
