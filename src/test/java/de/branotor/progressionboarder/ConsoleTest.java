package de.branotor.progressionboarder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/** Runs the plug-in in the stand-in server and drives it with the console's lines. */
abstract class ConsoleTest {

    @TempDir
    File dir;
    Console server;
    String enableLog;

    @BeforeEach
    void start() throws Exception {
        server = new Console(dir, getClass().getClassLoader());
        enableLog = server.server().takeOutput();
        run("join admin op", "admin /pbtool", "join bob");
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    String run(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) out.append(server.line(line));
        return out.toString();
    }

    /** The op admin outlines the square from (x, z) with the given side and names it. */
    String zone(String name, int x, int z, int side) {
        return run(click(x, z), click(x + side, z), click(x + side, z + side), click(x, z + side), click(x, z), "admin say " + name);
    }

    static String click(int x, int z) {
        return "admin click " + x + " 63 " + z;
    }

    Path data(String file) {
        return dir.toPath().resolve("plugins/ProgressionBoarder/" + file);
    }

    /** A hand edit of a file in the data folder. */
    void edit(String file, String from, String to) throws IOException {
        Files.writeString(data(file), Files.readString(data(file)).replace(from, to));
    }

    Main plugin() {
        return (Main) server.plugin();
    }
}
