/*
 * Starts the host and the launcher activity, then checks what a first start leaves behind. The
 * screen must be bound to the service and the monitor must be ready. The asset files must be
 * copied into the files directory, the helper `ext2ini` must be executable by its owner only, and
 * the profile list must be empty.
 */
package de.eldavik.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import de.eldavik.vpn.ncpmon.MainScreen;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherBindsServiceAndFirstStartCopiesAssets() throws Exception {
		TestHost host = TestHost.start();
		// setup() takes the activity through creation and resume; the idle then runs the binding
		// callbacks.
		MainScreen screen = Robolectric.buildActivity(MainScreen.class).setup().get();
		ShadowLooper.idleMainLooper();

		assertTrue(screen.monBound);
		assertEquals(host.monService(), screen.service);
		assertTrue(host.monService().isMonLibReady());
		String dataDir = host.app.getFilesDir().getAbsolutePath();
		// Each name must exist as a regular file in the app's files directory.
		for (String copied : new String[] { "prod.si", "ncpphone.cfg.template", "ext2ini", "license.html", "ncpphone.cfg" }) {
			assertTrue(copied, new File(dataDir, copied).isFile());
		}
		// the helper is made executable for this app alone
		Path ext2ini = new File(dataDir, "ext2ini").toPath();
		// Polls up to 100 times 20 ms until the helper is executable.
		for (int i = 0; i < 100 && !Files.isExecutable(ext2ini); i++)
			Thread.sleep(20);
		// "rwx------": read, write and execute for the owner, nothing for group or others.
		assertEquals("rwx------", PosixFilePermissions.toString(Files.getPosixFilePermissions(ext2ini)));
		// the template's default profile is deleted on first start
		assertNotNull(host.monService().getProfileList());
		// Non-null but empty.
		assertTrue(host.monService().getProfileList().isEmpty());
	}
}
