// Small replacement of the unavailable open-source library AndroidPicker (cn.qqtheme.framework),
// written from the app's calls: reads a stream (assets/city.json) into a string.
package cn.qqtheme.framework.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ConvertUtils {

    /** Reads the whole stream as UTF-8 text, one "\n" after each line, and closes it. */
    public static String toString(InputStream is) {
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
