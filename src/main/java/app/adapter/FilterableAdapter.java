/*
 * A generic list adapter that narrows its items by a case-insensitive substring search and draws
 * each item as a single TextView. On its first run, SearchFilter copies the full list into
 * originalItems and builds the matches on the filter's worker thread. publishResults then swaps
 * the matches into items, which getCount, getItem and both view methods read. The last non-empty
 * query is kept in query so that rows can be shown from the matched text onward.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import app.quran.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class FilterableAdapter<T> extends BaseAdapter implements Filterable {

	private Context context;
	private List<T> items;
	/**
	 * Holds the full unfiltered copy and is null until the first filter run; it is created and
	 * read under lock.
	 */
	private ArrayList<T> originalItems;
	private LayoutInflater inflater;
	private final Object lock = new Object();
	private int dropDownLayoutId;
	private int itemLayoutId;
	private int textViewId=0;
	private SearchFilter filter;
	private String query;

	public FilterableAdapter(Context cont, int layoutId, List<T> items ){
		init(cont, layoutId, 0,  items);
	}



	/**
	 * Builds rows for both the list and the drop-down. The constructor always passes textViewId 0,
	 * so the inflated root itself must be a TextView, and the font is set only on freshly inflated
	 * views.
	 */
	private View createViewFromResource(int position, View convertView,ViewGroup parent, int resource) {
		View view;
		TextView text;
		if (convertView == null) {
			view = inflater.inflate(resource, parent, false);
			Typeface mainFont = PrefsHelper.loadTypeface("Al_Mushaf",context);
			((TextView)view).setTypeface(mainFont);

		} else {
			view = convertView;
		}
		try {
			if (textViewId == 0) {
				// If no custom field is assigned, assume the whole resource is a
				// TextView
				text = (TextView) view;
			} else {
				// Otherwise, find the TextView field within the layout
				text = (TextView) view.findViewById(textViewId);
			}
		} catch (ClassCastException e) {
			Log.e("ArrayAdapter",
				"You must supply a resource ID for a TextView");
			throw new IllegalStateException(
				"ArrayAdapter requires the resource ID to be a TextView", e);
		}
		T item = getItem(position);
		String s;
		if (item instanceof CharSequence) {
			text.setText((CharSequence) item);
			s = item.toString();
			try {
				String itemText = item.toString();
				// Show the item from the searched text onward
				String tmpText = itemText.substring(itemText.indexOf(query));
				if (tmpText.contains(" ")) {
					text.setText(tmpText);
				} else {
					text.setText(itemText);
				}
				return view;
			}catch(Exception e){}
		} else {
			s = item.toString();
		}
		text.setText(s);

		return view;
	}

	
	private void init(Context context, int resource,  int textViewResourceId, List<T> objects) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dropDownLayoutId = resource; itemLayoutId = resource;
		items = objects;
		this.textViewId = textViewResourceId;
	}


	@Override
	public int getCount() {
		return items.size();
	}


	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return createViewFromResource(position,convertView, parent,dropDownLayoutId);
	}

	@Override
	public Filter getFilter() {
		if (filter == null)
			filter = new SearchFilter();
		return filter;
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes whenever filtering moves it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createViewFromResource(position,convertView, parent,itemLayoutId);
	}

	@Override
	public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
	}

	private class SearchFilter extends Filter {
		@SuppressWarnings("unchecked")
		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults result = new FilterResults();
			// Initialize the original items once.
			if (originalItems == null) {
				synchronized (lock) {
					// The copy is taken only once, so every later filter searches the list as it
					// was before the first filter, not the narrowed items.
					originalItems = new ArrayList(items);
				}
			}
			int count = 0;
			// Perform filtering...
			if (prefix == null || prefix.length() == 0) {
				ArrayList<T> list;
				synchronized (lock) {
					list = new ArrayList<T>(originalItems);
				}
				result.values = list;
				count = list.size();
			} else {
				String prefixString = prefix.toString().toLowerCase();
				// The query is stored for createViewFromResource and passed on under the key
				// "searchKey"; an empty prefix leaves the previous query in place.
				query = prefixString;
				Log.i("_search",query);
				PrefsHelper.saveIntentValue(context, "searchKey", query);
				
				ArrayList<T> list = null;
				synchronized (lock) {
					list = new ArrayList<T>(originalItems);
				}
				final ArrayList<T> newEntries = new ArrayList<T>();
				final int size = list.size();
				// Core filtering operation:
				for (int i = 0; i < size; i++) {
					final T item = list.get(i);
					final String itemString = item.toString().toLowerCase();
					// We want to find the items starts with the prefix, then
					// the items have prefix within in:
					if (itemString.startsWith(prefixString)
						|| itemString.contains(prefixString) )
						newEntries.add(item);
				}
				// Matches keep their original order from one pass over the copy, tested against
				// the lowercased toString, so "Mercy" matches "mer".
				result.values = newEntries;
				count = newEntries.size();
			}
			result.count = count;
			return result;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence prefix, FilterResults results) {
			// Publish the filtered items.
			items = (List<T>) results.values;
			// With zero matches the list is told the data is invalid rather than merely changed.
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}

	
}
