/*
 * Checks two NcpUtils file helpers: copyFile in append and replace modes, and deleteOldLogs when
 * the log directory is missing. Each test works in a TemporaryFolder that JUnit removes
 * afterwards.
 */
package de.eldavik.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The file rules the imports and the service's first start rest on. */
@RunWith(RobolectricTestRunner.class)
public class NcpUtilsTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void copyFileAppendsOrReplaces() throws Exception {
		File source = dir.newFile("source");
		File target = dir.newFile("target");
		Files.write(source.toPath(), "new".getBytes(StandardCharsets.UTF_8));
		Files.write(target.toPath(), "old".getBytes(StandardCharsets.UTF_8));
		// true appends, so "old" followed by "new" gives "oldnew".
		assertTrue(NcpUtils.copyFile(source.getPath(), target.getPath(), true));
		assertEquals("oldnew", read(target));
		// false replaces the target's content.
		assertTrue(NcpUtils.copyFile(source.getPath(), target.getPath(), false));
		assertEquals("new", read(target));
	}

	@Test
	public void deleteOldLogsWithoutALogDirectoryDeletesNothing() {
		// logDir is static and shared with other tests, so it is saved here and restored in
		// finally.
		String logDir = NcpUtils.logDir;
		NcpUtils.logDir = new File(dir.getRoot(), "logs").getPath();
		try {
			// A log directory that does not exist yields false.
			assertFalse(NcpUtils.deleteOldLogs());
		} finally {
			NcpUtils.logDir = logDir;
		}
	}
}
