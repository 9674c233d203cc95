/*
 * Checks CollectionToArray's two toArray forms, including collections whose reported size differs
 * from what their iterator yields. The result must hold exactly the iterated elements. The given
 * array must be reused when it fits, with a null written after the last element; otherwise a new
 * array of the given array's component type is returned.
 */
package f.j.b;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class CollectionToArrayTest {

    /** A collection whose size is only a hint: it holds {@code elements} but reports {@code size}. */
    private static Collection<Object> reporting(int size, Object... elements) {
        // Iteration and size are independent, so a test can report too few or too many elements.
        return new AbstractCollection<Object>() {
            @Override
            public Iterator<Object> iterator() {
                return List.of(elements).iterator();
            }

            @Override
            public int size() {
                return size;
            }
        };
    }

    @Test
    public void copiesIntoANewArray() {
        assertArrayEquals(new Object[]{"a", "b", "c"}, CollectionToArray.toArray(List.of("a", "b", "c")));
        assertEquals(0, CollectionToArray.toArray(List.of()).length);
    }

    @Test
    public void newArrayGrowsAndTrimsToWhatTheIterationYields() {
        Object[] many = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
        // The reported size is 2 but there are eleven elements, so the new array must grow past
        // the hint to hold all eleven.
        assertArrayEquals(many, CollectionToArray.toArray(reporting(2, many)));
        // The reported size is 5 but there are two elements, so the result is trimmed to length 2.
        assertArrayEquals(new Object[]{1, 2}, CollectionToArray.toArray(reporting(5, 1, 2)));
        assertEquals(0, CollectionToArray.toArray(reporting(3)).length);
    }

    @Test
    public void copiesIntoTheGivenArrayWhenItIsLargeEnough() {
        Object[] given = {"x", "x", "x", "x"};
        assertSame(given, CollectionToArray.toArray(List.of("a", "b"), given));
        // Slot 2, right after the last element, becomes null, and slot 3 keeps its x.
        assertArrayEquals(new Object[]{"a", "b", null, "x"}, given);

        Object[] empty = {"x", "x"};
        assertSame(empty, CollectionToArray.toArray(List.of(), empty));
        // Even for an empty collection, the first slot is set to null.
        assertNull(empty[0]);
    }

    @Test
    public void givenArrayTooSmallGivesANewOneOfItsType() {
        Object[] result = CollectionToArray.toArray(List.of("a", "b", "c"), new String[1]);
        // A String[1] is too small for three elements, so a new String[] is returned, not an
        // Object[].
        assertEquals(String[].class, result.getClass());
        assertArrayEquals(new Object[]{"a", "b", "c"}, result);
        assertArrayEquals(new Object[]{1, 2, 3, 4}, CollectionToArray.toArray(reporting(2, 1, 2, 3, 4), new Object[1]));
        // With a hint of 3 for one element and an empty given array, the result is trimmed to
        // length 1.
        assertArrayEquals(new Object[]{1}, CollectionToArray.toArray(reporting(3, 1), new Object[0]));
        // A null array throws NullPointerException even though the collection has an element.
        assertThrows(NullPointerException.class, () -> CollectionToArray.toArray(List.of("a"), null));
    }
}
