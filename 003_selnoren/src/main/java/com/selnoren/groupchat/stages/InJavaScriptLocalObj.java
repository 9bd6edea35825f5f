/*
 * Bridge object exposed to the rank-list WebView as local_obj: page JavaScript passes the page
 * HTML to showSource, which copies the value attribute of the ranking_ipt input into the stage's
 * rank field.
 */
package com.selnoren.groupchat.stages;

import android.webkit.JavascriptInterface;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class InJavaScriptLocalObj
{

    final RankListStage stage;

    InJavaScriptLocalObj(RankListStage rankListStage)
    {
        stage = rankListStage;
    }

    private void parseRankingInfo(String source, String expression/*语法*/)
    {

        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(source);
        // Only the first match is used; when nothing matches, rank keeps its previous value.
        if (matcher.find())
        {
            String result = matcher.group();
            int start = result.indexOf("value=\"");
            int end = result.indexOf("\"", start + 7);
            // The 7 skips the text value=" itself. For ...value="12"> the result is 12, the text
            // up to the closing quote.
            stage.rank = result.subSequence(start + 7, end).toString();
        }
    }

    @JavascriptInterface
    public final void showSource(String pageSource)
    {

        parseRankingInfo(pageSource, "<input.*id=\"ranking_ipt\".*value=.*>");
    }
}
