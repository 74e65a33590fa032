/*
 * Reads a text asset line by line into one string, and closes the reader even when a read fails.
 */
package com.melvavio.one.Utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetReader {

    /**
     * The whole text of a file in assets (UTF-8); null if it cannot be read.
     */
    public String readAsset(Context context, String fileName) {
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Lines are appended without their line breaks, so "a\nb" comes back as "ab".
                    sb.append(line);
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return sb.toString();
    }
}
