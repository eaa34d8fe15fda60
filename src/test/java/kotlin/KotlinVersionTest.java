/*
 * Checks KotlinVersion's packing, equality, ordering, printing and range check on its three
 * components.
 */
package kotlin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class KotlinVersionTest {

    @Test
    public void packsOrdersComparesAndPrints() {
        // The hash packs one byte per component: 1 * 65536 + 3 * 256 + 61 = 66365. Because major
        // outweighs the other two, 0.255.255 still sorts below 1.3.61.
        assertEquals(65536 + 768 + 61, KotlinVersion.CURRENT.hashCode());
        assertEquals("1.3.61", KotlinVersion.CURRENT.toString());
        assertEquals(KotlinVersion.CURRENT, new KotlinVersion(1, 3, 61));
        assertNotEquals(KotlinVersion.CURRENT, new KotlinVersion(1, 3, 62));
        assertTrue(new KotlinVersion(1, 4, 0).compareTo(KotlinVersion.CURRENT) > 0);
        assertTrue(new KotlinVersion(0, 255, 255).compareTo(KotlinVersion.CURRENT) < 0);
    }

    @Test
    public void refusesAComponentOutside0To255() {
        // A component must fit in 0 to 255. Here 256 as major or patch, and -1 as minor, each
        // throw.
        assertThrows(IllegalArgumentException.class, () -> new KotlinVersion(256, 0, 0));
        assertThrows(IllegalArgumentException.class, () -> new KotlinVersion(0, -1, 0));
        assertThrows(IllegalArgumentException.class, () -> new KotlinVersion(0, 0, 256));
    }
}
