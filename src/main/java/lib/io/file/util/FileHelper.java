package lib.io.file.util;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

public class FileHelper {

    // empties the folder; a folder that does not exist yet is left alone
    public static void clearDirectory(File directory) throws IOException {
        if (directory.exists()) {
            // cleanDirectory keeps the folder itself and throws when the path is not a folder.
            FileUtils.cleanDirectory(directory);
        }
    }

    // deletes a file, or a folder with everything in it
    public static void deleteRecursively(File file) throws IOException {
        // forceDelete throws if nothing exists at the path.
        FileUtils.forceDelete(file);
    }
}
