// Build step run by the pom in generate-sources: unpacks AARs onto the class path, runs aapt, writes R classes and
// Robolectric's test_config.properties, compiles stubs/jdk for --patch-module, and writes target/classpath.txt.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class BuildTool {
    /**
     * Absolute target directory: every output and the list files aars.txt, test-aars.txt and
     * jars.txt are resolved against it, while source paths such as src/main/res are relative, so
     * the tool must run from the project root.
     */
    static final Path T = Paths.get("target").toAbsolutePath();
    /**
     * Passed to aapt with -I so that the app's and libraries' resources can refer to platform
     * resources.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    /**
     * The steps depend on each other in this order: AARs are unpacked before assets are merged and
     * aapt sees their res folders, aapt writes R.txt and resources.ap_ before R classes and
     * test_config.properties are built from them.
     */
    public static void main(String[] args) throws Exception {
        Path classes = T.resolve("classes"), gen = T.resolve("generated-sources/r"), rdir = T.resolve("r");
        Path assets = T.resolve("assets"), manifest = Paths.get("src/main/AndroidManifest.xml").toAbsolutePath();
        Files.createDirectories(T.resolve("tmp"));
        List<Path> aars = new ArrayList<>();
        // Each AAR's jar classes land in target/classes, and its unpacked folder is kept for the
        // asset, resource and R steps; test AARs only add classes to test-classes and never reach
        // aapt.
        for (String a : list("aars.txt")) aars.add(unpack(a, classes));
        for (String a : list("test-aars.txt")) unpack(a, T.resolve("test-classes"));

        // assets: libraries first, the app's own last so they win
        for (Path a : aars) copyTree(a.resolve("assets"), assets);
        copyTree(Paths.get("src/main/assets"), assets);
        // Created after the copies so the -A folder exists even when neither the libraries nor the
        // app ship assets.
        Files.createDirectories(assets);

        // -m with -J makes aapt write R.java under package folders in rdir; --auto-add-overlay
        // lets the library -S folders add resources that the app's own res does not define, and
        // the app's folder is listed first.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", FRAMEWORK, "-S", "src/main/res"));
        // AARs without a res folder add no -S argument.
        for (Path a : aars) if (Files.isDirectory(a.resolve("res"))) { cmd.add("-S"); cmd.add(a.resolve("res").toString()); }
        Files.createDirectories(rdir);
        // --output-text-symbols writes R.txt into rdir, which the library R step reads back.
        cmd.addAll(List.of("-A", assets.toString(), "-J", rdir.toString(), "-F", T.resolve("resources.ap_").toString(),
                "--output-text-symbols", rdir.toString()));
        // inheritIO puts aapt's messages in the build log; a nonzero exit ends the build through
        // fail.
        if (new ProcessBuilder(cmd).inheritIO().start().waitFor() != 0) fail("aapt failed");

        // The manifest must declare package="..."; its dots become folders, so com.a.b gives
        // com/a/b/R.java.
        String appPkg = pkg(manifest);
        Path appR = rdir.resolve(appPkg.replace('.', '/') + "/R.java");
        write(gen.resolve(appPkg.replace('.', '/') + "/R.java"), Files.readString(appR));

        // library R classes: each AAR's own symbols with the ids aapt gave them in the app's R.txt
        Map<String, String> ids = new HashMap<>();
        // Splitting with limit 4 keeps styleable arrays whole: "int id foo 0x7f0b0001" maps key
        // "id foo" to "int foo = 0x7f0b0001", and "int[] styleable Bar { 0x1, 0x2 }" keeps "{ 0x1,
        // 0x2 }" as one value.
        for (String l : Files.readAllLines(rdir.resolve("R.txt"))) {
            String[] p = l.split(" ", 4);
            if (p.length == 4) ids.put(p[1] + " " + p[2], p[0] + " " + p[2] + " = " + p[3]);
        }
        // Sorted maps and sets give the same text on every run, so write can skip unchanged files.
        Map<String, TreeMap<String, TreeSet<String>>> libs = new TreeMap<>();
        for (Path a : aars) {
            Path txt = a.resolve("R.txt");
            String p = Files.exists(a.resolve("AndroidManifest.xml")) ? pkg(a.resolve("AndroidManifest.xml")) : null;
            // Skipped: AARs with no manifest or package, those sharing the app's package (their R
            // would overwrite the app's), and those without R.txt.
            if (p == null || p.equals(appPkg) || !Files.exists(txt)) continue;
            for (String l : Files.readAllLines(txt)) {
                String[] s = l.split(" ", 4);
                // Only symbols that also appear in the app's R.txt get a field, and the value
                // comes from the app's file, so library code uses the ids inside resources.ap_;
                // short lines are ignored.
                String f = s.length == 4 ? ids.get(s[1] + " " + s[2]) : null;
                if (f != null) libs.computeIfAbsent(p, k -> new TreeMap<>()).computeIfAbsent(s[1], k -> new TreeSet<>()).add(f);
            }
        }
        // One R class per library package; AARs sharing a package are merged into one class, with
        // duplicate fields dropped by the TreeSet.
        for (Map.Entry<String, TreeMap<String, TreeSet<String>>> e : libs.entrySet()) {
            StringBuilder b = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
            e.getValue().forEach((cls, fields) -> {
                b.append("    public static final class ").append(cls).append(" {\n");
                for (String f : fields) b.append("        public static final ").append(f).append(";\n");
                b.append("    }\n");
            });
            write(gen.resolve(e.getKey().replace('.', '/') + "/R.java"), b.append("}\n").toString());
        }

        // Points the test runtime at the app's raw res folder, the merged assets, the aapt
        // resource package and the app package, all as absolute paths.
        write(T.resolve("test-classes/com/android/tools/test_config.properties"),
                "android_merged_manifest=" + manifest + "\nandroid_merged_resources=" + Paths.get("src/main/res").toAbsolutePath()
                + "\nandroid_merged_assets=" + assets + "\nandroid_resource_apk=" + T.resolve("resources.ap_")
                + "\nandroid_custom_package=" + appPkg + "\n");

        // sun.misc stand-in: compiled on its own, patched into jdk.unsupported by the surefire argLine
        Path jdk = Paths.get("stubs/jdk").toAbsolutePath();
        if (Files.isDirectory(jdk)) {
            // Sources are compiled as members of jdk.unsupported into target/stubs-classes;
            // warnings are suppressed.
            List<String> jc = new ArrayList<>(List.of("--patch-module=jdk.unsupported=" + jdk, "-nowarn", "-d", T.resolve("stubs-classes").toString()));
            try (Stream<Path> s = Files.walk(jdk)) { s.filter(f -> f.toString().endsWith(".java")).forEach(f -> jc.add(f.toString())); }
            if (javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, jc.toArray(new String[0])) != 0) fail("stubs/jdk failed");
        }
        // target/classes goes before the jars listed in jars.txt, which must exist under target.
        write(T.resolve("classpath.txt"), classes + File.pathSeparator + Files.readString(T.resolve("jars.txt")).trim() + "\n");
    }

    /**
     * Splits on the platform path separator and drops empty pieces, so an empty or blank file
     * yields an empty list.
     */
    static List<String> list(String name) throws IOException {
        return Arrays.stream(Files.readString(T.resolve(name)).trim().split(File.pathSeparator)).filter(s -> !s.isEmpty()).collect(Collectors.toList());
    }

    // unpacks an AAR once into target/aar/<name> (mending what aapt v1 rejects), then its jars' classes into dest
    static Path unpack(String aar, Path dest) throws IOException {
        // Folder named after the file minus ".aar", e.g. libs/foo-1.2.aar becomes
        // target/aar/foo-1.2; AARs with the same file name share one folder.
        Path dir = T.resolve("aar/" + Paths.get(aar).getFileName().toString().replaceAll("\\.aar$", ""));
        if (!Files.exists(dir)) {
            // Unpacking into a .tmp folder and moving it only when complete keeps the exists check
            // above from accepting a half-filled folder.
            Path tmp = Paths.get(dir + ".tmp");
            unzip(Paths.get(aar), tmp);
            if (Files.isDirectory(tmp.resolve("res"))) try (Stream<Path> s = Files.walk(tmp.resolve("res"))) {
                for (Path f : s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList())) mend(f);
            }
            Files.move(tmp, dir);
        }
        // Jars are extracted on every run, but unzip never overwrites, so the first AAR to supply
        // a class keeps it.
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path j : s.filter(f -> f.toString().endsWith(".jar")).collect(Collectors.toList())) unzip(j, dest);
        }
        return dir;
    }

    static void mend(Path f) throws IOException {
        String folder = f.getParent().getFileName().toString(), t = Files.readString(f), n = t;
        if (folder.startsWith("values")) {
            n = n.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                 .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                 .replaceAll("<attr\\s+format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1");
        } else if (folder.matches("(layout|menu|xml).*")) {
            n = n.replace("\"@id/", "\"@+id/");
        }
        if (!n.equals(t)) Files.writeString(f, n);
    }

    static void unzip(Path zip, Path dest) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = dest.resolve(e.getName()).normalize();
                // Skips folders, module-info.class, entries whose normalized path leaves dest
                // (e.g. "../x") and files already present, so the first copy of a path wins.
                if (e.isDirectory() || e.getName().endsWith("module-info.class") || !out.startsWith(dest) || Files.exists(out)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(in, out);
            }
        }
    }

    /**
     * A missing source folder is a no-op; existing files are replaced, which is why a later call
     * overrides an earlier one.
     */
    static void copyTree(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) return;
        try (Stream<Path> s = Files.walk(from)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path out = to.resolve(from.relativize(f).toString());
                Files.createDirectories(out.getParent());
                Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Takes the first package="..." match anywhere in the text by regex, not by XML parsing;
     * returns null when none is found.
     */
    static String pkg(Path manifest) throws IOException {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    /**
     * Identical content is left untouched so outputs keep their timestamps; parent folders are
     * created as needed.
     */
    static void write(Path f, String s) throws IOException {
        if (Files.exists(f) && Files.readString(f).equals(s)) return;
        Files.createDirectories(f.getParent());
        Files.writeString(f, s);
    }

    /**
     * Prints the message and ends the JVM with status 1, failing the build step.
     */
    static void fail(String msg) {
        System.err.println("BuildTool: " + msg);
        System.exit(1);
    }
}
