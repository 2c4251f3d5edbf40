/*
 * Robolectric tests of FragMainActivity against the local LibraryServer, covering tab switching,
 * the hot list, search and logout. Each test builds a fresh activity after StandInLibrary.server
 * has set library.url. await then runs queued main-looper work until the asynchronous page results
 * have been bound. Helpers pick a tab by checking its RadioButton, read the fragment in
 * R.id.frame, and check the class and path extra of the next started activity.
 */
package com.brivazo;

import static com.brivazo.StandInLibrary.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.brivazo.fragment.FragHotComm;
import com.brivazo.fragment.FragMyLibiary;
import com.brivazo.fragment.FragSearchFor;
import com.brivazo.infodisplay.BookDetailActivity;
import com.brivazo.mylibrary.FragMainActivity;
import com.brivazo.mylibrary.LoginActivity;
import com.example.ctgulibrary.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The main screen's tabs, hot books, search and logout. */
@RunWith(RobolectricTestRunner.class)
public class FragMainActivityTest {
	private FragMainActivity main;

	@Before
	public void openMainScreen() throws Exception {
		// Must come before the activity is built, so app classes reading the base address see the
		// local port.
		StandInLibrary.server();
		main = Robolectric.buildActivity(FragMainActivity.class).setup().get();
	}

	@Test
	public void hotBooksFirstAndRadioButtonsSwitchTabs() throws Exception {
		// The hot tab is expected as the default before any RadioButton is touched; the last step
		// checks that switching back works.
		await(() -> shown() instanceof FragHotComm);
		tab(R.id.SeachRbt);
		await(() -> shown() instanceof FragSearchFor);
		tab(R.id.MyLibRbt);
		await(() -> shown() instanceof FragMyLibiary);
		tab(R.id.HotComRbt);
		await(() -> shown() instanceof FragHotComm);
	}

	/** The stand-in ranks book 1 (four loans) first; a tap opens its page. */
	@Test
	public void hotBooksListRankedBooksAndOpenOne() throws Exception {
		ListView list = (ListView) main.findViewById(R.id.hot_comm_lv);
		await(() -> list.getAdapter() != null);
		// The served data ranks three books; item 0 must be the most-lent one.
		assertEquals(3, list.getAdapter().getCount());
		assertTrue(list.getAdapter().getItem(0).toString().contains("Java编程思想"));
		// A null view is enough, because the listener only uses the position to index its list.
		list.performItemClick(null, 0, 0);
		assertOpensBook("bookinfo.aspx?ctrlno=1");
	}

	@Test
	public void searchShowsCountAndListAndOpensABook() throws Exception {
		ListView list = search("java");
		// Waiting on the toast with the count also ensures the list's adapter has been set before
		// it is read.
		await(() -> "检索到了1本书！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, list.getAdapter().getCount());
		// The row built by getView is clicked directly; the test expects that row view itself to
		// start the detail screen.
		list.getAdapter().getView(0, null, list).performClick();
		assertOpensBook("bookinfo.aspx?ctrlno=1");
	}

	@Test
	public void searchWithNoMatchSaysNoBook() throws Exception {
		ListView list = search("量子力学");
		await(() -> "没有检索到任何书，请检查您的书名是否有误！".equals(ShadowToast.getTextOfLatestToast()));
		// With no match the adapter is never set, rather than set to an empty one.
		assertEquals(null, list.getAdapter());
	}

	@Test
	public void logoutReturnsToLoginAndFinishes() throws Exception {
		tab(R.id.MyLibRbt);
		await(() -> main.findViewById(R.id.Logoutbt) != null);
		// Logout is expected to act at once, so the started activity and the toast are checked
		// without await.
		main.findViewById(R.id.Logoutbt).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("退出成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(main.isFinishing());
	}

	private ListView search(String words) throws Exception {
		tab(R.id.SeachRbt);
		// The search fragment's views exist only once its fragment is attached, hence the wait
		// before typing.
		await(() -> main.findViewById(R.id.Searchbt) != null);
		((EditText) main.findViewById(R.id.SearchEdTxt)).setText(words);
		main.findViewById(R.id.Searchbt).performClick();
		return (ListView) main.findViewById(R.id.lv_research);
	}

	private void tab(int id) {
		((RadioButton) main.findViewById(id)).setChecked(true);
	}

	private Fragment shown() {
		return main.getFragmentManager().findFragmentById(R.id.frame);
	}

	private void assertOpensBook(String path) {
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(BookDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(path, next.getStringExtra("path"));
	}
}
