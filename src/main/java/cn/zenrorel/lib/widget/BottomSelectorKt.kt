package cn.zenrorel.lib.widget
