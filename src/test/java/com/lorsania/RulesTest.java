package com.lorsania;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import com.example.lorsania.R;
import com.lorsania.utils.common.StringUtil;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules the jobs rest on: resources keep the committed ids, file sizes are shown in units. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void everyResourceTheCodeUsesResolvesToItsCommittedId() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		Pattern use = Pattern.compile("R\\.(anim|layout|id|string|drawable|color|style|menu)\\.(\\w+)");
		List<Path> sources;
		try (Stream<Path> files = Files.walk(Paths.get("src/main/java/com/lorsania"))) {
			sources = files.filter(f -> f.toString().endsWith(".java")).collect(Collectors.toList());
		}
		for (Path source : sources) {
			Matcher m = use.matcher(new String(Files.readAllBytes(source), "UTF-8"));
			while (m.find()) {
				int id = Class.forName("com.example.lorsania.R$" + m.group(1)).getField(m.group(2)).getInt(null);
				assertEquals(m.group(0), m.group(1) + "/" + m.group(2), res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id));
			}
		}
		assertEquals("actionDistance", res.getResourceEntryName(R.styleable.FancyCoverFlow[R.styleable.FancyCoverFlow_actionDistance]));
	}

	@Test
	public void fileSizesAreShownInTheirUnit() {
		assertEquals("500.00B", StringUtil.FormetFileSize(500));
		assertEquals("1.50KB", StringUtil.FormetFileSize(1536));
		assertEquals("2.00MB", StringUtil.FormetFileSize(2097152));
		assertEquals("1.00GB", StringUtil.FormetFileSize(1073741824L));
	}
}
