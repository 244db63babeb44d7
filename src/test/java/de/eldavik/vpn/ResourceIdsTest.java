/*
 * Checks that each hand-written id class holds the same int values as the matching nested class of
 * R. The comparison goes field by field, by name, through reflection.
 */
package de.eldavik.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

/** Every numeric id the code gives by hand is the one aapt assigns (public.xml). */
public class ResourceIdsTest {

	/**
	 * Each declared field of ids is looked up by name in r; a missing name throws
	 * NoSuchFieldException, and an ids class with no fields fails instead of passing trivially.
	 */
	private static void check(Class<?> ids, Class<?> r) throws Exception {
		Field[] fields = ids.getDeclaredFields();
		assertTrue(ids.getSimpleName(), fields.length > 0);
		for (Field f : fields) {
			assertEquals(ids.getSimpleName() + "." + f.getName(), r.getField(f.getName()).getInt(null), f.getInt(null));
		}
	}

	@Test
	public void pinnedIdsMatchR() throws Exception {
		check(ViewIds.class, R.id.class);
		check(LayoutIds.class, R.layout.class);
		check(XmlIds.class, R.xml.class);
		check(MenuIds.class, R.menu.class);
		check(ArrayResources.class, R.array.class);
		check(DrawableResources.class, R.drawable.class);
	}
}
