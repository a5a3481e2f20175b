package cn.zenrorel.business.component.form.util
