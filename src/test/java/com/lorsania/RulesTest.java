/*
 * Checks rules that need no server. It scans the app's sources for every R.type.name use and
 * checks that each constant resolves to a resource of that type and name. It also checks that
 * ContentComparator puts the later modification time first and that FormetFileSize picks the unit
 * and two decimals.
 */
package com.lorsania;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import com.example.lorsania.R;
import com.lorsania.utils.common.ContentComparator;
import com.lorsania.utils.common.StringUtil;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Rules the screens rest on: resources keep the committed ids, files sort newest first, file sizes are
 * shown in units.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void everyResourceTheCodeUsesResolvesToItsCommittedId() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		// Captures the resource type and the name, e.g. "R.id.loading" gives the groups "id" and
		// "loading". Types outside the list are not checked.
		Pattern use = Pattern.compile("R\\.(anim|layout|id|string|drawable|color|style|menu)\\.(\\w+)");
		List<Path> sources;
		// The walk is closed by the try block. The path is relative to the working directory.
		try (Stream<Path> files = Files.walk(Paths.get("src/main/java/com/lorsania"))) {
			sources = files.filter(f -> f.toString().endsWith(".java")).collect(Collectors.toList());
		}
		for (Path source : sources) {
			Matcher m = use.matcher(new String(Files.readAllBytes(source), "UTF-8"));
			while (m.find()) {
				// Reads the constant from the nested class R$type by reflection. A name that R
				// lacks throws NoSuchFieldException and fails the test.
				int id = Class.forName("com.example.lorsania.R$" + m.group(1)).getField(m.group(2)).getInt(null);
				// Both type and entry name must match, so an id that resolves to another resource
				// fails, and the failure message shows the matched source text.
				assertEquals(m.group(0), m.group(1) + "/" + m.group(2), res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id));
			}
		}
		// The styleable index picks the attribute id from the FancyCoverFlow array, and that id
		// must resolve to actionDistance.
		assertEquals("actionDistance", res.getResourceEntryName(R.styleable.FancyCoverFlow[R.styleable.FancyCoverFlow_actionDistance]));
	}

	@Test
	public void laterModificationSortsFirstAndEqualTimesAreEqual() {
		ContentComparator order = new ContentComparator();
		Map<String, String> may = Collections.singletonMap("f_modify", "2024-05-12 09:30:00");
		Map<String, String> march = Collections.singletonMap("f_modify", "2024-03-21 08:45:00");
		// The exact values -1 and 1 are required, not just their signs.
		assertEquals(-1, order.compare(may, march));
		assertEquals(1, order.compare(march, may));
		// An equal copy gives 0, so the comparison is by value and not by identity.
		assertEquals(0, order.compare(may, new HashMap<String, String>(may)));
	}

	@Test
	public void fileSizesAreShownInTheirUnit() {
		// 500 stays in B. 1536 is 1.5×1024, giving "1.50KB"; 2097152 is 2×1048576; 1073741824 is
		// 1024³.
		assertEquals("500.00B", StringUtil.FormetFileSize(500));
		assertEquals("1.50KB", StringUtil.FormetFileSize(1536));
		assertEquals("2.00MB", StringUtil.FormetFileSize(2097152));
		assertEquals("1.00GB", StringUtil.FormetFileSize(1073741824L));
	}
}
