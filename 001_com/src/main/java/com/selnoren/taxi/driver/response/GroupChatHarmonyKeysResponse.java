/*
 * Response whose result holds a list of forbidden words as strings.
 */
package com.selnoren.taxi.driver.response;

import com.selnoren.taxi.response.ResponseBean;

import java.util.List;

public class GroupChatHarmonyKeysResponse extends ResponseBean {

    private HarmonyKeyList result;

    public class HarmonyKeyList {

        // 和谐keywords
        private List<String> forbiddenWords;

        /**
         * The accessors spell the property forbiddenwords in lower case while the field is
         * forbiddenWords, so the two names differ in case.
         */
        public List<String> getForbiddenwords() {
            return forbiddenWords;
        }

        public void setForbiddenwords(List<String> forbiddenWords) {
            this.forbiddenWords = forbiddenWords;
        }

    }

    public HarmonyKeyList getResult() {
        return result;
    }

    public void setResult(HarmonyKeyList result) {
        this.result = result;
    }

}
