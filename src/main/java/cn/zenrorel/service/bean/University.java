/*
 * Serializable pair of a university name and its pinyin spelling.
 */
package cn.zenrorel.service.bean;

import java.io.Serializable;

/**
 * 大学
 */
public class University implements Serializable{
    public String name;
    public String pinyin;
}
