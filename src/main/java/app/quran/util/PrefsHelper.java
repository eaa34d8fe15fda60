package app.quran.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.Log;
import android.widget.TextView;

import app.data.model.Setting;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class PrefsHelper {
	// set values in settings.xml
	public static void saveSettingValue(Context context, String field, String value)
	{
		// The "settings" file is shared by every field name.
		SharedPreferences prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = prefs.edit();

		try {
			prefsEditor.putString(field, value);
			// commit() writes synchronously on the calling thread.
			prefsEditor.commit();
			Log.i("_settings" , "saving "+value);
		} catch (Exception e) {
			Log.i("_settings" , e.getMessage());
		}

	}

	public static String getSettingValue(Context context, String field, String defaultValue)
	{
		SharedPreferences prefs = null;

		try {
			// If this fails, prefs stays null and the read below throws, is logged and "" is
			// returned instead of defaultValue.
			prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		} catch (Exception e) {
		}

		// Only a failed read returns ""; a missing key returns defaultValue.
		String val="";

		try
		{
			val = prefs.getString(field, defaultValue);

		}catch(Exception e){
			Log.i("_settings" , e.getMessage());
		}

		return val;
	}

	// set values in intents.xml
	public static void saveIntentValue(Context context, String field, String value)
	{
		// Intent values live in a separate "intents" file, so keys cannot clash with settings.
		SharedPreferences prefs = context.getSharedPreferences("intents", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = prefs.edit();

		try {
			prefsEditor.putString(field, value);
			prefsEditor.commit();
			Log.i("_search" , "saving "+value);
		} catch (Exception e) {
			Log.i("_settings" , e.getMessage());
		}

	}

	public static String getIntentValue(Context context, String field)
	{
		SharedPreferences prefs = context.getSharedPreferences("intents", Context.MODE_PRIVATE);

		String val="";

		try
		{
			// A missing key yields "".
			val = prefs.getString(field, "");
		}catch(Exception e){
			Log.i("_settings" , e.getMessage());
		}

		return val;
	}

	// save whole Setting object as JSON to settingsObjects.xml
	public static Boolean saveSettingsObject(Context context, Setting settingsObject)
	{
		try {
			SharedPreferences settingsXML = context.getSharedPreferences("settingsObjects", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = settingsXML.edit();
			// The whole object is stored as one string under the single key "settingsObject"; a
			// field renamed in Setting may not load back.
			// Nulls are written too, so fields left null load back null and not as the defaults.
			Gson gson = new GsonBuilder().serializeNulls().create();
			String jsonText = gson.toJson(settingsObject);
			edit.putString("settingsObject", jsonText);
			edit.commit();
		} catch (Exception e) {
			// Any failure while building or writing the text reports false.
			return false;
		}

		return true;
	}

	// load whole Setting object from settingsObjects.xml

	public static Setting loadSettingsObject(Context context)
	{
		SharedPreferences settingsXML = null;

		Setting settings = null;

		try {

			settingsXML = context.getSharedPreferences("settingsObjects", Context.MODE_PRIVATE);

			// When nothing was saved, the empty text parses to null and the defaults are returned.
			String jsonText = settingsXML.getString("settingsObject", "");

			// convert json text to Setting Object
			Gson gson2 = new Gson();
			settings = gson2.fromJson(jsonText, Setting.class);
			if (settings == null)
				settings = new Setting();

		} catch (Exception e) {
			// A parse failure returns null.
			return null;
		}

		return settings;
	}


	public static Typeface loadTypeface(String name, Context context){

		// The name is given without extension; ".ttf" is appended and the file is read from
		// assets.
		return Typeface.createFromAsset( context.getAssets(), name+".ttf" );
	}

	public static void applyTypeface(Context context, String name, TextView selector)
	{
		// A new Typeface is created from assets on every call.
		Typeface type = Typeface.createFromAsset( context.getAssets(), name+".ttf" );
		selector.setTypeface( type );
	}

}
