package com.valrerio.yyqg1.period;

import static com.valrerio.yyqg1.TestSupport.callApi;
import static com.valrerio.yyqg1.TestSupport.payFromBalance;
import static com.valrerio.yyqg1.TestSupport.waitForHttp;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.activity.MainActivity;
import com.valrerio.yyqg1.common.APIActions;
import com.valrerio.yyqg1.fragment.FindFragment;

import org.robolectric.RuntimeEnvironment;

/** What the period tests share: the Find tab's entries, counting list rows, selling out periods. */
final class PeriodSupport {
	private PeriodSupport() {
	}

	/** The rows a list shows from its adapter (headers and footers left out). */
	static int rows(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Opens the Find tab and taps its entry at the position (0 百发百中, 1 排行榜, 2 晒单, 3 探宝). */
	static void findEntry(MainActivity main, int position) {
		main.findViewById(R.id.bottom_find).performClick();
		waitForHttp();
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof FindFragment) {
				ListView list = (ListView) f.getView().findViewById(R.id.listView);
				list.performItemClick(list.getChildAt(position), position, position);
			}
		}
		waitForHttp();
	}

	/** Buys what is left of the period (selling it out) and returns the period its product goes on with. */
	static int sellOut(int periodId) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		payFromBalance(periodId, callApi(cb -> APIActions.LoadProductDetail(app, periodId, cb)).getJSONObject("detail")
				.getInt("shenyurenshu"));
		return callApi(cb -> APIActions.LoadProductDetail(app, periodId, cb)).getInt("lastqi");
	}
}
