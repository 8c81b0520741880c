package com.talbeza.android.scotto.misc;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A CSV file (UTF-8, comma separated, fields may be double-quoted) read into rows of strings.
 * Rows are looked up by the value of a key column.
 */
public class CsvTable {
    private final List<List<String>> rows = new ArrayList<List<String>>();

    /**
     * Reads the whole stream; the caller closes it. skipHeader drops the first line.
     */
    public CsvTable(InputStream in, boolean skipHeader) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        String line;
        boolean first = true;
        while ((line = reader.readLine()) != null) {
            if (first && skipHeader) {
                first = false;
                continue;
            }
            first = false;
            if (line.length() > 0) {
                rows.add(parseLine(line));
            }
        }
    }

    private static List<String> parseLine(String line) {
        List<String> fields = new ArrayList<String>();
        StringBuilder field = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (quoted) {
                if (c == '"' && i + 1 < line.length() && line.charAt(i + 1) == '"') {
                    field.append('"');
                    i++;
                } else if (c == '"') {
                    quoted = false;
                } else {
                    field.append(c);
                }
            } else if (c == '"') {
                quoted = true;
            } else if (c == ',') {
                fields.add(field.toString());
                field.setLength(0);
            } else {
                field.append(c);
            }
        }
        fields.add(field.toString());
        return fields;
    }

    private static boolean matches(List<String> row, String key, int keyCol) {
        return keyCol < row.size() && row.get(keyCol).equals(key);
    }

    /**
     * First row whose keyCol holds key, or null.
     */
    public List<String> findRow(String key, int keyCol) {
        for (List<String> row : rows) {
            if (matches(row, key, keyCol)) {
                return row;
            }
        }
        return null;
    }

    /**
     * All rows whose keyCol holds key, in file order.
     */
    public List<List<String>> findRows(String key, int keyCol) {
        ArrayList<List<String>> found = new ArrayList<List<String>>();
        for (List<String> row : rows) {
            if (matches(row, key, keyCol)) {
                found.add(row);
            }
        }
        return found;
    }

    /**
     * valueCol of the rows whose keyCol holds key.
     */
    public List<String> selectColumn(String key, int keyCol, int valueCol) {
        return selectColumnFiltered(key, keyCol, valueCol, null);
    }

    /**
     * valueCol of the rows whose keyCol holds key, leaving out each row whose column c holds one
     * of the values in exclude.get(c). exclude may be null.
     */
    public List<String> selectColumnFiltered(String key, int keyCol, int valueCol, Map<Integer, List<String>> exclude) {
        List<String> values = new ArrayList<String>();
        for (List<String> row : rows) {
            if (!matches(row, key, keyCol) || valueCol >= row.size()) {
                continue;
            }
            boolean excluded = false;
            if (exclude != null) {
                for (Map.Entry<Integer, List<String>> entry : exclude.entrySet()) {
                    int col = entry.getKey();
                    if (col < row.size() && entry.getValue().contains(row.get(col))) {
                        excluded = true;
                    }
                }
            }
            if (!excluded) {
                values.add(row.get(valueCol));
            }
        }
        return values;
    }
}
