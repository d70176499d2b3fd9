/*
 * Walks the user-support screens reached from the my page: the text screens, the register-process
 * pager, the term grid, the common-question and science lists, and a regulation page with an
 * inline image. support opens UserSupportAct fresh for each test; every later screen is reached by
 * a click and follow, and its text is read with screen.
 */
package com.zalvador.meteodata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvador.meteodata.activity.CommonQuestionAct;
import com.zalvador.meteodata.activity.GrideImageAct;
import com.zalvador.meteodata.activity.MeteScienceInfoAct;
import com.zalvador.meteodata.activity.MeteScienceListAct;
import com.zalvador.meteodata.activity.MeteoDataIntroduceAct;
import com.zalvador.meteodata.activity.MeteoRegulationAct;
import com.zalvador.meteodata.activity.MeteoRegulationInfoAct;
import com.zalvador.meteodata.activity.ResgisterProcessAct;
import com.zalvador.meteodata.activity.ShowHtmlDataAct;
import com.zalvador.meteodata.activity.TermExplainInfoAct;
import com.zalvador.meteodata.activity.UserSupportAct;

import org.junit.Test;

/**
 * User support, from the my page's user-support row.
 */
public class SupportTest extends AppTestBase {

	/**
	 * Opens the my page from a fresh MainAct, clicks the user-support row and returns the
	 * UserSupportAct that was started.
	 */
	static UserSupportAct support() {
		com.zalvador.meteodata.activity.MySelfAct my = AccountTest.myPage(LaunchTest.main());
		my.findViewById(R.id.myself_user_support_cfg).performClick();
		return follow(my, UserSupportAct.class);
	}

	@Test
	public void textScreensAndRegisterPages() {
		UserSupportAct support = support();
		support.findViewById(R.id.user_support_01).performClick();
		MeteoDataIntroduceAct intro = follow(support, MeteoDataIntroduceAct.class);
		// Joining the pieces lets the phrase be found inside a longer text instead of having to
		// match one whole piece.
		assertTrue(String.join("", screen(intro)).contains("国家级气象观测资料"));

		support.findViewById(R.id.user_support_03).performClick();
		ResgisterProcessAct register = follow(support, ResgisterProcessAct.class);
		ViewPager pager = register.findViewById(R.id.register_process_pager);
		// The register pager has four pages; index 3 is the fourth, whose title is checked.
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals("教育科研实名注册用户", pager.getAdapter().getPageTitle(3).toString());
	}

	@Test
	public void termGridOpensTheTerm() {
		UserSupportAct support = support();
		support.findViewById(R.id.user_support_07).performClick();
		GrideImageAct grid = follow(support, GrideImageAct.class);
		RecyclerView view = grid.findViewById(R.id.gride_view);
		// settle lets the RecyclerView lay out its children before one of them is clicked.
		settle();
		view.getChildAt(1).performClick();
		TermExplainInfoAct term = follow(grid, TermExplainInfoAct.class);
		assertTrue(screen(term).contains("地面"));
		assertTrue(String.join("", screen(term)).contains("近地面大气状况"));
	}

	@Test
	public void commonQuestionAndScienceListOpenTheirPages() {
		UserSupportAct support = support();
		support.findViewById(R.id.user_support_08).performClick();
		CommonQuestionAct questions = follow(support, CommonQuestionAct.class);
		ListView list = questions.findViewById(R.id.common_question_list);
		// Position and id 1 select the second question, whose answer opens in ShowHtmlDataAct.
		list.performItemClick(list.getChildAt(1), 1, 1);
		ShowHtmlDataAct answer = follow(questions, ShowHtmlDataAct.class);
		assertTrue(String.join("", screen(answer)).contains("一个工作日内"));

		support.findViewById(R.id.user_support_10).performClick();
		MeteScienceListAct science = follow(support, MeteScienceListAct.class);
		ListView articles = science.findViewById(R.id.mete_science_list);
		// Position 2 in the science list opens the article checked below.
		articles.performItemClick(articles.getChildAt(2), 2, 2);
		MeteScienceInfoAct article = follow(science, MeteScienceInfoAct.class);
		assertTrue(screen(article).contains("天气雷达能看到什么"));
	}

	@Test
	public void regulationShowsItsTextWithTheServedImage() {
		UserSupportAct support = support();
		support.findViewById(R.id.user_support_11).performClick();
		MeteoRegulationAct regulations = follow(support, MeteoRegulationAct.class);
		regulations.findViewById(R.id.meteo_regulation_02).performClick();
		MeteoRegulationInfoAct info = follow(regulations, MeteoRegulationInfoAct.class);
		assertTrue(screen(info).contains("气象信息服务管理办法"));
		TextView text = info.findViewById(R.id.meteo_regulation_text);
		// The regulation text holds exactly one ImageSpan, and its drawable reaches a height of 48
		// once the served image has loaded.
		ImageSpan[] images = ((Spanned) text.getText()).getSpans(0, text.length(), ImageSpan.class);
		assertEquals(1, images.length);
		waitUntil(() -> images[0].getDrawable().getBounds().height() == 48);

		// getType returns null for an id it does not map.
		assertNull(MeteoRegulationAct.MeteoRegulationType.getType("meteo_regulation_03"));
	}
}
