package cn.zenrorel.service.util
