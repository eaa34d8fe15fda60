package d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VersionTest {

    @Test
    public void packsOrdersComparesAndPrints() {
        assertEquals(65536 + 768 + 61, b_2.f.hashCode());
        assertEquals("1.3.61", b_2.f.toString());
        assertEquals(b_2.f, new b_2(1, 3, 61));
        assertNotEquals(b_2.f, new b_2(1, 3, 62));
        assertTrue(new b_2(1, 4, 0).compareTo(b_2.f) > 0);
        assertTrue(new b_2(0, 255, 255).compareTo(b_2.f) < 0);
    }

    @Test
    public void refusesAComponentOutside0To255() {
        assertThrows(IllegalArgumentException.class, () -> new b_2(256, 0, 0));
        assertThrows(IllegalArgumentException.class, () -> new b_2(0, -1, 0));
        assertThrows(IllegalArgumentException.class, () -> new b_2(0, 0, 256));
    }
}
