/*
 * Stream and text helpers: read a whole stream as one string, open a zip stream at its first
 * entry, split a delimited line with quote handling, and copy one stream into another. Checked
 * errors are rethrown unchecked through sneakyThrow, so no throws clause is needed.
 */
package app.io.zip;

import android.util.Log;

import org.apache.commons.io.IOUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

  class StreamUtils {
  private static final String TAG = AppSqliteHelper.class.getSimpleName();

  public static String readAllAsString(InputStream content) {
      // The \A delimiter matches only at the start of input, so next() returns the whole stream as
      // one token; empty input makes next() throw.
      return new Scanner(content).useDelimiter("\\A").next();
  }

  public static ZipInputStream openFirstZipEntry(InputStream downloadStream) {
    try {
      final ZipInputStream inputStream = new ZipInputStream(downloadStream);
      final ZipEntry entry = inputStream.getNextEntry();
      if (entry == null) {
        return null;
      } else {
        Log.w(TAG, "extracting file: '" + entry.getName() + "'...");
      }

      // The stream is left at the first entry's data; null means the archive had no entries.
      return inputStream;
    } catch (Throwable tr) {
     throw sneakyThrow(tr);
    }
  }

  public static List<String> splitCsvLine(String text, char delimiter) {
    List<String> list = new ArrayList<String>();
    StringBuilder sb = new StringBuilder();
    boolean openQuotes = false;
    char[] chars = text.toCharArray();
    for (int c = 0; c < text.length(); c++) {
      // Quote marks only toggle the state and are still appended, so x,"y,z" gives x and "y,z"
      // with quotes kept.
      if (chars[c] == '"')
        openQuotes = !openQuotes;
      if ((chars[c] == delimiter) && (!openQuotes)) {
        // Empty fields are kept, so "a,,b" gives three items and later values keep their columns.
        list.add(sb.toString().trim());
        sb = new StringBuilder();
      } else {
        sb.append(chars[c]);
      }
    }
    // A trailing empty field is dropped: "a,b," gives two items.
    if (sb.length() > 0)
      list.add(sb.toString().trim());

    return list;
  }

  public static void copyStream(InputStream input, OutputStream output) {
    try {
      byte[] buffer = new byte[1024];
      int bytesRead;
      while ((bytesRead = input.read(buffer)) > 0) {
        output.write(buffer, 0, bytesRead);
      }

      output.flush();
      output.close();
      input.close();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    } finally {
      // on an error part way the streams are closed too
      IOUtils.closeQuietly(output);
      IOUtils.closeQuietly(input);
    }
  }

  // rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased, so no throws clause is needed; the return type lets callers write
    // throw sneakyThrow(t).
    throw (T) thrown;
  }
}
