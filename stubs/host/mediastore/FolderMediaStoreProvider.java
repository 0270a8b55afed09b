/*
 * Stand-in for the device's media store (the "media" ContentProvider behind
 * MediaStore.Images.Media.EXTERNAL_CONTENT_URI), for runs on the host under Robolectric, where no
 * media provider exists. Its rows are the image files found (recursively) in one folder: the folder
 * set with setMediaDir, else the system property photoview.media.dir. Each query scans the folder
 * again, so files copied in or removed show up at once.
 *
 * Register it under Robolectric with Robolectric.buildContentProvider(FolderMediaStoreProvider.class)
 * .create("media").
 *
 * Uris: content://media/<volume>/images/media and .../images/media/<_id>.
 * Columns: _id, _data, _display_name, _size, date_added, date_modified, datetaken, mime_type, width,
 * height, bucket_id, bucket_display_name, orientation; a projection of "count(*)" gives the count.
 * Selection: col op value with = == != <> < <= > >= , [NOT] IN (...), [NOT] LIKE, IS [NOT] NULL,
 * AND / OR / NOT and parentheses; values are ? arguments, numbers or 'strings'.
 * Sort order: "col [ASC|DESC], ..." with an optional "LIMIT n [OFFSET m]".
 * delete removes the matching files. insert and update are not served (rows come from the folder).
 * width/height are read with BitmapFactory inJustDecodeBounds; orientation and datetaken from EXIF
 * where present (else datetaken = the file's modified time); date_added = date_modified (seconds);
 * bucket_id = hash of the lower-cased parent folder path; _id = stable per path while the provider
 * lives.
 */
