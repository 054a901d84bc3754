/*
 * Adds the Android build steps Maven lacks, working only through files, so unpack must run before
 * res. Unpack extracts each AAR at most once per change, rewrites its values XML for aapt1 and
 * merges its jars into a class directory where the first copy of any entry wins. It lists the main
 * AAR directories in aars.txt. Res reads that list and runs aapt over the app's and the AARs'
 * resources. It then rebuilds each library package's R.java from the app's R.txt, restoring
 * styleable entries for the framework attributes aapt could not see.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The Android build steps Maven lacks, run as a single source file (java AarTool.java MODE ...).
 *   unpack LIST TESTLIST OUT: unpacks the AARs named in the class path files LIST and TESTLIST (test-only ones),
 *     merges their classes.jar and libs/*.jar into OUT/classes and OUT/test-aar-classes, writes OUT/aars.txt.
 *   res AARS FRAMEWORK MANIFEST RES ASSETS GEN APK SYMBOLS TESTRES: runs aapt, writes one R.java per library
 *     package and Robolectric's com/android/tools/test_config.properties.
 */
public class AarTool {
  public static void main(String[] a) throws Exception {
    // Any mode other than "unpack" is taken as res, which reads its own arguments from a[1] on.
    if (a[0].equals("unpack")) unpack(Paths.get(a[1]), Paths.get(a[2]), Paths.get(a[3]));
    else res(a);
  }

  static List<Path> classPath(Path file) throws IOException {
    // The file holds one line of paths joined by the platform separator; an empty or blank file
    // gives an empty list rather than one empty path.
    String s = Files.readString(file).trim();
    return s.isEmpty() ? List.of() : Arrays.stream(s.split(File.pathSeparator)).map(Paths::get).collect(Collectors.toList());
  }

