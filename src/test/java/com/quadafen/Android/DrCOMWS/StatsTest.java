/*
 * Checks how traffic samples are stored and rolled up in the LitePal tables. A running
 * FluxTimeService turns each gateway status into a Minute row that holds the traffic since the
 * previous row. CalculateFluxByDate adds a new Minute row and folds past hours into Hours, past
 * days into Day and past months into Mounth rows. The roll-up tests put user student1 into
 * DrcomwsApplication.mUserInfo, seed rows at chosen past times with the helpers, make one call,
 * and read the tables back in id order.
 */
package com.quadafen.Android.DrCOMWS;

import static org.junit.Assert.*;

import com.quadafen.Android.DrCOMWS.Service.FluxTimeService;
import com.quadafen.Android.DrCOMWS.Tool.Main.MainActivityManagement;
import com.quadafen.Android.DrCOMWS.obj.Day;
import com.quadafen.Android.DrCOMWS.obj.Hours;
import com.quadafen.Android.DrCOMWS.obj.Minute;
import com.quadafen.Android.DrCOMWS.obj.Mounth;
import com.quadafen.Android.DrCOMWS.obj.UserInfo;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class StatsTest extends AppCase {

	/**
	 * Ordered by id, so index n is the n-th row saved; the assertions on get(1), get(2) and get(3)
	 * rely on this.
	 */
	private static List<Minute> minutes() {
		return DataSupport.order("id asc").find(Minute.class);
	}

	@Test
	public void statusUpdatesStoreTheTrafficSinceTheLastOne() throws Exception {
		// The service is created before the refreshes so that each status is stored as a Minute
		// row. It is destroyed in finally so it does not keep running into later tests.
		ServiceController<FluxTimeService> service = Robolectric.buildService(FluxTimeService.class).create();
		try {
			host.gatewayLogin("student1", "123456");
			host.refresh();
			AppHost.waitFor(() -> minutes().size() == 1);
			// The first sample has nothing before it, so its traffic is 0.0 while its total is the
			// figure the gateway reports.
			assertEquals("0.0", minutes().get(0).getFlux());
			assertEquals("102400", minutes().get(0).getTotalflux());
			host.gateway.use("student1", 1536);
			host.refresh();
			AppHost.waitFor(() -> minutes().size() == 2);
			// After 1536 more are used, the second row holds just the difference, 1536.0.
			assertEquals("1536.0", minutes().get(1).getFlux());
			assertEquals("student1", minutes().get(1).getUsername());
		} finally {
			service.destroy();
		}
	}

	/**
	 * Saves a Minute row for student1 at the given time with its traffic and running total, so the
	 * roll-up finds earlier samples.
	 */
	private static void minute(Calendar at, String flux, String total) {
		Minute m = new Minute(at, flux);
		m.setTotalflux(total);
		m.setUsername("student1");
		m.save();
	}

	private static void hour(Calendar at, String flux) {
		Hours h = new Hours(at, flux);
		h.setUsername("student1");
		h.save();
	}

	private static void day(Calendar at, String flux) {
		Day d = new Day(at, flux);
		d.setUsername("student1");
		d.save();
	}

	@Test
	public void finishedHoursAndDaysAreRolledUp() throws Exception {
		DrcomwsApplication.mUserInfo = new UserInfo();
		DrcomwsApplication.mUserInfo.setUserName("student1");
		MainActivityManagement management = new MainActivityManagement(host.app);

		Calendar hourAgo = Calendar.getInstance();
		hourAgo.add(Calendar.HOUR_OF_DAY, -1);
		// Two samples from an hour ago, with totals 100 and then 101.5.
		minute(hourAgo, "2.5", "100");
		minute(hourAgo, "1.5", "101.5");
		management.CalculateFluxByDate("110.25", "student1");
		// The new sample is 110.25 - 101.5 = 8.75, expected as 8.8 with one decimal.
		assertEquals("8.8", minutes().get(2).getFlux());
		List<Hours> hours = DataSupport.findAll(Hours.class);
		assertEquals(1, hours.size());
		// The past hour sums only the two seeded samples, 2.5 + 1.5 = 4.0; the new 8.8 belongs to
		// the current hour and is not in it.
		assertEquals("4.0", hours.get(0).getFlux());
		assertTrue(DataSupport.findAll(Day.class).isEmpty());

		management.CalculateFluxByDate("0", "student1");
		assertEquals("no traffic reported: the last total stays", "110.25", minutes().get(3).getTotalflux());
		assertEquals("0.0", minutes().get(3).getFlux());
		assertEquals("no new hour, nothing rolled up", 1, DataSupport.findAll(Hours.class).size());

		Calendar otherDay = Calendar.getInstance();
		// Yesterday, or the 2nd when today is the 1st, so the date differs from today but stays in
		// this month.
		otherDay.set(Calendar.DATE, otherDay.get(Calendar.DATE) == 1 ? 2 : otherDay.get(Calendar.DATE) - 1);
		hour(otherDay, "30.0");
		minute(otherDay, "3.0", "110.25");
		management.CalculateFluxByDate("120.25", "student1");
		List<Day> days = DataSupport.findAll(Day.class);
		assertEquals(1, days.size());
		// The single Day row carries the 30.0 of the hour seeded for that day.
		assertEquals("30.0", days.get(0).getFlux());
		assertTrue("the day before was this month", DataSupport.findAll(Mounth.class).isEmpty());

		Calendar otherMonth = Calendar.getInstance();
		// Last month, or February when this is January, so the month differs but the year does
		// not.
		otherMonth.set(Calendar.MONTH, otherMonth.get(Calendar.MONTH) == 0 ? 1 : otherMonth.get(Calendar.MONTH) - 1);
		day(otherMonth, "70.0");
		hour(otherDay, "5.0");
		minute(otherDay, "1.0", "120.25");
		management.CalculateFluxByDate("130.25", "student1");
		// Rows seeded in another month produce exactly one Mounth row.
		assertEquals(1, DataSupport.findAll(Mounth.class).size());
	}

	@Test
	public void aNewMonthOrYearIsANewDayToo() throws Exception {
		Locale locale = Locale.getDefault();
		// A German default locale formats decimals with a comma. It is restored in finally so
		// other tests keep their locale.
		Locale.setDefault(Locale.GERMANY);
		try {
			DrcomwsApplication.mUserInfo = new UserInfo();
			DrcomwsApplication.mUserInfo.setUserName("student1");
			MainActivityManagement management = new MainActivityManagement(host.app);
			Calendar lastMonth = Calendar.getInstance();
			lastMonth.set(Calendar.DATE, 1);
			lastMonth.add(Calendar.DATE, -1);
			// Set to the 1st, back one day and back one hour: a time on the last day of last
			// month, or the day before it when run just after midnight.
			lastMonth.add(Calendar.HOUR_OF_DAY, -1);
			hour(lastMonth, "30.0");
			minute(lastMonth, "1.5", "100");
			// The new sample is 102.25 - 100 = 2.25, stored as "2.2" with a dot.
			management.CalculateFluxByDate("102.25", "student1");
			assertEquals("a decimal comma in the locale changes nothing", "2.2", minutes().get(1).getFlux());
			assertEquals("30.0", DataSupport.findAll(Day.class).get(0).getFlux());

			Calendar lastYear = Calendar.getInstance();
			lastYear.add(Calendar.YEAR, -1);
			lastYear.set(Calendar.MONTH, Calendar.DECEMBER);
			lastYear.set(Calendar.DATE, 31);
			// One year back, moved to 31 December and one hour earlier, so both the month and the
			// year differ from today.
			lastYear.add(Calendar.HOUR_OF_DAY, -1);
			day(lastYear, "70.0");
			hour(lastYear, "5.0");
			minute(lastYear, "1.0", "102.25");
			management.CalculateFluxByDate("110.25", "student1");
			assertEquals(1, DataSupport.findAll(Mounth.class).size());
		} finally {
			Locale.setDefault(locale);
		}
	}
}
