package de.eldavik.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import de.eldavik.vpn.ncpmon.MainScreen;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherBindsServiceAndFirstStartCopiesAssets() {
		TestHost host = TestHost.start();
		MainScreen screen = Robolectric.buildActivity(MainScreen.class).setup().get();
		ShadowLooper.idleMainLooper();

		assertTrue(screen.monBound);
		assertEquals(host.monService(), screen.service);
		assertTrue(host.monService().isMonLibReady());
		String dataDir = host.app.getFilesDir().getAbsolutePath();
		for (String copied : new String[] { "prod.si", "ncpphone.cfg.template", "ext2ini", "license.html", "ncpphone.cfg" }) {
			assertTrue(copied, new File(dataDir, copied).isFile());
		}
		// the template's default profile is deleted on first start
		assertNotNull(host.monService().getProfileList());
		assertTrue(host.monService().getProfileList().isEmpty());
	}
}