package host.mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FolderMediaStoreProvider extends ContentProvider {

    public static final String DIR_PROPERTY = "photoview.media.dir";

    static final String[] COLUMNS = {
        "_id", "_data", "_display_name", "_size", "date_added", "date_modified", "datetaken",
        "mime_type", "width", "height", "bucket_id", "bucket_display_name", "orientation"
    };

    private static final Map<String, String> MIME_TYPES = new HashMap<>();

    static {
        MIME_TYPES.put("jpg", "image/jpeg");
        MIME_TYPES.put("jpeg", "image/jpeg");
        MIME_TYPES.put("png", "image/png");
        MIME_TYPES.put("gif", "image/gif");
        MIME_TYPES.put("webp", "image/webp");
        MIME_TYPES.put("bmp", "image/bmp");
        MIME_TYPES.put("heic", "image/heic");
        MIME_TYPES.put("heif", "image/heif");
    }

    private static volatile File mediaDir;

    private final Map<String, Long> ids = new HashMap<>();
    private long nextId = 1;
    // path -> values read from the file, with the length/lastModified they were read at
    private final Map<String, Object[]> fileInfo = new HashMap<>();

    /** The folder to serve; null falls back to the system property. */
    public static void setMediaDir(File dir) {
        mediaDir = dir;
    }

    private static File getMediaDir() {
        if (mediaDir != null) {
            return mediaDir;
        }
        String path = System.getProperty(DIR_PROPERTY);
        return path == null || path.isEmpty() ? null : new File(path);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        List<Map<String, Object>> rows = select(uri, selection, selectionArgs);
        if (projection != null && projection.length == 1
            && projection[0].replace(" ", "").toLowerCase(Locale.ROOT).startsWith("count(")) {
            MatrixCursor count = new MatrixCursor(projection, 1);
            count.addRow(new Object[] {rows.size()});
            return count;
        }
        String[] columns = projection == null ? COLUMNS : projection;
        for (String column : columns) {
            if (!Arrays.asList(COLUMNS).contains(column)) {
                throw new IllegalArgumentException("no such column: " + column);
            }
        }
        rows = sortAndLimit(rows, sortOrder);
        MatrixCursor cursor = new MatrixCursor(columns, rows.size());
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return idOf(uri) >= 0 ? "vnd.android.cursor.item/image" : "vnd.android.cursor.dir/image";
    }

    /** Not served: rows come from the folder, so copy a file there instead. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    /** Deletes the matching image files; returns how many were deleted. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int deleted = 0;
        for (Map<String, Object> row : select(uri, selection, selectionArgs)) {
            String path = (String) row.get("_data");
            if (new File(path).delete()) {
                deleted++;
                synchronized (this) {
                    ids.remove(path);
                    fileInfo.remove(path);
                }
            }
        }
        if (deleted > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return deleted;
    }

    /** Not served: the columns are read from the files. */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    // ---- rows

    private List<Map<String, Object>> select(Uri uri, String selection, String[] selectionArgs) {
        long id = idOf(uri);
        Condition where = selection == null || selection.trim().isEmpty()
            ? null : new Parser(selection, selectionArgs).parse();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : scan()) {
            if (id >= 0 && (Long) row.get("_id") != id) {
                continue;
            }
            if (where != null && !where.test(row)) {
                continue;
            }
            rows.add(row);
        }
        return rows;
    }

    /** -1 for the table uri, the _id for an item uri; anything else is not served. */
    private static long idOf(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() >= 3 && segments.get(1).equals("images") && segments.get(2).equals("media")) {
            if (segments.size() == 3) {
                return -1;
            }
            if (segments.size() == 4) {
                return ContentUris.parseId(uri);
            }
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    private synchronized List<Map<String, Object>> scan() {
        List<File> files = new ArrayList<>();
        File dir = getMediaDir();
        if (dir != null) {
            collect(dir, files);
        }
        Collections.sort(files);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (File file : files) {
            rows.add(row(file));
        }
        return rows;
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, out);
            } else if (MIME_TYPES.containsKey(extension(child))) {
                out.add(child);
            }
        }
    }

    private Map<String, Object> row(File file) {
        String path = file.getAbsolutePath();
        Long id = ids.get(path);
        if (id == null) {
            id = nextId++;
            ids.put(path, id);
        }
        long length = file.length();
        long modified = file.lastModified();
        Object[] info = fileInfo.get(path);
        if (info == null || (Long) info[0] != length || (Long) info[1] != modified) {
            info = readInfo(file, length, modified);
            fileInfo.put(path, info);
        }
        File parent = file.getParentFile();
        Map<String, Object> row = new HashMap<>();
        row.put("_id", id);
        row.put("_data", path);
        row.put("_display_name", file.getName());
        row.put("_size", length);
        row.put("date_added", modified / 1000);
        row.put("date_modified", modified / 1000);
        row.put("datetaken", info[2]);
        row.put("mime_type", MIME_TYPES.get(extension(file)));
        row.put("width", info[3]);
        row.put("height", info[4]);
        row.put("bucket_id", (long) parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
        row.put("bucket_display_name", parent.getName());
        row.put("orientation", info[5]);
        return row;
    }

    /** {length, lastModified, datetaken, width, height, orientation} */
    private static Object[] readInfo(File file, long length, long modified) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int width = Math.max(options.outWidth, 0);
        int height = Math.max(options.outHeight, 0);

        long taken = modified;
        int orientation = 0;
        String ext = extension(file);
        if (ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png") || ext.equals("webp")) {
            try {
                ExifInterface exif = new ExifInterface(file.getAbsolutePath());
                switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        orientation = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        orientation = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        orientation = 270;
                        break;
                    default:
                        break;
                }
                String date = exif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL);
                if (date != null) {
                    taken = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).parse(date).getTime();
                }
            } catch (IOException | ParseException | RuntimeException e) {
                // no readable EXIF: keep the file's time and orientation 0
            }
        }
        return new Object[] {length, modified, taken, width, height, orientation};
    }

    private static String extension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    // ---- sort order

    private static final Pattern LIMIT =
        Pattern.compile("(?i)^(.*?)\\s*\\blimit\\s+(\\d+)(?:\\s+offset\\s+(\\d+))?\\s*$");

    private static List<Map<String, Object>> sortAndLimit(List<Map<String, Object>> rows, String sortOrder) {
        if (sortOrder == null || sortOrder.trim().isEmpty()) {
            return rows;
        }
        String order = sortOrder.trim();
        int limit = -1;
        int offset = 0;
        Matcher m = LIMIT.matcher(order);
        if (m.matches()) {
            order = m.group(1);
            limit = Integer.parseInt(m.group(2));
            offset = m.group(3) == null ? 0 : Integer.parseInt(m.group(3));
        }
        Comparator<Map<String, Object>> comparator = null;
        for (String term : order.split(",")) {
            String[] words = term.trim().split("\\s+");
            if (words[0].isEmpty()) {
                continue;
            }
            final String column = words[0];
            if (!Arrays.asList(COLUMNS).contains(column)) {
                throw new IllegalArgumentException("no such column: " + column);
            }
            final boolean desc = words.length > 1 && words[words.length - 1].equalsIgnoreCase("desc");
            Comparator<Map<String, Object>> byColumn = new Comparator<Map<String, Object>>() {
                @Override
                public int compare(Map<String, Object> a, Map<String, Object> b) {
                    int c = compareValues(a.get(column), b.get(column));
                    return desc ? -c : c;
                }
            };
            comparator = comparator == null ? byColumn : comparator.thenComparing(byColumn);
        }
        List<Map<String, Object>> sorted = new ArrayList<>(rows);
        if (comparator != null) {
            Collections.sort(sorted, comparator);
        }
        if (limit >= 0) {
            int from = Math.min(offset, sorted.size());
            sorted = sorted.subList(from, Math.min(sorted.size(), from + limit));
        }
        return sorted;
    }

    /** SQLite-like: nulls first, numbers by value, else as text. */
    static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        Double x = number(a);
        Double y = number(b);
        if (x != null && y != null) {
            return Double.compare(x, y);
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }

    private static Double number(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return Double.valueOf(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---- selection

    interface Condition {
        boolean test(Map<String, Object> row);
    }

    interface Operand {
        Object value(Map<String, Object> row);
    }

    /** Recursive descent over the small SQL subset named at the top of the file. */
    static final class Parser {
        private static final Pattern TOKEN = Pattern.compile(
            "\\s*(?:('(?:[^']|'')*')|(-?\\d+(?:\\.\\d+)?)|([A-Za-z_][A-Za-z_0-9.]*)|(<=|>=|<>|!=|==|[=<>(),?]))");

        private final List<String> tokens = new ArrayList<>();
        private final String[] args;
        private int pos;
        private int argIndex;

        Parser(String selection, String[] args) {
            this.args = args == null ? new String[0] : args;
            Matcher m = TOKEN.matcher(selection);
            int at = 0;
            while (at < selection.length()) {
                if (selection.substring(at).trim().isEmpty()) {
                    break;
                }
                if (!m.find(at) || m.start() != at) {
                    throw new IllegalArgumentException("cannot read selection at: " + selection.substring(at));
                }
                tokens.add(m.group().trim());
                at = m.end();
            }
        }

        Condition parse() {
            Condition c = or();
            if (pos != tokens.size()) {
                throw new IllegalArgumentException("unexpected " + tokens.get(pos));
            }
            return c;
        }

        private Condition or() {
            Condition left = and();
            while (accept("or")) {
                final Condition a = left;
                final Condition b = and();
                left = row -> a.test(row) || b.test(row);
            }
            return left;
        }

        private Condition and() {
            Condition left = not();
            while (accept("and")) {
                final Condition a = left;
                final Condition b = not();
                left = row -> a.test(row) && b.test(row);
            }
            return left;
        }

        private Condition not() {
            if (accept("not")) {
                final Condition c = not();
                return row -> !c.test(row);
            }
            if (peek("(")) {
                pos++;
                Condition c = or();
                expect(")");
                return c;
            }
            return comparison();
        }

        private Condition comparison() {
            final Operand left = operand();
            if (accept("is")) {
                final boolean negate = accept("not");
                expect("null");
                return row -> (left.value(row) == null) != negate;
            }
            final boolean negate = accept("not");
            if (accept("in")) {
                expect("(");
                final List<Operand> items = new ArrayList<>();
                do {
                    items.add(operand());
                } while (accept(","));
                expect(")");
                return row -> {
                    Object v = left.value(row);
                    boolean found = false;
                    for (Operand item : items) {
                        Object w = item.value(row);
                        if (v != null && w != null && compareValues(v, w) == 0) {
                            found = true;
                            break;
                        }
                    }
                    return v != null && found != negate;
                };
            }
            if (accept("like")) {
                final Operand pattern = operand();
                return row -> {
                    Object v = left.value(row);
                    Object p = pattern.value(row);
                    return v != null && p != null && like(String.valueOf(v), String.valueOf(p)) != negate;
                };
            }
            if (negate) {
                throw new IllegalArgumentException("NOT must be followed by IN or LIKE here");
            }
            final String op = next();
            final Operand right = operand();
            return row -> {
                Object a = left.value(row);
                Object b = right.value(row);
                if (a == null || b == null) {
                    return false;
                }
                int c = compareValues(a, b);
                switch (op) {
                    case "=":
                    case "==":
                        return c == 0;
                    case "!=":
                    case "<>":
                        return c != 0;
                    case "<":
                        return c < 0;
                    case "<=":
                        return c <= 0;
                    case ">":
                        return c > 0;
                    case ">=":
                        return c >= 0;
                    default:
                        throw new IllegalArgumentException("unknown operator " + op);
                }
            };
        }

        private Operand operand() {
            final String token = next();
            if (token.equals("?")) {
                final String arg = args[argIndex++];
                return row -> arg;
            }
            if (token.startsWith("'")) {
                final String text = token.substring(1, token.length() - 1).replace("''", "'");
                return row -> text;
            }
            if (Character.isDigit(token.charAt(0)) || token.charAt(0) == '-') {
                final Double n = Double.valueOf(token);
                return row -> n;
            }
            if (token.equalsIgnoreCase("null")) {
                return row -> null;
            }
            if (!Arrays.asList(COLUMNS).contains(token)) {
                throw new IllegalArgumentException("no such column: " + token);
            }
            return row -> row.get(token);
        }

        private static boolean like(String value, String pattern) {
            StringBuilder regex = new StringBuilder();
            for (char ch : pattern.toCharArray()) {
                if (ch == '%') {
                    regex.append(".*");
                } else if (ch == '_') {
                    regex.append('.');
                } else {
                    regex.append(Pattern.quote(String.valueOf(ch)));
                }
            }
            return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL)
                .matcher(value).matches();
        }

        private boolean peek(String token) {
            return pos < tokens.size() && tokens.get(pos).equalsIgnoreCase(token);
        }

        private boolean accept(String token) {
            if (peek(token)) {
                pos++;
                return true;
            }
            return false;
        }

        private void expect(String token) {
            if (!accept(token)) {
                throw new IllegalArgumentException("expected " + token + " in selection");
            }
        }

        private String next() {
            if (pos >= tokens.size()) {
                throw new IllegalArgumentException("selection ends too early");
            }
            return tokens.get(pos++);
        }
    }
}
