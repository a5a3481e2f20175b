package cn.zenrorel.lib.widget.field
