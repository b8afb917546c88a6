/*
 * Converts lists of numeric message ids to and from a compact text form in which runs of
 * consecutive numbers become "start-end" ranges. decompressUniqueIds expands a JSON array of such
 * entries into single id strings. compressUniqueIds sorts the ids, merges runs and joins the
 * pieces with commas. The two methods share no state.
 */
package de.pelraro.android.mailapp.api;

import android.text.TextUtils;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

////////////////////////////////////////////////////
/// COMPRESSING LOGIC FOR API-CALLS (LOAD/SEARCH) ///
////////////////////////////////////////////////////

public class Compressing {

    ////
    // decompressing
    ////

    // decompress the returned messages for application internal use
    public static List<String> decompressUniqueIds(JsonArray compressedMessageArray) {
        List<String> res = new ArrayList<>();

        for (int i = 0; i < compressedMessageArray.size(); i++) {
            // Each array element is read as a string, and empty entries are skipped.
            String entry = String.valueOf(compressedMessageArray.get(i).getAsString());

            if (!TextUtils.isEmpty(entry)) {
                String[] id = entry.split("-");

                // "1-3" gives 1,2,3, "5-3" gives 5,4,3, and "4-4" takes the else branch and gives
                // 4. A parse error in a range is not caught and ends the whole call.
                if (id.length > 1) { // decompress listentries like 1-3 to 1,2,3
                    int start = Integer.parseInt(id[0]);
                    int end = Integer.parseInt(id[1]);
                    if (end > start) {
                        for (int ii = start; ii <= end; ii++) {
                            res.add(String.valueOf(ii));
                        }
                    } else {
                        for (int ii = start; ii >= end; ii--) {
                            res.add(String.valueOf(ii));
                        }
                    }
                } else {
                    try {
                        // A non-numeric single entry is logged and dropped, and "007" comes back
                        // as "7".
                        res.add(String.valueOf(Integer.parseInt(id[0])));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        return res;
    }


    ////
    // compressing for sending to backend
    ////


    // compress given string ids
    public static String compressUniqueIds(List<String> noncompressedIds) {
        // Sorts the caller's list in place and as strings, so "10" comes before "9", and runs are
        // found in that order.
        Collections.sort(noncompressedIds);

        List<String> compressedIds = new ArrayList<>();
        String currentId;
        int counter;

        // With two ids, "4","5" gives "4-5" and "4","7" gives "4,7".
        if (noncompressedIds.size() == 2) {
            if (Math.abs(Integer.parseInt(noncompressedIds.get(0)) - Integer.parseInt(noncompressedIds.get(1))) == 1) {
                compressedIds.add(TextUtils.join("-", noncompressedIds));
            } else {
                compressedIds.add(TextUtils.join(",", noncompressedIds));
            }
        } else if (noncompressedIds.size() > 2) {

            // counter is the length of the run starting at currentId, so the next id is in
            // sequence when it equals currentId plus counter.
            counter = 1;
            currentId = noncompressedIds.get(0);

            for (int i = 1; i < noncompressedIds.size(); i++) {
                boolean isInSequence = Integer.parseInt(currentId) + counter == Integer.parseInt(noncompressedIds.get(i));
                boolean hasNext = i < noncompressedIds.size() - 1;

                // The last id never just extends a run, so every open run is closed inside the
                // loop. For example, 1,2,3,5 gives "1-3,5", and 1,2,3,7,9 gives "1-3,7,9".
                if (isInSequence && hasNext) {
                    counter++;
                } else {
                    // A run of one id is written alone. For example, 1,3,4 writes "1", then at the
                    // last id writes "3" and "4", giving "1,3,4".
                    if (counter == 1) {
                        compressedIds.add(currentId);

                        // Special case: Last element and it's not consecutive
                        if (i == noncompressedIds.size() - 1) {
                            compressedIds.add(noncompressedIds.get(i));
                        }
                    } else if (i == noncompressedIds.size() - 1) {
                        // Special case: Last element
                        if (isInSequence) {
                            compressedIds.add(currentId + "-" + noncompressedIds.get(i));
                        } else {
                            compressedIds.add(currentId + "-" + noncompressedIds.get(i - 1));
                            compressedIds.add(noncompressedIds.get(i));
                        }
                    } else {
                        // Closes a run that ends before the previous id, then starts a new run at
                        // the current id.
                        compressedIds.add(currentId + "-" + noncompressedIds.get(i - 1));
                        counter = 1;
                    }

                    currentId = noncompressedIds.get(i);
                }
            }
        } else {
            // Handles zero or one id: an empty list gives "" and a single id is returned
            // unchanged.
            compressedIds.add(TextUtils.join(",", noncompressedIds));
        }

        return TextUtils.join(",", compressedIds);
    }
}
