/*
 * Parses Baidu OCR replies, holding either an access token or the recognized lines, grouped into
 * paragraphs by index.
 */
package com.melvetix.note.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度 OCR 的回复。取 token 时只有 access_token；文字识别时 words_result 是识别出的每一行，
 * paragraphs_result 的每一段列出它包含的行号（words_result 的下标）。
 */
public class BaiDuApiBean {

    /**
     * Fields start empty rather than null, so callers can read or iterate them when a reply leaves
     * them unset.
     */
    private String access_token = "";
    private List<WordsResultBean> words_result = new ArrayList<>();
    private List<ParagraphsResultBean> paragraphs_result = new ArrayList<>();

    public String getAccess_token() {
        return access_token;
    }

    public List<WordsResultBean> getWords_result() {
        return words_result;
    }

    public List<ParagraphsResultBean> getParagraphs_result() {
        return paragraphs_result;
    }

    public static class WordsResultBean {
        private String words = "";

        public String getWords() {
            return words;
        }
    }

    public static class ParagraphsResultBean {
        /**
         * For example, [0, 2] means the paragraph is made of words_result.get(0) and
         * words_result.get(2).
         */
        private List<Integer> words_result_idx = new ArrayList<>();

        public List<Integer> getWords_result_idx() {
            return words_result_idx;
        }
    }
}
