// Build step run by Maven (exec-maven-plugin): unpacks the AAR dependencies' classes onto the class path,
// links the app's and the AARs' resources with Debian's aapt2 into R.java and resources.ap_,
// and writes each library's R class with the linked ids.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class AndroidRes {
    /**
     * Output root: args[1] when given, else base/target; every path the build writes below hangs
     * off it.
     */
    static Path target;

    /**
     * Needs args[0], the project base directory. Library resources are compiled and added to the
     * link before the app's. Under aapt2's -R overlay order the last conflicting resource wins, so
     * the app's own resources override the libraries'.
     */
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]);
        target = args.length > 1 ? Paths.get(args[1]) : base.resolve("target");
        Path aapt = target.resolve("aapt2");
        Files.createDirectories(aapt);
        List<String> link = new ArrayList<>(List.of("aapt2", "link", "--auto-add-overlay",
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "--manifest", base.resolve("src/main/AndroidManifest.xml").toString(),
                "--custom-package", "com.cyvolio.photoview", "--min-sdk-version", "21", "--target-sdk-version", "34",
                "--output-text-symbols", aapt.resolve("R.txt").toString(),
                "--java", target.resolve("generated-sources/r").toString(),
                "-o", target.resolve("resources.ap_").toString()));
        if (Files.isDirectory(base.resolve("src/main/assets"))) link.addAll(List.of("-A", base.resolve("src/main/assets").toString()));
        // Maps a library name to its unpacked directory, for the libraries whose R class is
        // written after the link; the TreeMap keeps them in name order.
        Map<String, Path> libs = new TreeMap<>();
        // Main AARs unpack their jars into target/classes and test AARs into target/test-classes;
        // only the main set contributes resources and R classes.
        for (String[] set : new String[][]{{"aars", "classes"}, {"aars-test", "test-classes"}}) {
            Path dir = target.resolve(set[0]);
            if (!Files.isDirectory(dir)) continue;
            try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir, "*.aar")) {
                for (Path aar : ds) {
                    // Only a trailing .aar is stripped, so foo-1.0.aar unpacks to
                    // target/aar/foo-1.0; both sets share that directory, so equal names overwrite
                    // each other.
                    String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                    Path out = target.resolve("aar").resolve(name);
                    unzip(aar, out);
                    Path classesOut = target.resolve(set[1]);
                    if (Files.exists(out.resolve("classes.jar"))) unzip(out.resolve("classes.jar"), classesOut);
                    if (Files.isDirectory(out.resolve("libs")))
                        try (DirectoryStream<Path> jars = Files.newDirectoryStream(out.resolve("libs"), "*.jar")) {
                            for (Path j : jars) unzip(j, classesOut);
                        }
                    // Each main library's res folder is compiled to its own zip and linked in
                    // directory-listing order, which Java does not specify, so overlaps between
                    // libraries have no fixed winner.
                    if (Files.isDirectory(out.resolve("res")) && set[1].equals("classes")) {
                        Path zip = aapt.resolve(name + ".zip");
                        run("aapt2", "compile", "--dir", out.resolve("res").toString(), "-o", zip.toString());
                        link.addAll(List.of("-R", zip.toString()));
                    }
                    if (Files.exists(out.resolve("R.txt")) && set[1].equals("classes")) libs.put(name, out);
                }
            }
        }
        Path appZip = aapt.resolve("app.zip");
        Files.deleteIfExists(appZip);
        run("aapt2", "compile", "--dir", base.resolve("src/main/res").toString(), "-o", appZip.toString());
        link.addAll(List.of("-R", appZip.toString()));
        // Runs the link; a failure throws from run before any library R class is written.
        run(link.toArray(new String[0]));
        // Linked ids keyed by type and name: the line int drawable icon 0x7f080001 gives key
        // drawable icon and value 0x7f080001. The split limit of 4 keeps a styleable array's whole
        // brace list in the value.
        Map<String, String> ids = new HashMap<>();
        for (String line : Files.readAllLines(aapt.resolve("R.txt"))) {
            String[] p = line.split(" ", 4);
            ids.put(p[1] + " " + p[2], p[3]);
        }
        // Takes the first package attribute in the manifest text; a library without one gets no R
        // class.
        Pattern pkg = Pattern.compile("package=\"([^\"]+)\"");
        for (Path out : libs.values()) {
            Matcher m = pkg.matcher(new String(Files.readAllBytes(out.resolve("AndroidManifest.xml"))));
            if (!m.find()) continue;
            String p = m.group(1);
            Map<String, StringBuilder> classes = new TreeMap<>();
            for (String line : Files.readAllLines(out.resolve("R.txt"))) {
                String[] f = line.split(" ", 4);
                if (f.length < 4) continue;
                String value = ids.get(f[1] + " " + f[2]);
                // Symbols the app's link did not produce are dropped, so each library R class
                // holds only ids from this link.
                if (value == null) continue;
                // Fields are grouped by type, such as drawable or styleable, into nested classes
                // written in type order. They are not final, so they are not compile-time
                // constants, and readers get the linked value at run time.
                classes.computeIfAbsent(f[1], k -> new StringBuilder())
                        .append("    public static ").append(f[0]).append(" ").append(f[2]).append(" = ").append(value).append(";\n");
            }
            StringBuilder src = new StringBuilder("package " + p + ";\n\npublic final class R {\n");
            for (Map.Entry<String, StringBuilder> e : classes.entrySet())
                src.append("  public static final class ").append(e.getKey()).append(" {\n").append(e.getValue()).append("  }\n");
            src.append("}\n");
            Path file = target.resolve("generated-sources/r").resolve(p.replace('.', '/')).resolve("R.java");
            // A library sharing the app's package is skipped, because its path is the R.java the
            // link already wrote there.
            if (p.equals("com.cyvolio.photoview")) continue;
            Files.createDirectories(file.getParent());
            Files.write(file, src.toString().getBytes());
        }
    }

    /**
     * Child output goes to this process's console; waitFor blocks, and any non-zero exit throws
     * with the full command line.
     */
    static void run(String... cmd) throws Exception {
        Process pr = new ProcessBuilder(cmd).inheritIO().start();
        if (pr.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", cmd));
    }

    static void unzip(Path zip, Path dest) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Entry names are resolved and normalized under dest. One that escapes it, such as
                // ../x, is skipped, as is any META-INF entry ending in .SF (&& binds tighter than
                // ||).
                Path f = dest.resolve(e.getName()).normalize();
                if (!f.startsWith(dest) || e.getName().startsWith("META-INF/") && e.getName().endsWith(".SF")) continue;
                if (e.isDirectory()) { Files.createDirectories(f); continue; }
                Files.createDirectories(f.getParent());
                // Copies only the current entry's bytes and replaces an existing file.
                Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
