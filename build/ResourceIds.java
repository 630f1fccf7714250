// Build step: keeps the resource ids of the committed R.java.
//   pin R.java OUT_DIR RES_DIR...  writes OUT_DIR/values/public.xml (R.java's id for every resource the
//                                  res folders define, and every id R.java names) for aapt
//   check R.java R.txt             fails when aapt gave a resource another id than R.java
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.*;

public class ResourceIds {
    /**
     * Folder types where each file defines one resource named by its file name up to the first
     * dot, so drawable-hdpi/logo.9.png gives drawable/logo.
     */
    static final Set<String> FILE_TYPES = Set.of("anim", "animator", "color", "drawable", "layout", "menu", "mipmap", "raw", "xml");
    /**
     * Maps a values tag to its type; any tag not listed here yields null and is skipped in
     * collectValues.
     */
    static final Map<String, String> VALUE_TAGS = Map.of("string", "string", "color", "color", "dimen", "dimen",
            "style", "style", "integer", "integer", "bool", "bool", "attr", "attr", "drawable", "drawable");

    public static void main(String[] args) throws Exception {
        // Both modes first read the R.java file of args[1]; any first argument other than "pin"
        // runs check on args[2].
        Map<String, String> r = readRJava(Paths.get(args[1]));
        if (args[0].equals("pin")) pin(r, args);
        else check(r, Paths.get(args[2]));
    }

    /** "type/name" -> "0x7f......" for every scalar resource of R.java (styleable left out). */
    static Map<String, String> readRJava(Path file) throws IOException {
        Map<String, String> ids = new LinkedHashMap<>();
        // Stays null until the first nested-class line matches, so int fields above it are
        // dropped.
        String type = null;
        Pattern cls = Pattern.compile("public static final class (\\w+)");
        Pattern field = Pattern.compile("public static final int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+);");
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            Matcher m = cls.matcher(line);
            if (m.find()) { type = m.group(1); continue; }
            m = field.matcher(line);
            // Keys look like "string/app_name"; ids are lowercased so check can treat 0x7F0A0001
            // and 0x7f0a0001 as equal.
            if (m.find() && type != null && !type.equals("styleable")) ids.put(type + "/" + m.group(1), m.group(2).toLowerCase());
        }
        return ids;
    }

    static void pin(Map<String, String> r, String[] args) throws Exception {
        Path out = Paths.get(args[2]);
        Set<String> defined = new HashSet<>();
        // Resource folders start at args[3]; the names from all of them merge into one set.
        for (int i = 3; i < args.length; i++) collect(Paths.get(args[i]), defined);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (Map.Entry<String, String> e : r.entrySet()) {
            String[] tn = e.getKey().split("/");
            String name = tn[1];
            // R.java's Theme_App becomes Theme.App when a style Theme.App is defined, so the check
            // below and the written name both use the dotted form.
            if (tn[0].equals("style")) name = styleName(name, defined);
            if (tn[0].equals("id")) {
                // An id that no values file declares gets an item declaration before its public
                // line.
                if (!defined.contains(e.getKey())) xml.append("  <item type=\"id\" name=\"").append(name).append("\"/>\n");
            } else if (!defined.contains(tn[0] + "/" + name)) continue;
            xml.append("  <public type=\"").append(tn[0]).append("\" name=\"").append(name)
                    .append("\" id=\"").append(e.getValue()).append("\"/>\n");
        }
        Files.createDirectories(out.resolve("values"));
        Files.write(out.resolve("values/public.xml"), xml.append("</resources>\n").toString().getBytes(StandardCharsets.UTF_8));
    }

    /** R.java writes a style's dots as underscores: find the name as the res folders define it. */
    static String styleName(String javaName, Set<String> defined) {
        // The first defined style whose dots-to-underscores form equals the Java name wins; when
        // none matches, the Java name comes back unchanged.
        for (String d : defined)
            if (d.startsWith("style/") && d.substring(6).replace('.', '_').equals(javaName)) return d.substring(6);
        return javaName;
    }

    static void collect(Path res, Set<String> defined) throws Exception {
        if (!Files.isDirectory(res)) return;
        try (DirectoryStream<Path> dirs = Files.newDirectoryStream(res)) {
            for (Path dir : dirs) {
                // The qualifier after the first dash is dropped: values-zh counts as values.
                String type = dir.getFileName().toString().split("-")[0];
                try (DirectoryStream<Path> files = Files.newDirectoryStream(dir)) {
                    for (Path f : files) {
                        String name = f.getFileName().toString();
                        if (FILE_TYPES.contains(type)) defined.add(type + "/" + name.substring(0, name.indexOf('.') < 0 ? name.length() : name.indexOf('.')));
                        else if (type.equals("values") && name.endsWith(".xml")) collectValues(f, defined);
                    }
                }
            }
        }
    }

    static void collectValues(Path file, Set<String> defined) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file.toFile()).getDocumentElement();
        NodeList all = root.getElementsByTagName("*");
        for (int i = 0; i < all.getLength(); i++) {
            Element e = (Element) all.item(i);
            String tag = e.getTagName(), name = e.getAttribute("name");
            if (name.isEmpty()) continue;
            // An item takes its type from its type attribute; an item inside a style has none, so
            // the empty check below skips it.
            String type = tag.equals("item") ? e.getAttribute("type") : VALUE_TAGS.get(tag);
            // A nested attr with no format and no child nodes refers to an attr defined elsewhere,
            // so it adds nothing.
            if (tag.equals("attr") && e.getParentNode() != root && !e.hasAttribute("format") && !e.hasChildNodes()) continue;
            if (tag.equals("string-array") || tag.equals("integer-array") || tag.equals("array")) type = "array";
            boolean topLevel = e.getParentNode() == root; // an attr with a format may stand in a declare-styleable
            // Only direct children of the root count, except attrs, which also count when nested;
            // enum children inside an attr map to no type and are skipped.
            if (type != null && !type.isEmpty() && (topLevel || type.equals("attr"))) defined.add(type + "/" + name);
        }
    }

    static void check(Map<String, String> r, Path rTxt) throws IOException {
        List<String> wrong = new ArrayList<>();
        int same = 0;
        for (String line : Files.readAllLines(rTxt, StandardCharsets.UTF_8)) {
            // A line such as "int string app_name 0x7f0a0001" splits into four fields; "int[]"
            // lines and styleable indices are skipped below.
            String[] p = line.split(" ", 4);
            if (p.length < 4 || !p[0].equals("int") || p[1].equals("styleable")) continue;
            String want = r.get(p[1] + "/" + p[2]);
            // Resources that R.java lacks are not checked, so they keep whatever id aapt gave
            // them.
            if (want == null) continue;
            // The id is trimmed and lowercased to the stored form before comparing.
            if (want.equals(p[3].trim().toLowerCase())) same++;
            else wrong.add(p[1] + "/" + p[2] + " is " + p[3] + ", R.java has " + want);
        }
        if (!wrong.isEmpty()) {
            System.err.println("Resource ids differ from R.java:\n  " + String.join("\n  ", wrong));
            // Every mismatch is printed before exit status 1 fails the build step.
            System.exit(1);
        }
        System.out.println("Resource ids: " + same + " match R.java");
    }
}
