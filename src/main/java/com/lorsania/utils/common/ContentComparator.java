package com.lorsania.utils.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;

// 比较排列的类
public class ContentComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		int result = 0;
		Map c1 = (Map) o1;
		Map c2 = (Map) o2;
		try {
			// A later f_modify sorts first: when c2 is after c1 the result is 1, when c1 is after
			// c2 it is -1, and equal times give 0.
			if (checkDate(c2.get("f_modify").toString(),
					c1.get("f_modify").toString())) {
				result = 1;
			} else if (!c1.get("f_modify").toString()
					.equals(c2.get("f_modify"))) {
				result = -1;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Both strings must match yyyy-MM-dd HH:mm:ss or a ParseException is thrown.
	 */
	private boolean checkDate(String date, String update) throws ParseException {
		SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date dateTime = myFmt.parse(date);
		Date dateTime1 = myFmt.parse(update);

		return dateTime.after(dateTime1);
	}
}
