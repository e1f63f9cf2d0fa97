/*
 * Feeds an expandable list with one group per chapter title and one child row per phrase, and
 * shows each phrase's origin text. It keeps two per-chapter lists side by side: children, which
 * the view reads and the filter rewrites, and allChildren, a private full copy that is the source
 * of every filter run. addItem writes to both, so a later filter still finds the new phrase.
 * Filter results are copied back into children index by index, so both lists must keep the same
 * chapters in the same order.
 */
package at.rk.translate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import at.rk.translate.database.Translation;

import java.util.ArrayList;

/** The chapters as groups, their phrases as children; the filter keeps the phrases whose German text holds the typed text. */
public class ExpandableListAdapter extends BaseExpandableListAdapter implements Filterable
{
	private final LayoutInflater inflater;
	private final ArrayList<String> groups;
	/**
	 * This is the caller's own list object, so the filter's clear and addAll also change the lists
	 * the caller passed in.
	 */
	private final ArrayList<ArrayList<Translation>> children;
	/**
	 * Holds the complete phrase set; only the constructor and addItem write to it, so filtering
	 * can always start again from every phrase.
	 */
	private final ArrayList<ArrayList<Translation>> allChildren = new ArrayList<ArrayList<Translation>>();

	public ExpandableListAdapter(Context context, ArrayList<String> groups, ArrayList<ArrayList<Translation>> children)
	{
		this.inflater = LayoutInflater.from(context);
		this.groups = groups;
		this.children = children;
		for (ArrayList<Translation> chapter : children)
		{
			// Each chapter is copied rather than shared, so clearing a list in children while
			// publishing results leaves this master list full.
			allChildren.add(new ArrayList<Translation>(chapter));
		}
	}

	/** Chapter n goes into group n-1. */
	public void addItem(Translation t)
	{
		// A chapter below 1, or above the number of chapter lists, throws
		// IndexOutOfBoundsException here.
		children.get(t.getChapter() - 1).add(t);
		allChildren.get(t.getChapter() - 1).add(t);
	}

	public int getGroupCount()
	{
		return groups.size();
	}

	public int getChildrenCount(int groupPosition)
	{
		return children.get(groupPosition).size();
	}

	public Object getGroup(int groupPosition)
	{
		return groups.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition)
	{
		return children.get(groupPosition).get(childPosition);
	}

	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	/**
	 * The id is only the position inside its group, so children in different groups share ids;
	 * hasStableIds returning false keeps the list from relying on them.
	 */
	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	public boolean hasStableIds()
	{
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		return textView(android.R.layout.simple_expandable_list_item_1, groups.get(groupPosition), convertView, parent);
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		Translation t = children.get(groupPosition).get(childPosition);
		return textView(android.R.layout.simple_list_item_1, t.getOrigin(), convertView, parent);
	}

	private View textView(int layout, String text, View convertView, ViewGroup parent)
	{
		// A recycled row is reused and a new one is inflated only when none is given; both
		// built-in layouts hold a TextView with id text1.
		View view = convertView != null ? convertView : inflater.inflate(layout, parent, false);
		((TextView) view.findViewById(android.R.id.text1)).setText(text);
		return view;
	}

	public Filter getFilter()
	{
		return new Filter()
		{
			@Override
			protected FilterResults performFiltering(CharSequence constraint)
			{
				// Both sides are lowercased, so the match ignores case: "kopf" keeps
				// "Kopfschmerz", and an empty constraint keeps every phrase, because every string
				// contains "".
				String text = constraint.toString().toLowerCase();
				ArrayList<ArrayList<Translation>> kept = new ArrayList<ArrayList<Translation>>();
				for (ArrayList<Translation> chapter : allChildren)
				{
					ArrayList<Translation> matches = new ArrayList<Translation>();
					for (Translation t : chapter)
					{
						if (t.getOrigin().toLowerCase().contains(text))
						{
							matches.add(t);
						}
					}
					// Empty match lists are added too, so kept keeps one list per chapter at the
					// same index as in children.
					kept.add(matches);
				}
				FilterResults results = new FilterResults();
				results.values = kept;
				return results;
			}

			@Override
			@SuppressWarnings("unchecked")
			protected void publishResults(CharSequence constraint, FilterResults results)
			{
				// Android runs performFiltering off the UI thread and this method on it, so only
				// this method touches the lists the view reads.
				ArrayList<ArrayList<Translation>> kept = (ArrayList<ArrayList<Translation>>) results.values;
				for (int i = 0; i < children.size(); i++)
				{
					// The existing inner lists are refilled instead of replaced, so children keeps
					// the same list objects the caller holds.
					children.get(i).clear();
					children.get(i).addAll(kept.get(i));
				}
				// Makes the list read the group and child counts again, so filtered rows appear.
				notifyDataSetChanged();
			}
		};
	}
}
