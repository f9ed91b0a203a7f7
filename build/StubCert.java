import java.io.File;

/**
 * Build step: makes the backend stand-in's self-signed certificate with the JDK's keytool
 * (server key store) and a trust store holding it, both under the given folder.
 * Args: folder password
 */
public class StubCert {
    public static void main(String[] a) throws Exception {
        File dir = new File(a[0]);
        dir.mkdirs();
        String keytool = System.getProperty("java.home") + "/bin/keytool";
        File server = new File(dir, "server.p12"), cer = new File(dir, "server.cer"), trust = new File(dir, "trust.p12");
        if (trust.exists()) return;
        run(keytool, "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=m.release.example", "-storetype", "PKCS12", "-keystore", server.getPath(),
                "-storepass", a[1], "-keypass", a[1],
                "-ext", "SAN=dns:m.release.example,dns:m-sit.sit.example,dns:m-p.pre.example,dns:localhost,ip:127.0.0.1");
        run(keytool, "-exportcert", "-alias", "stub", "-keystore", server.getPath(), "-storepass", a[1], "-file", cer.getPath());
        run(keytool, "-importcert", "-noprompt", "-alias", "stub", "-file", cer.getPath(), "-storetype", "PKCS12",
                "-keystore", trust.getPath(), "-storepass", a[1]);
    }

    static void run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", cmd));
    }
}
