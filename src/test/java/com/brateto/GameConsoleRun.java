package com.brateto;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

/**
 * Runs the README's start command (the stand-in launcher and its game console) in a child process,
 * on a game directory, with a scenario on standard input, and returns the transcript.
 */
public final class GameConsoleRun {
    private GameConsoleRun() {
    }

    /** A scenario in a fresh game directory. */
    public static String run(String scenario) throws IOException, InterruptedException {
        return run(Files.createTempDirectory("brateto-game"), scenario);
    }

    public static String run(Path gameDir, String scenario) throws IOException, InterruptedException {
        Path target = Path.of("target").toAbsolutePath();
        // target/classpath.txt must exist before a run. The compiled classes come last on the
        // class path.
        String classPath = Files.readString(target.resolve("classpath.txt")).strip()
                + java.io.File.pathSeparator + target.resolve("classes");
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", classPath, "net.fabricmc.loader.impl.launch.StandInLauncher")
                .directory(gameDir.toFile())
                .redirectErrorStream(true)
                .start();
        // Closing standard input after the scenario lets the console see end of input after its
        // last line.
        try (var in = process.getOutputStream()) {
            in.write(scenario.getBytes(StandardCharsets.UTF_8));
        }
        // Reading all output before waitFor keeps the child from blocking on a full pipe. The read
        // returns once the child closes its output.
        String transcript = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // A child still running after 120 seconds is killed. The transcript read so far is
        // returned either way.
        if (!process.waitFor(120, TimeUnit.SECONDS)) process.destroyForcibly();
        return transcript;
    }
}
