/*
 * Stand-in for the launcher's two servers, the product-key service and the release repository.
 * Run it from the project folder, as root: java stubs/StubServer.java
 *
 * HTTPS on 127.0.0.1:443 for admin.launcher.example, cloud-storage.example and
 * dev-releases.example (stubs/hosts sends those names here). Its certificate is made with keytool
 * on the first start, in stubs/stub-keystore.p12, which is also the trust store of a launcher
 * started against it (mvn javafx:run -Pstubs).
 *
 * - POST /apps/jbiadmin/validateProductKey: the product-key service is a licence check, and this
 *   stand-in refuses every key: it always answers {}.
 * - GET /images/<file> and /web/desktop/releases/<file>: <env>_version.properties from
 *   stubs/repository; <env>_windows.zip and <env>_mac.zip, a package made from stubs/app with a
 *   version.properties holding that environment's version; <env>_<platform>.zip.sig, the package's
 *   SHA256withRSA signature made with stubs/app-image-privkey.der. Anything else: 404.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    private static final Path STUBS = Path.of("stubs");
    private static final Path KEYSTORE = STUBS.resolve("stub-keystore.p12");
    private static final String PASSWORD = "changeit";
    private static final Pattern PACKAGE = Pattern.compile("([A-Za-z0-9-]+)_(windows|mac)\\.zip(\\.sig)?");
    private static final Pattern VERSION = Pattern.compile("[A-Za-z0-9-]+_version\\.properties");

    public static void main(String[] args) throws Exception {
        if (!Files.exists(KEYSTORE)) {
            createKeystore();
        }
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(createSslContext()));
        server.createContext("/apps/jbiadmin/validateProductKey", StubServer::validateProductKey);
        server.createContext("/images/", StubServer::repository);
        server.createContext("/web/desktop/releases/", StubServer::repository);
        server.createContext("/", exchange -> answer(exchange, 404, new byte[0]));
        server.start();
        System.out.println("Stand-ins listening on https://127.0.0.1:443");
    }

    private static void createKeystore() throws Exception {
        Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=Welvovik stand-ins",
                "-ext", "SAN=dns:admin.launcher.example,dns:cloud-storage.example,dns:dev-releases.example",
                "-storetype", "PKCS12", "-keystore", KEYSTORE.toString(), "-storepass", PASSWORD)
                .inheritIO().start();
        if (keytool.waitFor() != 0) {
            throw new IllegalStateException("keytool could not make " + KEYSTORE);
        }
    }

    private static SSLContext createSslContext() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE.toFile())) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private static void validateProductKey(HttpExchange exchange) throws IOException {
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String key = "";
        for (String pair : form.split("&")) {
            if (pair.startsWith("productKey=")) {
                key = URLDecoder.decode(pair.substring("productKey=".length()), StandardCharsets.UTF_8);
            }
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " productKey=" + key);
        answer(exchange, 200, "{}".getBytes(StandardCharsets.UTF_8));
    }

    private static void repository(HttpExchange exchange) throws IOException {
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
        String path = exchange.getRequestURI().getPath();
        String file = path.substring(path.lastIndexOf('/') + 1);
        Matcher matcher = PACKAGE.matcher(file);
        try {
            if (VERSION.matcher(file).matches() && Files.exists(STUBS.resolve("repository").resolve(file))) {
                answer(exchange, 200, Files.readAllBytes(STUBS.resolve("repository").resolve(file)));
            } else if (matcher.matches() && version(matcher.group(1)) != null) {
                byte[] zip = createPackage(version(matcher.group(1)));
                answer(exchange, 200, matcher.group(3) == null ? zip : sign(zip));
            } else {
                answer(exchange, 404, new byte[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            answer(exchange, 500, new byte[0]);
        }
    }

    private static String version(String environment) throws IOException {
        Path file = STUBS.resolve("repository").resolve(environment + "_version.properties");
        return Files.exists(file) ? Files.readString(file).trim() : null;
    }

    /**
     * The same environment always gives the same bytes, so a signature made for one request
     * verifies the package of another.
     */
    private static byte[] createPackage(String version) throws IOException {
        Path app = STUBS.resolve("app");
        List<Path> paths;
        try (var walk = Files.walk(app)) {
            paths = walk.filter(p -> !p.equals(app)).sorted().collect(Collectors.toList());
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Path path : paths) {
                String name = app.relativize(path).toString().replace('\\', '/');
                boolean directory = Files.isDirectory(path);
                add(zip, directory ? name + "/" : name, directory ? null : Files.readAllBytes(path));
            }
            add(zip, "version.properties", version.getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    private static void add(ZipOutputStream zip, String name, byte[] content) throws IOException {
        ZipEntry entry = new ZipEntry(name);
        entry.setTime(0L);
        zip.putNextEntry(entry);
        if (content != null) {
            zip.write(content);
        }
        zip.closeEntry();
    }

    private static byte[] sign(byte[] data) throws Exception {
        byte[] der = Files.readAllBytes(STUBS.resolve("app-image-privkey.der"));
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(key);
        signature.update(data);
        return signature.sign();
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
