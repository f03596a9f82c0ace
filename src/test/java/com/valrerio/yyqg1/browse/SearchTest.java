/*
 * Checks the search screen: hot words show first, an empty word is refused, a tapped hot word
 * searches, a result opens the detail, and Back goes from results to the hot words. A longer
 * search checks that pulling up adds the next page once and no more, also after the activity is
 * made again. search types a word and fires the keyboard's search action. results reads the header
 * and the titles from the frameLayout that holds either the hot words or the results.
 */
package com.valrerio.yyqg1.browse;

import static com.valrerio.yyqg1.TestSupport.follow;
import static com.valrerio.yyqg1.TestSupport.pull;
import static com.valrerio.yyqg1.TestSupport.recreate;
import static com.valrerio.yyqg1.TestSupport.texts;
import static com.valrerio.yyqg1.TestSupport.waitForHttp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.StartTest;
import com.valrerio.yyqg1.activity.AwardDetailActivity;
import com.valrerio.yyqg1.activity.SearchActivity;
import com.valrerio.yyqg1.server.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(AppTestRunner.class)
public class SearchTest {

	/** Types the word in the screen's search box and presses the keyboard's search key. */
	static void search(Activity screen, int box, String word) {
		// The box is focused on the view and also set as the activity's current focus in the
		// shadow, so both agree on focus before the editor action fires.
		EditText text = (EditText) screen.findViewById(box);
		text.requestFocus();
		shadowOf(screen).setCurrentFocus(text);
		text.setText(word);
		// Fires the same editor action the keyboard's search key sends.
		text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Lets the search request be answered before the caller reads results.
		waitForHttp();
	}

	/** The result header ("word(count)") and the titles of the result grid. */
	static List<String> results(Activity screen) {
		View frame = screen.findViewById(R.id.frameLayout);
		// Both views are found under frameLayout, so this reads only what the result view
		// currently holds.
		return headerAndTitles((TextView) frame.findViewById(R.id.tv_searchResult), (GridView) frame.findViewById(R.id.gridView));
	}

	/** The header's text, then the titles of the grid's cells. */
	static List<String> headerAndTitles(TextView header, GridView grid) {
		List<String> out = new ArrayList<String>();
		out.add(header.getText().toString());
		// Only cells the grid has laid out are read, not every item its adapter holds.
		for (int i = 0; i < grid.getChildCount(); i++) {
			out.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
		}
		return out;
	}

	@Test
	public void hotWordsTypedWordsAndMoreOnScrolling() {
		StartTest.start().findViewById(R.id.home_search).performClick();
		SearchActivity search = follow(SearchActivity.class);
		// The hot-word list must be frameLayout's first child before any search.
		AdapterView<?> words = (AdapterView<?>) ((ViewGroup) search.findViewById(R.id.frameLayout)).getChildAt(0);
		List<String> shown = texts(words);
		assertTrue(shown.toString(), shown.contains("手机") && shown.contains("金条"));

		search(search, R.id.editText, "");
		// No results load for the empty word; the toast is checked instead.
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

		int phone = shown.indexOf("手机");
		// The hot word's index serves as view position and id alike.
		words.performItemClick(words.getChildAt(phone), phone, phone);
		waitForHttp();
		// One product matches, so the header carries (1) and there is one title.
		assertEquals("[手机(1), 智能手机 64G]", results(search).toString());
		GridView grid = (GridView) search.findViewById(R.id.gridView);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// The detail is checked by the next started intent, without launching it.
		assertEquals(AwardDetailActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity().getComponent().getClassName());

		// Back shows the hot words again; "10" matches three products, more than a page of the stand-in.
		search.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitForHttp();
		assertTrue(texts(search.findViewById(R.id.frameLayout)).contains("金条"));
		search(search, R.id.editText, "10");
		List<String> first = results(search);
		assertEquals(first.toString(), "10(3)", first.get(0));
		// The first page holds two titles, while the header counts 3.
		assertEquals(first.toString(), 3, first.size());
		pull(search.findViewById(R.id.gridView), -300);
		List<String> all = results(search);
		// After the pull there are three titles, and the set size of 4 shows none repeated.
		assertEquals(all.toString(), 4, all.size());
		assertEquals(all.toString(), 4, new HashSet<String>(all).size());
		assertTrue(all.toString(), all.containsAll(first));
		pull(search.findViewById(R.id.gridView), -300);
		// A second pull adds nothing, since all three are already shown.
		assertEquals(all, results(search));

		// Made again (a rotation): the first page shows alone, the next follows it once; back shows the hot words.
		search = recreate(search);
		assertEquals(first, results(search));
		assertFalse(texts(search.findViewById(R.id.frameLayout)).contains("充值卡"));
		pull(search.findViewById(R.id.gridView), -300);
		// The next page is appended once to the restored first page, giving the same four entries.
		assertEquals(all, results(search));
		search.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitForHttp();
		assertTrue(texts(search.findViewById(R.id.frameLayout)).contains("充值卡"));
	}
}
