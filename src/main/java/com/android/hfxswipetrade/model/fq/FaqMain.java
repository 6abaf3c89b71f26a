/*
 * The api/faq answer: the list of question and answer entries.
 */
package com.android.hfxswipetrade.model.fq;

import java.util.List;

public class FaqMain {
    public List<Faq> faqs;

    public static class Faq {
        public String question;
        public String answer;
    }
}
