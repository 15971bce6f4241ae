package com.mm.professional;

import com.mm.professional.config.Configuration;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import stubserver.ContentServer;

/**
 * The application under test (robolectric.properties names it): ProfessionalApplication, with the stub
 * content server started in-process on a free port and the server setting pointed at it before any
 * class reads Configuration.
 */
public class TestProfessionalApplication extends ProfessionalApplication {

    public static final String SERVER_URL;

    static {
        try {
            HttpServer server = ContentServer.start(0);
            SERVER_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty(Configuration.SERVER_PROPERTY, SERVER_URL);
    }

    /**
     * Puts the sample content where a finished download leaves it (filesDirectory/VERSION2, its links
     * pointed at the stub server as the server's package does), and the on-device sample video under
     * filesDirectory/downloadvideos.
     */
    public static File installContent() throws IOException {
        copy(Paths.get("stubs/server/data/downloadvideos"), new File(ProfessionalApplication.filesDirectory, "downloadvideos").toPath());
        Path to = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2).toPath();
        copy(Paths.get("stubs/server/data/content"), to);
        return to.toFile();
    }

    private static void copy(Path from, Path to) throws IOException {
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path target = to.resolve(from.relativize(path).toString());
                String name = path.toString();
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else if (name.endsWith(".json") || name.endsWith(".html")) {
                    String text = new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
                    Files.write(target, text.replace("http://localhost:8080/", SERVER_URL).getBytes(StandardCharsets.UTF_8));
                } else {
                    Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