  static void unpack(Path list, Path testList, Path out) throws IOException {
    List<Path> main = classPath(list);
    List<Path> test = new ArrayList<>(classPath(testList));
    // An AAR on both class paths counts as main only, so its classes land in OUT/classes and not
    // also in the test directory.
    test.removeAll(main);
    for (String d : List.of("classes", "test-aar-classes")) {
      // Both class directories are emptied on every run; the walk is sorted in reverse so files
      // and subfolders are deleted before the folders that hold them.
      if (Files.exists(out.resolve(d)))
        try (Stream<Path> s = Files.walk(out.resolve(d))) { s.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete()); }
      Files.createDirectories(out.resolve(d));
    }
    StringBuilder dirs = new StringBuilder();
    // Main AARs are merged in class path order and only their directories go into aars.txt, so res
    // never sees the resources of test-only AARs.
    for (Path aar : main) dirs.append(unpackOne(aar, out, out.resolve("classes"))).append('\n');
    for (Path aar : test) unpackOne(aar, out, out.resolve("test-aar-classes"));
    Files.writeString(out.resolve("aars.txt"), dirs);
  }

  static Path unpackOne(Path aar, Path out, Path classes) throws IOException {
    // Each AAR gets a folder under OUT/aar named after its file without the .aar suffix, so two
    // AARs with the same file name share one folder.
    Path dir = out.resolve("aar").resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
    Path done = dir.resolve(".unpacked");
    // Extraction is skipped when the .unpacked marker exists and is not older than the AAR.
    if (!Files.exists(done) || Files.getLastModifiedTime(done).compareTo(Files.getLastModifiedTime(aar)) < 0) {
      try (ZipInputStream z = new ZipInputStream(Files.newInputStream(aar))) {
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
          Path f = dir.resolve(e.getName()).normalize();
          // Entries whose normalized path leaves the AAR folder are skipped; directory entries are
          // skipped too, because createDirectories makes the parent folders.
          if (e.isDirectory() || !f.startsWith(dir)) continue;
          Files.createDirectories(f.getParent());
          byte[] b = z.readAllBytes();
          // Only XML files directly inside a res/values* folder are rewritten, e.g.
          // res/values-v21/values.xml; layout and drawable XML are written as they are.
          if (e.getName().matches("res/values[^/]*/[^/]+\\.xml")) b = aapt1Ids(new String(b, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
          Files.write(f, b);
        }
      }
      // The marker is written after the last entry, so an extraction that throws midway leaves no
      // marker and is repeated on the next run.
      Files.writeString(done, "");
    }
    List<Path> jars = new ArrayList<>();
    if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
    if (Files.isDirectory(dir.resolve("libs")))
      try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add); }
    for (Path jar : jars) merge(jar, classes);
    return dir;
  }

  /** Framework attributes that the Debian framework aapt links against lacks, with their ids. */
  static final Map<String, Integer> NEWER_FRAMEWORK_ATTRS = Map.of("lStar", 0x01010647);

  /** aapt1 does not know aapt2's short form <id name="x"/>, nor the newer framework attributes. */
  static String aapt1Ids(String xml) {
    // Drops each empty declaration of a listed android: attribute with the whitespace before it,
    // e.g. <attr name="android:lStar"/>.
    for (String attr : NEWER_FRAMEWORK_ATTRS.keySet()) xml = xml.replaceAll("\\s*<attr name=\"android:" + attr + "\"\\s*/>", "");
    // <id name="x"/> becomes <item type="id" name="x"/>, and a closing </id> becomes </item> so a
    // body form stays balanced.
    return xml.replaceAll("<id(\\s+name=)", "<item type=\"id\"$1").replace("</id>", "</item>");
  }

  static void merge(Path jar, Path classes) throws IOException {
    try (ZipInputStream z = new ZipInputStream(Files.newInputStream(jar))) {
      for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
        String n = e.getName();
        // The jar manifest and the .SF, .RSA and .DSA signature files are left out, so the merged
        // folder carries no single jar's manifest or signatures.
        if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA)")) continue;
        Path f = classes.resolve(n).normalize();
        // An existing file is never replaced, so the first jar merged keeps a duplicate class or
        // resource.
        if (!f.startsWith(classes) || Files.exists(f)) continue;
        Files.createDirectories(f.getParent());
        Files.write(f, z.readAllBytes());
      }
    }
  }

  static void res(String[] a) throws Exception {
    // aars.txt holds one AAR folder per line; blank lines, such as a trailing one, are dropped.
    List<Path> aars = Files.readAllLines(Paths.get(a[1])).stream().filter(s -> !s.isBlank()).map(Paths::get).collect(Collectors.toList());
    // The framework path goes to aapt as given, while every other path is made absolute.
    String framework = a[2];
    Path manifest = abs(a[3]), res = abs(a[4]), assets = abs(a[5]), gen = abs(a[6]), apk = abs(a[7]), symbols = abs(a[8]),
        testRes = abs(a[9]);
    Files.createDirectories(gen);
    Files.createDirectories(symbols);
    Files.createDirectories(apk.getParent());
    // -f overwrites existing outputs, -m writes R.java into package folders under GEN, and
    // --auto-add-overlay lets later -S folders add names the earlier ones lack.
    List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest.toString(),
        "-I", framework, "-J", gen.toString(), "-F", apk.toString(),
        "--output-text-symbols", symbols.toString()));
    // The app's res is the first -S, followed by each AAR's res in aars.txt order; a missing res
    // or assets folder is simply left out.
    if (Files.isDirectory(res)) cmd.addAll(List.of("-S", res.toString()));
    if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
    for (Path aar : aars) if (Files.isDirectory(aar.resolve("res"))) cmd.addAll(List.of("-S", aar.resolve("res").toString()));
    // stderr is merged into stdout and read to the end before waitFor, so aapt cannot stall on a
    // full pipe and its whole log can be printed on failure.
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String log = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    if (p.waitFor() != 0) {
      System.err.println("aapt failed:\n" + log);
      System.exit(1);
    }

    Map<String, String> ids = new HashMap<>();
    // Indexes the app's symbols by "type name", e.g. "int string app_name 0x7f0e001b" is stored
    // under "string app_name"; lines without four fields are ignored.
    for (String line : Files.readAllLines(symbols.resolve("R.txt"))) {
      String[] t = line.split(" ", 4);
      if (t.length == 4) ids.put(t[1] + " " + t[2], line);
    }
    String appPackage = manifestPackage(manifest);
    Map<String, Map<String, String>> libs = new TreeMap<>();
    for (Path aar : aars) {
      Path rtxt = aar.resolve("R.txt");
      // An AAR with a missing or empty R.txt gets no R class.
      if (!Files.exists(rtxt) || Files.size(rtxt) == 0) continue;
      String pkg = manifestPackage(aar.resolve("AndroidManifest.xml"));
      // A library in the app's own package is skipped because aapt's -m already wrote that R.java;
      // libraries that share a package fill one map and get one R.java.
      if (!pkg.equals(appPackage)) libraryR(Files.readAllLines(rtxt), ids, libs.computeIfAbsent(pkg, k -> new TreeMap<>()));
    }
    for (Map.Entry<String, Map<String, String>> lib : libs.entrySet()) writeR(gen, lib.getKey(), lib.getValue().values());

    Path cfg = testRes.resolve("com/android/tools/test_config.properties");
    Files.createDirectories(cfg.getParent());
    Properties props = new Properties();
    props.setProperty("android_merged_manifest", manifest.toString());
    props.setProperty("android_resource_apk", apk.toString());
    props.setProperty("android_custom_package", appPackage);
    // Assets are listed only when the folder exists, the same test that decides whether aapt gets
    // -A.
    if (Files.isDirectory(assets)) props.setProperty("android_merged_assets", assets.toString());
    try (Writer w = Files.newBufferedWriter(cfg)) { props.store(w, null); }
  }

  static Path abs(String path) {
    return Paths.get(path).toAbsolutePath().normalize();
  }

  static String manifestPackage(Path manifest) throws IOException {
    // Takes the first package="..." in the raw text, allowing spaces around the equals sign; the
    // manifest is not parsed as XML.
    Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(manifest));
    if (!m.find()) throw new IllegalStateException("no package in " + manifest);
    return m.group(1);
  }

  /**
   * A library's symbols with the app's values. A styleable naming a framework attribute newer than the
   * framework aapt links against (dropped from the values on unpacking) gets that attribute's id back.
   */
  static void libraryR(List<String> rtxt, Map<String, String> ids, Map<String, String> out) {
    // State of the styleable being read: its name, or null when the app lacks it; its attributes
    // mapped to ids; and whether a framework attribute was put back.
    String styleable = null;
    Map<String, Integer> attrs = new LinkedHashMap<>();
    boolean added = false;
    for (String line : rtxt) {
      String[] t = line.split(" ", 4);
      if (t.length < 4) continue;
      String key = t[1] + " " + t[2];
      // An int[] line starts a new styleable, so the previous one is rewritten first if it got an
      // attribute back; its index lines must follow it.
      if (t[0].equals("int[]")) {
        if (added) restyle(styleable, attrs, out);
        styleable = ids.containsKey(key) ? t[2] : null;
        attrs.clear();
        added = false;
      }
      // Each library symbol the app also has is copied with the app's value; symbols the app lacks
      // are left out.
      if (ids.containsKey(key)) out.put(key, ids.get(key));
      // Past this point only the index lines of the current styleable are handled, e.g. "int
      // styleable Foo_bar 1".
      if (styleable == null || !t[0].equals("int") || !t[1].equals("styleable") || !t[2].startsWith(styleable + "_")) continue;
      String attr = t[2].substring(styleable.length() + 1);
      if (ids.containsKey(key)) {
        // The id is read from the app's array at the app's index, e.g. "int[] styleable Foo {
        // 0x7f010001, 0x7f010002 }" with "int styleable Foo_bar 1" gives bar 0x7f010002.
        String[] array = ids.get("styleable " + styleable).split(" ", 4)[3].replaceAll("[{} ]", "").split(",");
        attrs.put(attr, Integer.decode(array[Integer.parseInt(ids.get(key).split(" ", 4)[3].trim())]));
      } else if (attr.startsWith("android_") && NEWER_FRAMEWORK_ATTRS.containsKey(attr.substring(8))) {
        // An attribute the app lacks is kept only if it is android_ followed by a key of
        // NEWER_FRAMEWORK_ATTRS; any other missing attribute drops out of the rebuilt array.
        attrs.put(attr, NEWER_FRAMEWORK_ATTRS.get(attr.substring(8)));
        added = true;
      }
    }
    // Flushes the last styleable, which no later int[] line closes.
    if (added) restyle(styleable, attrs, out);
  }

  static void restyle(String styleable, Map<String, Integer> attrs, Map<String, String> out) {
    // Orders the attributes by ascending id and rewrites the array and each index, e.g. ids
    // a=0x7f010002 and b=0x7f010001 give "{ 0x7f010001, 0x7f010002 }", with Foo_b 0 and Foo_a 1.
    List<String> names = new ArrayList<>(attrs.keySet());
    names.sort(Comparator.comparing(attrs::get));
    out.put("styleable " + styleable, "int[] styleable " + styleable + " { "
        + names.stream().map(n -> String.format("0x%08x", attrs.get(n))).collect(Collectors.joining(", ")) + " }");
    for (int i = 0; i < names.size(); i++)
      out.put("styleable " + styleable + "_" + names.get(i), "int styleable " + styleable + "_" + names.get(i) + " " + i);
  }

  static void writeR(Path gen, String pkg, Collection<String> lines) throws IOException {
    // Groups the lines by resource type; the TreeMap writes the nested classes in name order.
    Map<String, StringBuilder> types = new TreeMap<>();
    for (String line : lines) {
      // A line "int[] styleable Foo { 0x1, 0x2 }" becomes "public static final int[] Foo = { 0x1,
      // 0x2 };", with the value copied in as Java source.
      String[] t = line.split(" ", 4);
      types.computeIfAbsent(t[1], k -> new StringBuilder())
          .append("    public static final ").append(t[0]).append(' ').append(t[2]).append(" = ")
          .append(t[3]).append(";\n");
    }
    StringBuilder j = new StringBuilder("package ").append(pkg).append(";\n\npublic final class R {\n");
    for (Map.Entry<String, StringBuilder> type : types.entrySet())
      j.append("  public static final class ").append(type.getKey()).append(" {\n").append(type.getValue()).append("  }\n");
    j.append("}\n");
    // The file goes under GEN in the package's folder, beside the R.java that aapt wrote for the
    // app.
    Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
    Files.createDirectories(f.getParent());
    Files.writeString(f, j);
  }
}
