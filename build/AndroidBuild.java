// Build steps Maven has no plugin for here (no Android SDK, no Gradle), run by exec-maven-plugin with
// Java's single-file launch:
//   resources - unpack each AAR (classes onto the class path, res/ to aapt), make R and the resource
//               package with Debian's aapt, and tell Robolectric where they are;
//   kotlin    - compile the Kotlin files with kotlin-compiler-embeddable and the android-extensions plugin.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidBuild {
    /**
     * Resolved against the working directory at start and made absolute, so the strings handed to
     * aapt, the Kotlin compiler and the Robolectric config all name the same files.
     */
    static final Path TARGET = Paths.get("target").toAbsolutePath();
    static final Path RES = Paths.get("src/main/res").toAbsolutePath();
    static final Path MANIFEST = Paths.get("src/main/AndroidManifest.xml").toAbsolutePath();
    /**
     * Passed to aapt as -I, the framework resource package that app and library resources are
     * linked against.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    static final String PACKAGE = "com.nordenix.merchant";
    // packages whose R the code reads besides the libraries' own (SimpleSubscriber: the list-adapter stand-in's string)
    static final String[] EXTRA_PACKAGES = {"com.chad.library"};

    /**
     * args[0] must be present; "resources" runs the resource step and any other value runs the
     * Kotlin step.
     */
    public static void main(String[] args) throws Exception {
        if (args[0].equals("resources")) resources();
        else kotlin();
    }

    static List<String> pathList(String file) throws IOException {
        Path p = TARGET.resolve(file);
        if (!Files.exists(p)) return new ArrayList<>();
        String s = Files.readString(p).trim();
        return s.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(s.split(File.pathSeparator)));
    }

    static void resources() throws Exception {
        List<String> main = pathList("aar-main.txt");
        List<String> test = pathList("aar-test.txt");
        // AARs on both lists are dropped from the test list, so each is unpacked once, into
        // target/classes.
        test.removeAll(main);
        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        // Only AARs with a non-empty R.txt contribute their manifest package; the LinkedHashSet
        // keeps first-seen order and drops duplicates.
        for (String aar : main) {
            Path dir = unpack(aar, TARGET.resolve("classes"));
            if (Files.isDirectory(dir.resolve("res"))) resDirs.add(dir.resolve("res").toString());
            Path rTxt = dir.resolve("R.txt");
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                // Takes the first package="..." attribute in the library manifest; this read runs
                // only when R.txt exists and fails if the manifest file is absent.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                if (m.find()) packages.add(m.group(1));
            }
        }
        // Test-only AARs go to test-classes; their res/ directories and packages are not passed to
        // aapt.
        for (String aar : test) unpack(aar, TARGET.resolve("test-classes"));
        packages.addAll(Arrays.asList(EXTRA_PACKAGES));

        Path gen = TARGET.resolve("generated-sources/r");
        Files.createDirectories(gen);
        // -m writes R sources under package directories in -J, -F writes the resource package
        // Robolectric loads, and --auto-add-overlay lets the library -S directories add resources
        // that the app's own res does not declare. The app's res is listed first; aapt gives
        // earlier -S directories priority.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", MANIFEST.toString(), "-I", FRAMEWORK, "-J", gen.toString(),
                "-F", TARGET.resolve("resources.ap_").toString(), "-S", RES.toString()));
        for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
        cmd.add("--extra-packages");
        // Joined with ':' so aapt writes a copy of R into each package; EXTRA_PACKAGES is always
        // added, so the list is never empty.
        cmd.add(String.join(":", packages));
        // run throws on a non-zero exit, so the Robolectric config below is only written after
        // aapt succeeds.
        run(cmd);
        // the checked-in com.nordenix.merchant.Manifest already holds the permission aapt writes
        Files.deleteIfExists(gen.resolve("com/nordenix/merchant/Manifest.java"));

        // Placed under test-classes so the file lands on the test class path, pointing Robolectric
        // at the manifest, the resource package and the R package.
        Path config = TARGET.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + MANIFEST + "\nandroid_resource_apk="
                + TARGET.resolve("resources.ap_") + "\nandroid_custom_package=" + PACKAGE + "\n");
    }

    /** Unzips an AAR into target/aar/<group dirs + file name>, its classes into {@code classes}. */
    static Path unpack(String aar, Path classes) throws IOException {
        Path file = Paths.get(aar);
        int n = file.getNameCount();
        // The directory name joins up to three parent directory names before the version directory
        // with the file name: .../android/support/appcompat-v7/28.0.0/appcompat-v7-28.0.0.aar
        // becomes android_support_appcompat-v7_appcompat-v7-28.0.0.aar.
        Path dir = TARGET.resolve("aar").resolve(String.join("_", file.subpath(Math.max(0, n - 5), n - 2).toString().split("/"))
                + "_" + file.getFileName());
        // The whole AAR is extracted unfiltered, so res/, R.txt and the manifest are available to
        // resources().
        unzip(Files.newInputStream(file), dir, name -> true);
        Files.createDirectories(classes);
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs")))
            try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
        // Classes from every jar are merged into one directory with META-INF and module-info left
        // out; a later jar overwrites a class of the same name from an earlier one.
        for (Path jar : jars)
            unzip(Files.newInputStream(jar), classes, name -> !name.startsWith("META-INF/") && !name.equals("module-info.class"));
        return dir;
    }

    interface NameFilter { boolean accept(String name); }

    /**
     * Each file entry is resolved under the target directory and normalized, its parent
     * directories created, and any existing file replaced; directory entries are skipped because
     * parents are created per file.
     */
    static void unzip(InputStream in, Path to, NameFilter filter) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.isDirectory() || !filter.accept(e.getName())) continue;
                Path out = to.resolve(e.getName()).normalize();
                Files.createDirectories(out.getParent());
                // Files.copy reads only up to the end of the current entry, so the loop can move
                // on to the next entry.
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Relies on resources() having run: target/classes supplies the unpacked AAR classes and
     * generated-sources/r the R sources. Output goes to kotlin-classes first and is then copied
     * into target/classes.
     */
    static void kotlin() throws Exception {
        List<String> cp = pathList("jar-main.txt");
        cp.add(TARGET.resolve("classes").toString());
        Path out = TARGET.resolve("kotlin-classes");
        String plugin = TARGET.resolve("kotlinc/kotlin-android-extensions-1.7.21.jar").toString();
        // The compiler runs as a separate JVM with every jar in target/kotlinc via the wildcard.
        // With -no-stdlib and -no-reflect the Kotlin runtime must come from the given class path.
        // The android-extensions plugin gets the app package and the main variant's res directory
        // so it can resolve layout ids.
        List<String> cmd = new ArrayList<>(Arrays.asList("java", "-cp", TARGET.resolve("kotlinc") + "/*",
                "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler", "-d", out.toString(), "-jvm-target", "1.8",
                "-module-name", "merchant", "-no-stdlib", "-no-reflect", "-Xskip-metadata-version-check",
                "-Xnullability-annotations=@android.support.annotation:warn",
                "-Xnullability-annotations=@android.annotation:warn", "-Xplugin=" + plugin,
                "-P", "plugin:org.jetbrains.kotlin.android:package=" + PACKAGE,
                "-P", "plugin:org.jetbrains.kotlin.android:variant=main;" + RES,
                "-cp", String.join(File.pathSeparator, cp),
                "src/main/java", "stubs/java", TARGET.resolve("generated-sources/r").toString()));
        run(cmd);
        // Copies every compiled file into target/classes, replacing existing ones, so Kotlin
        // classes sit beside the Java output.
        try (Stream<Path> s = Files.walk(out)) {
            for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path dest = TARGET.resolve("classes").resolve(out.relativize(p));
                Files.createDirectories(dest.getParent());
                Files.copy(p, dest, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * The child shares this process's stdin, stdout and stderr; a non-zero exit throws, naming
     * only the first two words of the command.
     */
    static void run(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + cmd.get(0) + " " + cmd.get(1));
    }
}
