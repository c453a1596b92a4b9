package org.vv.business;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 常用号码读取: reads useful_numbers.txt beside this class, one row a line (group, name and
 * number parted by tabs; a line starting with # is a comment).
 */
public class UsefulNumberReader {

	/**
	 * @return the groups by caption, each with its rows in file order; a row maps "name" and
	 *         "number"
	 */
	public static SortedMap<String, List<Map<String, String>>> getList() {
		SortedMap<String, List<Map<String, String>>> groups = new TreeMap<String, List<Map<String, String>>>();

		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				UsefulNumberReader.class.getResourceAsStream("useful_numbers.txt"),
				StandardCharsets.UTF_8))) {
			String line;

			while ((line = reader.readLine()) != null) {
				if (line.trim().isEmpty() || line.startsWith("#")) {
					continue;
				}

				String[] fields = line.split("\t");
				Map<String, String> row = new HashMap<String, String>();
				row.put("name", fields[1]);
				row.put("number", fields[2]);
				groups.computeIfAbsent(fields[0], k -> new ArrayList<Map<String, String>>()).add(row);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}

		return groups;
	}
}
