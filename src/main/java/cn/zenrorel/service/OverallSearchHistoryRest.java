/*
 * Lets a history row hand its chosen keyword to the parent fragment.
 */
package cn.zenrorel.service;

public interface OverallSearchHistoryRest {
    void setHistory(String history);
}
