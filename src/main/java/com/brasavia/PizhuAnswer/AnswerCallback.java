/*
 * Callback that hands back result image paths along with the originating position.
 */
package com.brasavia.PizhuAnswer;

import java.util.List;

public interface AnswerCallback {
	void onResult(int position, List<String> result);
}
