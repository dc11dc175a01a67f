/*
 * Reads memory.txt line by line, turns each line that is not blank and not a comment into one
 * typed entry in a map, then serializes the map and encrypts it into the output file. Keys go
 * through code, which resolves a constant name or a hex code by reflection and can put a slot into
 * bits 8 to 15. Page files are read, and their #{KEY} markers are replaced the same way. Entries
 * are added through put in file order, and nothing is written until every line has been parsed, so
 * a bad line stops the build before the asset changes.
 */
package com.talvitia.android.driver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Build tool: turns the readable settings source (memory.txt and its pages) into the encrypted
 * asset "memory" the wrapper reads on its first run, with the wrapper's own ObjectMapSerializer
 * and PbeCipher.
 *
 * A line is "kind KEY value". A KEY is a name of Constants or MessageTypes, or a hex code, with
 * an optional [slot]. Kinds: string, int, long, bool, pair (values); page (a file of pages/);
 * layout (vertical or horizontal, then CONTAINER:weight per web container); step (a class).
 * In pages, #{KEY} becomes the decimal code.
 */
public final class SettingsAssetWriter {

    /**
     * Captures the text between #{ and the first } after it, so a key name in a page can't contain
     * a closing brace.
     */
    private static final Pattern KEY = Pattern.compile("#\\{([^}]+)\\}");

    private final File source;
    /**
     * Filled only through put, and passed whole to ObjectMapSerializer.serialize once every line
     * is read.
     */
    private final HashMap map = new HashMap();

    private SettingsAssetWriter(File source) {
        this.source = source;
    }

    /**
     * Arguments are the source folder, the output file, and a value that goes through
     * PackageNameHelper.resolve and PbeCipher.prefixName to become the first argument of
     * PbeCipher.encrypt.
     */
    public static void main(String[] args) throws Exception {
        SettingsAssetWriter writer = new SettingsAssetWriter(new File(args[0]));
        for (String line : Files.readAllLines(new File(writer.source, "memory.txt").toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.length() > 0 && !line.startsWith("#")) {
                // The split keeps at most three fields, so a value may hold spaces, as a layout
                // spec or a string can.
                writer.add(line.split("\\s+", 3));
            }
        }
        byte[] data = PbeCipher.encrypt(PbeCipher.prefixName(PackageNameHelper.resolve(args[2])),
                ObjectMapSerializer.serialize(writer.map));
        File out = new File(args[1]);
        // Creates any missing parent folders so the stream can open a file in a new build folder.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            stream.write(data);
        }
    }

    /**
     * Example: "MessageTypes.X[2]" looks up X in MessageTypes; if X is 0x50003, its bits 8 to 15
     * are cleared and set to 2, giving 0x50203. A name without the MessageTypes. prefix is looked
     * up in Constants by the text after its first dot, or by the whole name if there is no dot.
     * The field must be public and static, and an unknown name throws. Slot 0 leaves the value
     * untouched, so [0] can't clear bits that are already set.
     */
    static Integer code(String name) throws ReflectiveOperationException {
        int slot = 0;
        if (name.endsWith("]")) {
            slot = Integer.parseInt(name.substring(name.indexOf('[') + 1, name.length() - 1));
            name = name.substring(0, name.indexOf('['));
        }
        int value;
        // Only a lowercase 0x prefix counts as hex; any other text is treated as a field name.
        if (name.startsWith("0x")) {
            value = Integer.parseInt(name.substring(2), 16);
        } else {
            Class owner = name.startsWith("MessageTypes.") ? MessageTypes.class : Constants.class;
            Field field = owner.getField(name.substring(name.indexOf('.') + 1));
            value = ((Integer) field.get(null)).intValue();
        }
        return slot == 0 ? Integer.valueOf(value) : Integer.valueOf(value & ~0xff00 | slot << 8);
    }

    private void add(String[] parts) throws Exception {
        String kind = parts[0];
        // A step line names a class in this package. It is created through its no-argument
        // constructor and stored as it is, with no key parsed.
        if ("step".equals(kind)) {
            put((BinarySerializable) Class.forName(getClass().getPackage().getName() + "." + parts[1]).newInstance());
            return;
        }
        Integer key = code(parts[1]);
        String value = parts.length > 2 ? parts[2] : "";
        if ("string".equals(kind)) {
            put(new TaggedValue(key, value));
        } else if ("int".equals(kind)) {
            // Long.decode followed by the int cast lets a value such as 0xFFFFFFFF, which is too
            // big for Integer.decode, become -1.
            put(new ResourceKey(key, Integer.valueOf((int) Long.decode(value).longValue())));
        } else if ("long".equals(kind)) {
            put(new IntLongPair(key, Long.decode(value)));
        } else if ("bool".equals(kind)) {
            // Boolean.valueOf gives true only for "true" in any letter case; anything else, a
            // missing value included, gives false.
            put(new StatusEntry(key, Boolean.valueOf(value)));
        } else if ("pair".equals(kind)) {
            put(new IntPair(key, Integer.decode(value)));
        } else if ("page".equals(kind)) {
            put(new WebViewConfig(key, page(value), 0));
        } else if ("layout".equals(kind)) {
            // Example: "vertical 0x10:1 0x20:2" gives two children, keyed by those codes, with
            // weights 1 and 2, in that order.
            String[] spec = value.split("\\s+");
            boolean vertical = "vertical".equals(spec[0]);
            LinkedHashMap children = new LinkedHashMap();
            for (int i = 1; i < spec.length; i++) {
                // Each child spec needs a colon; without one, substring(0, -1) throws. The
                // container code is also the child's map key, so a repeated container keeps its
                // first position but takes the last weight.
                Integer container = code(spec[i].substring(0, spec[i].indexOf(':')));
                float weight = Float.parseFloat(spec[i].substring(spec[i].indexOf(':') + 1));
                children.put(container, new FlaggedRequestAction(container,
                        new AlternateLayout(0, vertical ? -1 : 0, vertical ? 0 : -1, weight)));
            }
            put(new LinearLayoutEntry(key, new RangeEntry(0, -1, -1), children, vertical ? LinearLayoutEntry.VERTICAL : LinearLayoutEntry.HORIZONTAL));
        } else {
            // Throwing here aborts main before the output file is opened.
            throw new IllegalArgumentException("Unknown kind: " + kind);
        }
    }

    private String page(String file) throws IOException, ReflectiveOperationException {
        String text = new String(Files.readAllBytes(new File(new File(source, "pages"), file).toPath()), StandardCharsets.UTF_8);
        Matcher matcher = KEY.matcher(text);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(result, code(matcher.group(1)).toString());
        }
        matcher.appendTail(result);
        return result.toString();
    }

    private void put(BinarySerializable entry) {
        ObjectMapSerializer.put(map, entry);
    }
}
