/*
 * Holds a historical case count and whether a tagged case exists.
 */
package cn.zenrorel.service.bean.community;

public class SatisfiedCheckInfo {
    public long historyCaseCount;
    public boolean hasTagedCase;
}
