/*
 * Pins how Compressing turns uid lists into the "1-3,7" form and back. Compressing sorts the ids
 * as strings, in place, and joins consecutive runs. Decompressing expands each range in either
 * direction and drops entries that are not numbers; a range that does not parse throws.
 */
package de.pelraro.android.mailapp.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import de.pelraro.android.mailapp.api.Compressing;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The compressed uid lists of the mail list and flag requests ("1-3,7"). */
@RunWith(RobolectricTestRunner.class)
public class CompressingTest {

  private static String compress(String... ids) {
    // The ids are copied into a mutable list because compressUniqueIds sorts its argument in
    // place, as the end of the first test shows.
    return Compressing.compressUniqueIds(new ArrayList<>(Arrays.asList(ids)));
  }

  private static List<String> decompress(String json) {
    return Compressing.decompressUniqueIds((JsonArray) JsonParser.parseString(json));
  }

  @Test
  public void compressingJoinsRunsOfTheStringSortedIds() {
    assertEquals("", compress());
    assertEquals("7", compress("7"));
    assertEquals("4-5", compress("5", "4"));
    assertEquals("4,9", compress("9", "4"));
    assertEquals("1-3", compress("3", "1", "2"));
    assertEquals("1-2,5", compress("1", "2", "5"));
    assertEquals("1-2,5,6", compress("1", "2", "5", "6"));
    // sorted as strings: "10" before "9", so no run crosses a digit boundary
    assertEquals("10-9", compress("9", "10"));
    // The string order is 1,11,2,3,7,8,9: 1 and 11 stay single, and 2-3 and 7-9 form runs.
    assertEquals("1,11,2-3,7-9", compress("9", "8", "7", "3", "2", "11", "1"));
    List<String> ids = new ArrayList<>(Arrays.asList("3", "1", "2"));
    Compressing.compressUniqueIds(ids);
    assertEquals(Arrays.asList("1", "2", "3"), ids);
  }

  @Test
  public void decompressingExpandsRangesEitherWay() {
    // "9-7" counts down, and a 7 that is already present is listed again, so duplicates are kept.
    assertEquals(Arrays.asList("1", "2", "3", "7", "9", "8", "7"), decompress("[\"1-3\",\"7\",\"9-7\"]"));
    // "007" comes back as "7", while the empty entry and "x" are left out.
    assertEquals(Arrays.asList("7", "5"), decompress("[\"007\",\"\",\"x\",\"5\"]"));
    assertEquals(Arrays.asList("1", "11", "2", "3", "7", "8", "9"), decompress("[\"1\",\"11\",\"2-3\",\"7-9\"]"));
    assertThrows(NumberFormatException.class, () -> decompress("[\"x-3\"]"));
  }
}
