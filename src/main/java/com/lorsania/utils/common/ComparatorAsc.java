/*
 * Sorts DirectoryInfos with isDirect "yes" entries ahead of "no" ones, and by lowercased
 * directoryName within a group.
 */
package com.lorsania.utils.common;

import com.lorsania.entity.DirectoryInfos;

import java.util.Comparator;

//比较排列的类
public class ComparatorAsc implements Comparator<DirectoryInfos> {

	@Override
	public int compare(DirectoryInfos d1, DirectoryInfos d2)// 需要比较的两个对象
	{
		// Any other isDirect pairing, e.g. "no" with "no", falls through to the name comparison.
		return d1.isDirect.equals("yes") && d2.isDirect.equals("yes")?d1.directoryName.toLowerCase().compareTo(d2.directoryName.toLowerCase()):
			d1.isDirect.equals("yes") && d2.isDirect.equals("no")?-1: d1.isDirect.equals("no") && d2.isDirect.equals("yes")?1:d1.directoryName.toLowerCase().compareTo(d2.directoryName.toLowerCase());		
	}
}
