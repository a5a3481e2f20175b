/*
 * Pairs the templates with the word-library entries; both stay null until assigned.
 */
package cn.zenrorel.service.bean.medical;

import java.util.List;

public class TemplateResponse {
    public List<Template> templates;
    public List<TemplateWord> words;
}
