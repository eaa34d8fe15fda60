/*
 * String helpers: count spaces, take text between the first brackets.
 */
package app.quran.util;

import android.util.Log;

public class TextUtils2 {
	
	// counts the spaces in the text
	public static int countSpaces(String text){
		
		text = text.replaceAll("[^ ]", "");
		
		return text.length();
	}
	
	public static String getTextBetweenSquareBrackets2(String text){
		String result="";
		
		try{
			// x[ab]y gives ab; with no ], substring throws, is logged and "" is returned.
			result=text.substring( text.indexOf("[") + 1, text.indexOf("]") );

	
			
		}catch(Exception e){
			Log.i("_utils", " getTextBetweenSquareBrackets() "+e.getMessage());
		}
		
		return result;
	}
}
