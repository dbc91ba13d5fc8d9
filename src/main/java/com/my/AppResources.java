/*
 * Resolves resource ids by type and name through the static context, which callers must set first,
 * and expands an array resource into the resource ids of its items.
 */
package com.my;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;

import java.util.ArrayList;
import java.util.List;

public class AppResources
{
	public static Context context;

	public static int getId(String type, String name)
	{
		// Gives 0 while context is unset, the same value getIdentifier returns for an unknown
		// name.
		return context == null ? 0 : context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int[] getIds(String type, String name)
	{
		int id = getId(type, name);

		TypedArray ta = context.getResources().obtainTypedArray(id);
		List<Integer> list = new ArrayList<Integer>();

		for (int i = 0; i<ta.length(); ++i)
		{
			TypedValue tv = new TypedValue();
			if (ta.getValue(i, tv))
			{
				list.add(tv.resourceId);
			}
		}

		ta.recycle();

		int[] result = new int[list.size()];
		for (int i = 0; i<result.length; ++i)
		{
			result[i] = list.get(i);
		}

		return result;
	}

}
