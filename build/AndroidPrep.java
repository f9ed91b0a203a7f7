/*
 * Prepares an Android app for a plain Maven build by unpacking each resolved AAR and extracting
 * its classes.jar and libs jars into the main or test class folder. It then compiles the resources
 * of every non-test AAR, plus the app's own, and links them with aapt2. main runs every step in
 * order. read turns the list files into AAR paths, unzip does all extraction, manifestPackage
 * collects library packages for extra R classes, and run executes each tool, stopping at the first
 * failing command.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step run by exec-maven-plugin: unpacks the AARs that Maven resolved (it puts none on a
 * class path), copies their classes into the output folders and links the app's resources with
 * every AAR's res through Debian's aapt2, writing the R sources and the resource apk.
 * Args: aarList testAarList classesDir testClassesDir workDir baseDir
 */
public class AndroidPrep {
    /**
     * Fixed tool path; every compile and link step runs this binary through run.
     */
    static final String AAPT2 = "/usr/lib/android-sdk/build-tools/debian/aapt2";
    /**
     * Passed to link with -I so the app and its libraries can refer to the platform's android:
     * resources.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] a) throws Exception {
        List<String> aars = read(a[0]), testAars = read(a[1]);
        Path classes = Paths.get(a[2]), testClasses = Paths.get(a[3]), work = Paths.get(a[4]), base = Paths.get(a[5]);
        Path unpacked = work.resolve("aars"), compiled = work.resolve("compiled"), gen = work.resolve("r");
        Files.createDirectories(compiled);
        Files.createDirectories(gen);
        List<String> links = new ArrayList<>(), packages = new ArrayList<>();
        // Test AARs are visited first, then main ones. An AAR in both lists is visited once and
        // counts as main, since testOnly checks only membership in aars.
        Set<String> all = new LinkedHashSet<>(testAars);
        all.addAll(aars);
        for (String aar : all) {
            boolean testOnly = !aars.contains(aar);
            // Folder name is the file name with ".aar" removed, e.g. /repo/foo-1.2.aar unpacks to
            // work/aars/foo-1.2.
            String name = Paths.get(aar).getFileName().toString().replace(".aar", "");
            Path dir = unpacked.resolve(name);
            unzip(Paths.get(aar), dir);
            Path out = testOnly ? testClasses : classes;
            // Classes land directly in the class folder the compiler reads; a jar extracted later
            // overwrites same-named files from earlier ones.
            if (Files.exists(dir.resolve("classes.jar"))) unzip(dir.resolve("classes.jar"), out);
            Path libs = dir.resolve("libs");
            if (Files.isDirectory(libs)) {
                try (DirectoryStream<Path> ds = Files.newDirectoryStream(libs, "*.jar")) {
                    for (Path jar : ds) unzip(jar, out);
                }
            }
            Path res = dir.resolve("res");
            // Test-only AARs contribute classes but no resources, and an AAR with a missing or
            // empty res folder is not compiled.
            if (testOnly || !Files.isDirectory(res) || isEmpty(res)) continue;
            Path zip = compiled.resolve(name + ".zip");
            run(AAPT2, "compile", "--dir", res.toString(), "-o", zip.toString());
            links.add(zip.toString());
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            // Each distinct library package becomes an extra R package, so library code that
            // refers to its own R class compiles; one package is excluded by name.
            if (pkg != null && !pkg.equals("com.umeng.message.push") && !packages.contains(pkg)) packages.add(pkg);
        }
        // These two packages get R classes in every run, whatever the AARs hold.
        packages.add("com.dradebex.library");
        packages.add("com.jaren.lib");
        Path appZip = compiled.resolve("app.zip");
        // The app's resources are compiled and appended to links last, so under the overlay rule
        // of -R they win over any same-named library resource.
        run(AAPT2, "compile", "--dir", base.resolve("src/main/res").toString(), "-o", appZip.toString());
        links.add(appZip.toString());
        // --stable-ids keeps resource IDs as listed in res-ids.txt, and --auto-add-overlay lets
        // overlays add resources not defined earlier. The R sources go to gen and the linked
        // resources to resources.ap_.
        List<String> cmd = new ArrayList<>(Arrays.asList(AAPT2, "link", "-I", FRAMEWORK,
                "--manifest", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-o", work.resolve("resources.ap_").toString(), "--java", gen.toString(),
                "--auto-add-overlay", "--no-version-vectors", "--no-auto-version",
                "--stable-ids", base.resolve("src/main/res-ids.txt").toString(),
                "--extra-packages", String.join(":", packages)));
        Path assets = base.resolve("src/main/assets");
        // Assets are optional and passed only when the folder exists.
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        for (String l : links) { cmd.add("-R"); cmd.add(l); }
        run(cmd.toArray(new String[0]));
    }

    /**
     * The list file holds paths joined by the platform path separator. Entries not ending in .aar
     * are dropped, so an empty file gives an empty list.
     */
    static List<String> read(String file) throws IOException {
        String s = new String(Files.readAllBytes(Paths.get(file))).trim();
        List<String> list = new ArrayList<>();
        for (String p : s.split(File.pathSeparator)) if (p.endsWith(".aar")) list.add(p);
        return list;
    }

    static boolean isEmpty(Path dir) throws IOException {
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir)) {
            return !ds.iterator().hasNext();
        }
    }

    /**
     * Takes the first package attribute found in the raw text; null when the manifest is missing
     * or has none.
     */
    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(Files.readAllBytes(manifest), "UTF-8"));
        return m.find() ? m.group(1) : null;
    }

    static void unzip(Path zip, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip.toFile()))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path p = to.resolve(e.getName()).normalize();
                // Entries whose normalized path would leave the target folder, such as ../x, are
                // skipped. Jar signature files are skipped too, as they would not match the merged
                // folder's content.
                if (!p.startsWith(to) || e.getName().matches("META-INF/.*\\.(SF|RSA|DSA)")) continue;
                if (e.isDirectory()) { Files.createDirectories(p); continue; }
                Files.createDirectories(p.getParent());
                // Copies only the current entry, since the zip stream ends each read at the entry
                // boundary; existing files are replaced.
                Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Tool output goes to the build console, and a non-zero exit throws, so the remaining steps do
     * not run.
     */
    static void run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", cmd));
    }
}
