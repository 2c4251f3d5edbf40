/*
 * Robolectric tests for the display screens: book detail, personal info, loan history and borrow
 * status. Each test starts the local LibraryServer, builds the activity, and waits with await
 * until the asynchronous fetch has filled the views. Tests that need a reader call
 * StandInLibrary.logIn first, and the later page requests reuse that login through the shared
 * OkhttpUtils.
 */
package com.brivazo;

import static com.brivazo.StandInLibrary.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivazo.infodisplay.BookDetailActivity;
import com.brivazo.infodisplay.PersonalInfo;
import com.brivazo.infodisplay.RentHistory;
import com.brivazo.infodisplay.RentStatus;
import com.brivazo.mylibrary.LoginActivity;
import com.example.ctgulibrary.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Book detail, personal info, borrowing history and borrow status. */
@RunWith(RobolectricTestRunner.class)
public class InfoDisplayTest {

	@Before
	public void startServer() throws Exception {
		StandInLibrary.server();
	}

	@Test
	public void bookDetailShowsCardAndOneRowACopy() throws Exception {
		// Passes the same relative link that the hot list and search hand to this activity.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class)
				.putExtra("path", "bookinfo.aspx?ctrlno=1");
		BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
		ListView copies = (ListView) detail.findViewById(R.id.situation_list);
		await(() -> copies.getAdapter() != null);
		// The card line is expected as title and author joined by " / ".
		assertEquals("Java编程思想 / Bruce Eckel", text(detail, R.id.bookName_text));
		assertEquals("机械工业出版社", text(detail, R.id.publishing_name));
		assertTrue(text(detail, R.id.intro_text).startsWith("全面讲解Java"));
		// Book 1 has two copies, one row each; row 1 is the copy still out, so its state reads 借出.
		assertEquals(2, copies.getAdapter().getCount());
		View row = copies.getAdapter().getView(1, null, copies);
		assertEquals("借出", text(row, R.id.state_text));
		assertEquals("A0010002", text(row, R.id.logNum_text));
		// Clicking the bookInfo view is expected to close the screen.
		detail.findViewById(R.id.bookInfo).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void personalInfoShowsTheLoggedInReader() throws Exception {
		StandInLibrary.logIn();
		PersonalInfo info = Robolectric.buildActivity(PersonalInfo.class).setup().get();
		// Waiting until the email view has text shows the parsed record has been bound.
		await(() -> text(info, R.id.Tv_Email).length() > 0);
		assertEquals(StandInLibrary.READER, text(info, R.id.tv_ID));
		assertEquals("张三", text(info, R.id.Tv_Name));
		assertEquals("计算机与信息学院", text(info, R.id.Tv_Unit));
		assertEquals("13800000001", text(info, R.id.Tv_TeleNum));
		assertEquals("zhangsan@example.com", text(info, R.id.Tv_Email));
	}

	/** A new captcha starts a new session: the reader's pages then answer with the error toast. */
	@Test
	public void personalInfoWithoutLoginShowsError() throws Exception {
		// A captcha fetched after no login leaves no reader session, so the page request fails and
		// the name view stays empty.
		StandInLibrary.showsCaptcha(Robolectric.buildActivity(LoginActivity.class).setup().get());
		PersonalInfo info = Robolectric.buildActivity(PersonalInfo.class).setup().get();
		String error = info.getString(R.string.error);
		await(() -> error.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", text(info, R.id.Tv_Name));
	}

	/** Reader 2013001 has returned two loans; the third is still out. */
	@Test
	public void historyShowsOneRowAPastLoan() throws Exception {
		StandInLibrary.logIn();
		RentHistory history = Robolectric.buildActivity(RentHistory.class).setup().get();
		ListView loans = (ListView) history.findViewById(R.id.history_lv);
		await(() -> loans.getAdapter() != null);
		// Only returned loans become rows, so three loans give two; row 1 is the second returned
		// loan in served order.
		assertEquals(2, loans.getAdapter().getCount());
		View row = loans.getAdapter().getView(1, null, loans);
		assertEquals("算法导论", text(row, R.id.book_name_tv));
		assertTrue(text(row, R.id.return_time_tv).contains("2014-04-30"));
		assertTrue(text(row, R.id.login_num_tv).contains("A0040001"));
	}

	@Test
	public void rentStatusButtonClosesIt() {
		// No await is needed, because the close button works without any fetched data.
		RentStatus status = Robolectric.buildActivity(RentStatus.class).setup().get();
		status.findViewById(R.id.rentStout).performClick();
		assertTrue(status.isFinishing());
	}

	/**
	 * Takes either a View or an Activity, so adapter rows and whole screens share one lookup; the
	 * found view must be a TextView.
	 */
	private static String text(Object parent, int id) {
		View view = parent instanceof View ? ((View) parent).findViewById(id)
				: ((android.app.Activity) parent).findViewById(id);
		return ((TextView) view).getText().toString();
	}
}
