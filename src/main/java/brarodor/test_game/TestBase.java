/*
 * Sets the calls a test dialog offers: a word bank source, an optional word range and question
 * count, and work().
 */
package brarodor.test_game;

import zalrozo.GWord;
import zalrozo.GWordbank;

import java.util.List;

public interface TestBase {
	public void setSource(GWordbank bank);
	public void setRange(GWord[] range);
	public void setRange(List range);
	public void emptyRange();
	public void setNumberOfQuestions(int number);
	public void finishRangeInput();
	public void work();
}
