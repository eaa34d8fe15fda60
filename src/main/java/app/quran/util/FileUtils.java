package app.quran.util;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileUtils {
	
	static {
		// results are not used
		System.getProperty("user.home");
		System.getProperty("os.name");
	}
	
	public final static String TAG =FileUtils.class.getSimpleName();
	
	// lists the names of the files in the folder, sorted; files of subfolders are only logged
	public static synchronized List<String> listFilesRecursively( File folder ) {
		List<String> results=new ArrayList<String>();
		
		// listFiles() returns null for a path that is not a readable directory, which makes this
		// loop throw.
		for(File file:folder.listFiles())
		{
          if (file.isDirectory()) {
             // The returned list of the subfolder is dropped, so its files are only logged, never
             // returned.
             listFilesRecursively(file);
          }
          else {
        	  results.add(file.getName());
              Log.d(TAG, "listFilesForFolder: " + file.getName());
          }
           
			
		}
		
		Collections.sort( results );
		
		return results;
	}
}
