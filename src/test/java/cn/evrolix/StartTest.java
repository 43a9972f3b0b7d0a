package cn.evrolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import cn.evrolix.activity.MainAct;
import cn.evrolix.fragment.MainT3Fragment;

public class StartTest extends RunsApp {

	@Test
	public void mainActOpensOnTheHomeTab() {
		signIn("M0001", "13812345678", "S0001");
		MainAct main = start(MainAct.class, null);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof MainT3Fragment);
		assertTrue(main.findViewById(R.id.main_t3).isSelected());
		assertEquals("首页", ((android.widget.TextView) main.findViewById(R.id.main_t3_text)).getText());
	}
}
